/*
 * Checks a phone number, makes a six-digit code with SecureRandom and passes it to SendMesHttp for
 * sending. The result comes back later through the listener. On success the listener posts the
 * code to AccountManager's handler as what 99 in arg1. Every path, including a rejected number,
 * sets AccountManager.Send_Yet to true.
 */
package com.welretia.account;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welretia.accountHttp.SendMesHttp;
import com.welretia.accountHttp.SendMesHttpListener;

import java.security.SecureRandom;

public class SendSMS {
    private static String TAG = "AccountManager";
    /**
     * This field is static, so a later Send overwrites the code of an earlier one. The success
     * callback reads it when it fires, not at call time.
     */
    private static int numcode;
    public static String templateId = "SMS_226425900";

    /**
     * This is the lazy holder idiom: the single instance is built when SMSHolder is first loaded,
     * on the first getInstance call.
     */
    public static  SendSMS getInstance(){
        return  SMSHolder.sInstance;
    }

    private static class SMSHolder{
        private static final  SendSMS sInstance = new SendSMS();
    }

    public void InitSMS(Activity activity) {
        ATLog.d("实例化短信接口");
    }

    /**
     * Always returns null; callers get the code only through the handler message.
     */
    public String Send(Activity activity, String phone) {
        ATLog.d("发起短信请求");
        Boolean isPhone = judgePhone(activity,phone);
        if (isPhone) {
            // 六位验证码 100000-999999
            numcode = 100000 + new SecureRandom().nextInt(900000);
            SendMesHttp.getInstance().sendMessage(activity, phone, numcode, templateId, new SendMesHttpListener() {
                @Override
                public void Response() {
                    ATLog.d("发送成功");
                    Message message = new Message();
                    message.arg1 = numcode;
                    message.what = 99;
                    AccountManager.getInstance().handler.sendMessage(message);
                    AccountManager.Send_Yet = true;
                }

                @Override
                public void Failure(String obj) {
                    ATLog.e("发送失败:" + obj);
                    AccountManager.Send_Yet = true;
                }
            });
        } else {
            AccountManager.Send_Yet = true;
            ATLog.e("手机号不合法");
        }
        return null;
    }

    /**
     * Checks run in order: blank after trimming, then length exactly 11 on the untrimmed value,
     * then a 1, a digit 3–9 and nine more digits on the trimmed value. Each failure shows its own
     * Toast. For example, a number with one leading space has length 12 and fails the length
     * check, even though its trimmed form matches. A null phone throws at trim.
     */
    private boolean judgePhone(Activity activity, String phone){
        if (TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(activity, "请输入您的手机号码", Toast.LENGTH_LONG).show();
            return false;
        }else {
            if(phone.length() != 11){
                Toast.makeText(activity, "您的手机号码位数不正确", Toast.LENGTH_LONG).show();
                return false;
            }else{
                String regex = "[1][3456789]\\d{9}";
                if (!phone.trim().matches(regex)){
                    Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }
}
