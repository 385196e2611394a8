/*
 * post turns name/value pairs into a URL-encoded form body and hands it to send, which reads the
 * server base URL and creates a main-thread Handler on the calling thread, then queues the request
 * on one worker thread. The worker writes the body and reads either the response or the error
 * stream. The outcome is delivered through the Handler as either a parsed JSONObject or the reply
 * or exception text.
 */
package com.welretia.accountHttp;

import android.os.Handler;
import android.os.Looper;

import com.welretia.sdk.WelretiaSDK;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 向 SDK 后台（设置中的 Server_Url）发送表单请求：在后台线程执行，回调在主线程。
 * 请求依次发送；后台回复 200 和 JSON 为成功，其它回复的正文作为失败原因。
 */
public class HttpRequest {
    public interface Callback {
        void Response(JSONObject reply);

        void Failure(String error);
    }

    /**
     * One worker thread shared by every request, so a slow request delays all that were queued
     * after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * params 为参数名与参数值交替；callback 为 null 时不关心回复
     */
    public static void post(String path, Callback callback, String... params) {
        StringBuilder body = new StringBuilder();
        try {
            // Reads pairs two at a time: ("appid","10001","phone","138") gives
            // appid=10001&phone=138. Only values are encoded, not names. A null value is sent as
            // the text null, an odd count throws on the last name, and no params give an empty
            // body.
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always available, so this only rewraps the checked exception.
            throw new IllegalStateException(e);
        }
        send(path, body.toString(), callback);
    }

    public static void send(final String path, final String body, final Callback callback) {
        // Read at call time on the caller's thread, so it throws here if WelretiaSDK.init has not
        // run. A missing key gives a URL starting with null, which fails in the worker and reaches
        // Failure.
        final String server = WelretiaSDK.getInstance().getSDKParams().getString("Server_Url");
        // Created here so that replies always arrive on the main looper, whichever thread called
        // send.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
                    // 10 seconds each for connecting and reading; a timeout lands in the catch and
                    // becomes a Failure with the exception text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    int code = conn.getResponseCode();
                    // Codes below 400 read the input stream and others read the error stream,
                    // which can be null; read turns null into empty text.
                    text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    LogManager.d(path + " " + code + " " + text);
                    // Only exactly 200 counts as success, so a 201 or 3xx body goes to Failure. A
                    // 200 body that is not a JSON object throws and reaches Failure as the
                    // exception text.
                    if (code == 200)
                        reply = new JSONObject(text);
                } catch (Exception e) {
                    text = e.toString();
                    LogManager.d(path + " " + text);
                }
                // With no callback the outcome is only logged, as in SmrzHttp.SubUserBehavior.
                if (callback == null)
                    return;
                final JSONObject result = reply;
                final String reason = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            callback.Response(result);
                        else
                            callback.Failure(reason);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) {
        if (in == null)
            return "";
        // The delimiter \A matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token and gives empty text.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
