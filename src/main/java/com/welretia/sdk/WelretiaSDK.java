/*
 * Keeps the settings in a lazily created singleton. init loads them and must run before any
 * HttpRequest, which reads Server_Url through getSDKParams.
 */
package com.welretia.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 入口：初始化时读取 assets 中的设置文件 sdk_params.properties
 */
public class WelretiaSDK {
    private SDKParams sdkParams;

    public static WelretiaSDK getInstance() {
        return SDKHolder.sInstance;
    }

    public void init(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("sdk_params.properties")) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e("WelretiaSDK", "没有读取到 sdk_params.properties", e);
        }
        // Assigned even after a read error, with empty Properties, so lookups return null instead
        // of getSDKParams being null; a second init replaces the settings.
        sdkParams = new SDKParams(properties);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    private static class SDKHolder {
        private static final WelretiaSDK sInstance = new WelretiaSDK();
    }
}
