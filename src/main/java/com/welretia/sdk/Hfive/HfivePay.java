/*
 * Singleton for a web payment flow. Two methods send order fields to HfiveNetwork to fetch a
 * payment link through a listener. HfivePayfor loads a link in a new WebView through a JavaScript
 * redirect, hands each navigation the WebView intercepts to an external app, and reports the
 * result to a CheckPayListener.
 */
package com.welretia.sdk.Hfive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HfivePay {
    /**
     * The nested holder is initialised by the JVM on first access here, so the instance is created
     * lazily and only once, even across threads.
     */
    public static HfivePay getInstance() {
        return HfiveHolder.sInstance;
    }


    /**
     * 获取HFive的支付链接
     * @param listener 操作反馈接口
     */
    public void getHFivePayLink_WX(Context context, String clientId, String productId, String uid, String cpOrderId, HfiveListener listener) {
        // Values are joined raw into a key=value query string, and the network layer receives this
        // one string rather than the separate fields.
        String param = "clientId=" + clientId + "&productId=" + productId + "&uid=" + uid + "&cpOrderId=" + cpOrderId;
        HfiveNetwork.getInstance().GetHfivePayLink(context, param, listener);
    }

    /**
     * 获取HFive支付链接
     *
     * @param listener 操作反馈接口
     */
    public void getHFivePayLing_ZFB(Context context, String clientId, String productId, String uid, String cpOrderId, HfiveListener listener) {
        HfiveNetwork.getInstance().GetHfivePayLink(context, clientId, productId, uid, cpOrderId, listener);
    }

    /**
     * 执行支付操作，打开网页进行支付
     */

    public  void HfivePayfor(final Activity context, String paylink, final HfiveListener.CheckPayListener listener) {

        WebView webView = new WebView(context);//设置webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() { //设置WebviewClient对象
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both paths keeps the WebView from loading the URL itself; the
                // URL is instead offered to whichever app handles ACTION_VIEW for it.
                Log.d("H5", url);
                Uri uri = Uri.parse(url);//调用系统默认浏览器
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // If no app handles the URI, Failure is called instead of Response.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    listener.Failure(e.toString());
                    return true;
                }
                listener.Response();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel(); //证书错误时停止加载
            }
        });

        // The page is only a script that sets window.location to the escaped link, so that
        // navigation reaches shouldOverrideUrlLoading above; the base URL is the origin the page
        // runs under.
        webView.loadDataWithBaseURL
                ("http://h5.pay.example",
                        "<script>window.location.href=" + toJsStringLiteral(paylink) + ";</script>"
                        , "text/html"
                        , "utf-8"
                        , null); //调用loaddata方法传递数据到webview

    }

    /**
     * Builds a single-quoted JavaScript literal in which only ASCII letters and digits pass
     * through. Every other UTF-16 unit becomes a four-digit backslash-u escape, so quotes,
     * backslashes and angle brackets cannot end the string or the script tag, and null becomes the
     * text null.
     */
    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // OR-ing with 0x10000 forces five hex digits and substring(1) drops the leading 1,
                // leaving exactly four: ':' is 0x3A, 0x1003A prints as 1003a, and 003a is appended
                // after the backslash-u.
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private static class HfiveHolder {
        private static final HfivePay sInstance = new HfivePay();
    }
}
