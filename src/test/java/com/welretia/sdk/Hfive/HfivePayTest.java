package com.welretia.sdk.Hfive;

import static com.welretia.account.GameTestBase.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welretia.sdk.WelretiaSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HfivePayTest.LastWebView.class)
public class HfivePayTest {
    /** Keeps the WebView that last loaded a page, which HfivePayfor makes for itself. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        static WebView last;
        @RealObject
        WebView real;

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            last = real;
        }
    }

    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void payLinksAreFetchedForTheOrder() throws Exception {
        WelretiaSDK.getInstance().init(game);
        final List<String> links = new ArrayList<>();
        HfiveListener listener = new HfiveListener() {
            @Override
            public void Response(String paylink) {
                links.add(paylink);
            }

            @Override
            public void Failure(String error) {
                links.add("failed: " + error);
            }
        };
        HfivePay.getInstance().getHFivePayLink_WX(game, "c1", "p1", "u1", "o1", listener);
        HfivePay.getInstance().getHFivePayLing_ZFB(game, "c1", "p2", "u1", "o2", listener);
        until(() -> links.size() == 2);
        assertTrue(links.get(0), links.get(0).startsWith("weixin://wap/pay?clientId=c1&productId=p1&uid=u1&cpOrderId=o1&sign="));
        assertTrue(links.get(1), links.get(1).startsWith("alipays://platformapi/startapp?clientId=c1&productId=p2&uid=u1&cpOrderId=o2&sign="));
    }

    @Test
    public void payforHandsTheLinkToTheOutsideApp() {
        String link = "weixin://wap/pay?order=1";
        List<String> reported = new ArrayList<>();
        HfiveListener.CheckPayListener listener = new HfiveListener.CheckPayListener() {
            @Override
            public void Response() {
                reported.add("Response");
            }

            @Override
            public void Failure(String error) {
                reported.add("Failure");
            }
        };
        HfivePay.getInstance().HfivePayfor(game, link, listener);
        ShadowWebView web = Shadow.extract(LastWebView.last);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("window.location.href='weixin\\u003a\\u002f\\u002fwap"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(LastWebView.last, link));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        assertEquals("[Response]", reported.toString());

        // No app handles the link: no crash, and Failure is reported
        shadowOf(game.getApplication()).checkActivities(true);
        HfivePay.getInstance().HfivePayfor(game, link, listener);
        assertTrue(((ShadowWebView) Shadow.extract(LastWebView.last)).getWebViewClient().shouldOverrideUrlLoading(LastWebView.last, link));
        assertEquals("[Response, Failure]", reported.toString());
    }
}
