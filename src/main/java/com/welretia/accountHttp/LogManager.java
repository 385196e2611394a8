package com.welretia.accountHttp;

import android.util.Log;

/**
 * 网络请求日志：开启时输出到 logcat
 */
public class LogManager {
    private static final String TAG = "ATHttp";
    private static Boolean isOpen = false;

    public static void OpenLog(Boolean open) {
        isOpen = open;
    }

    public static void d(String msg) {
        if (isOpen)
            Log.d(TAG, msg);
    }
}
