/*
 * Maps real-name, behaviour, recharge and time endpoints onto HttpRequest.post, each adapting the
 * reply to its own pair of SmrzListener methods. StartSmrzHttp passes the reply text to Response
 * or Failure, SubUsermessage calls Subsuccess or SubFailed, and SubRechargeAmount calls
 * SubAmountResponse or SubAmountFailed. Checksuccess and CheckFailed are never called from here.
 * SubUserBehavior expects no reply, and getTimestamp posts an empty body with the listener itself
 * as the Callback.
 */
package com.welretia.accountHttp;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 实名认证、用户上下线、充值金额、服务器时间的后台接口
 */
public class SmrzHttp {
    public static SmrzHttp getInstance() {
        return SmrzHolder.sInstance;
    }

    /**
     * 上报用户行为：bt 1 上线，0 下线
     */
    public void SubUserBehavior(Activity activity, String APPID, int bt, String uid, String pi) {
        // Without a callback a failed report is only logged; bt is sent as text, so 1 becomes "1".
        HttpRequest.post("/behavior", null, "appid", APPID, "bt", String.valueOf(bt), "uid", uid, "pi", pi);
    }

    /**
     * 实名认证：回复 {"cert":2,"pi":".."} 为认证成功
     */
    public void StartSmrzHttp(Activity activity, String APPID, String uid, String name, String idcard, final SmrzListener listener) {
        HttpRequest.post("/realname/check", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                listener.Response(reply.toString());
            }

            @Override
            public void Failure(String error) {
                listener.Failure(error);
            }
        }, "appid", APPID, "uid", uid, "name", name, "idcard", idcard);
    }

    public void SubUsermessage(Activity activity, String APPID, String token, String name, String idcard, final SmrzListener listener) {
        HttpRequest.post("/realname/submit", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                listener.Subsuccess(reply);
            }

            @Override
            public void Failure(String error) {
                listener.SubFailed(error);
            }
        }, "appid", APPID, "token", token, "name", name, "idcard", idcard);
    }

    /**
     * amount is forwarded as given, with no formatting or range check.
     */
    public void SubRechargeAmount(Activity activity, String APPID, String token, String amount, final SmrzListener listener) {
        HttpRequest.post("/recharge", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                listener.SubAmountResponse(reply);
            }

            @Override
            public void Failure(String error) {
                listener.SubAmountFailed(error);
            }
        }, "appid", APPID, "token", token, "amount", amount);
    }

    public void getTimestamp(Activity activity, SmrzListener.GetTimestampListener listener) {
        // No params means an empty form body; the listener receives the parsed reply JSON
        // directly.
        HttpRequest.post("/timestamp", listener);
    }

    private static class SmrzHolder {
        private static final SmrzHttp sInstance = new SmrzHttp();
    }
}
