/*
 * Keeps one login record string under a single key in a private SharedPreferences file; save
 * overwrites it and DeleteData removes it.
 */
package com.welretia.accountHttp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地登录凭证（JSON 文本），存在应用私有文件中
 */
public class AccountDataManager {
    private static final String FILE = "welretia_account";
    private static final String KEY = "login_data";

    public void save(Activity activity, String data) {
        // commit writes synchronously, so a load right after save sees the new value.
        file(activity).edit().putString(KEY, data).commit();
    }

    /**
     * 没有凭证时返回 ""
     */
    public String load(Activity activity) {
        return file(activity).getString(KEY, "");
    }

    public void DeleteData(Activity activity) {
        file(activity).edit().remove(KEY).commit();
    }

    private SharedPreferences file(Activity activity) {
        return activity.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
