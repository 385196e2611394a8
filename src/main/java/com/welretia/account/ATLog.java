/*
 * Gates all SDK logging behind one static switch shared with LogManager, so network logs and
 * account logs go on and off together.
 */
package com.welretia.account;

import android.util.Log;

/**
 * SDK 日志：开启时以同一个 tag 输出到 logcat
 */
public class ATLog {
    private static final String TAG = "ATLog";
    /**
     * Starts false; it is unboxed in d and e, so OpenLog(null) would make them throw.
     */
    private static Boolean isOpen = false;

    public static void OpenLog(Boolean open) {
        isOpen = open;
    }

    public static void d(String msg) {
        if (isOpen)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isOpen)
            Log.e(TAG, msg);
    }
}
