/*
 * Four outcomes of online-time checks: a time-out carrying its JSON, a limited period, and two
 * failure texts.
 */
package com.welretia.accountHttp;

import org.json.JSONObject;

/**
 * 在线计时的结果：当日时长已满、进入禁用时间段
 */
public interface MTimerListener {
    void PlayTimeOut(JSONObject jsonObject);

    void PlayLimitTime(String str);

    void CheckFailed(String str);

    void SubTimeFailed(String str);
}
