/*
 * Passes straight through to ATLog, so network logs share its tag and its on/off switch.
 */
package com.welretia.accountHttp;

import com.welretia.account.ATLog;

/**
 * 网络请求日志：交给 ATLog 输出
 */
public class LogManager {
    public static void OpenLog(Boolean open) {
        ATLog.OpenLog(open);
    }

    public static void d(String msg) {
        ATLog.d(msg);
    }
}
