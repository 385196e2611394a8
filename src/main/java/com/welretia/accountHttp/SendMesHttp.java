/*
 * Posts the phone, a code chosen by the caller and a template id to /sms. The int code is sent as
 * decimal text, and any 200 JSON reply counts as sent.
 */
package com.welretia.accountHttp;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 请后台的短信网关发送验证码
 */
public class SendMesHttp {
    public static SendMesHttp getInstance() {
        return SendMesHolder.sInstance;
    }

    public void sendMessage(Activity activity, String phone, int code, String templateId, final SendMesHttpListener listener) {
        HttpRequest.post("/sms", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                // The reply body is dropped; only the fact of success is passed on.
                listener.Response();
            }

            @Override
            public void Failure(String error) {
                listener.Failure(error);
            }
        }, "phone", phone, "code", String.valueOf(code), "templateId", templateId);
    }

    private static class SendMesHolder {
        private static final SendMesHttp sInstance = new SendMesHttp();
    }
}
