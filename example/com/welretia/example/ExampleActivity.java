/*
 * Shows how a game wires the SDK into an activity: onCreate loads the SDK settings, initialises
 * the account module with the app id and starts login with a listener that only logs the outcome,
 * while onResume, onPause and onDestroy forward the lifecycle to AccountManager.
 */
package com.welretia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.welretia.account.ATLoginListener;
import com.welretia.account.AccountManager;
import com.welretia.sdk.WelretiaSDK;

/**
 * 示例游戏：游戏接入 SDK 的方式
 */
public class ExampleActivity extends Activity {
    public static final String APPID = "10001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any account call, because HttpRequest.send reads Server_Url through
        // getSDKParams, which stays null until init has run.
        WelretiaSDK.getInstance().init(this);
        AccountManager.getInstance().InitALSDK(this, APPID);
        AccountManager.getInstance().login(this, new ATLoginListener() {
            @Override
            public void Login_Success(String msg) {
                Log.d("Example", "登录成功 " + msg);
            }

            @Override
            public void Login_Failure(String msg) {
                Log.d("Example", "登录失败 " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccountManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().onDestroy();
    }
}
