/*
 * Wraps each account endpoint in one HttpRequest.post call with the app id and the form fields it
 * needs. The login calls pass the AccountListener through as the Callback, so its Response
 * receives the raw reply JSON. Binding, bind lookup and password reset instead adapt the reply
 * onto listener-specific methods. Of all the methods, only FastLoginHttp uses its activity
 * parameter.
 */
package com.welretia.accountHttp;

import android.app.Activity;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * 登录、注册、绑定手机、找回密码的后台接口
 */
public class LoginHttp {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    public static LoginHttp getInstance() {
        return LoginHolder.sInstance;
    }

    public void PhLoginHttp(Activity activity, String APPID, String phone, AccountListener listener) {
        HttpRequest.post("/login/phone", listener, "appid", APPID, "phone", phone);
    }

    public void registerAndLoginHttp(Activity activity, String APPID, String account, String password, AccountListener listener) {
        HttpRequest.post("/login/register", listener, "appid", APPID, "account", account, "password", password);
    }

    /**
     * 游客登录：每台设备一个游客
     */
    public void FastLoginHttp(Activity activity, String APPID, AccountListener listener) {
        // ANDROID_ID stays the same for this app on one device, which ties the guest to that
        // device; a null value would be sent as the text null.
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpRequest.post("/login/guest", listener, "appid", APPID, "device", device);
    }

    public void commonLoginHttp(Activity activity, String APPID, String account, String password, AccountListener listener) {
        HttpRequest.post("/login/account", listener, "appid", APPID, "account", account, "password", password);
    }

    /**
     * On success the reply JSON is passed on as text, and on failure HttpRequest's reason text is
     * passed on.
     */
    public void BindPhoneNumber(Activity activity, String APPID, String user_id, String phone, final AccountListener listener) {
        HttpRequest.post("/bind", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                listener.BindSuccess(reply.toString());
            }

            @Override
            public void Failure(String error) {
                listener.BindFailed(error);
            }
        }, "appid", APPID, "user_id", user_id, "phone", phone);
    }

    /**
     * 查询账号绑定的手机：{"phone":手机号或 null}
     */
    public void CheckHaveBind(Activity activity, String APPID, String account, final ForgetPwListener listener) {
        HttpRequest.post("/checkbind", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                // isNull is true both when phone is absent and when it is JSON null, so either
                // case counts as unbound and the whole reply text goes to NotBindPhone.
                if (reply.isNull("phone"))
                    listener.NotBindPhone(reply.toString());
                else
                    listener.HaveBindPhone(reply.optString("phone"));
            }

            @Override
            public void Failure(String error) {
                // A failed request is reported the same way as an unbound account, carrying the
                // error text.
                listener.NotBindPhone(error);
            }
        }, "appid", APPID, "account", account);
    }

    public void UpdatePw(Activity activity, String APPID, String account, String password, final ForgetPwListener listener) {
        HttpRequest.post("/password", new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                listener.UpdatePwSuccess(reply.toString());
            }

            @Override
            public void Failure(String error) {
                listener.UpdatePwFailed(error);
            }
        }, "appid", APPID, "account", account, "password", password);
    }

    private static class LoginHolder {
        private static final LoginHttp sInstance = new LoginHttp();
    }
}
