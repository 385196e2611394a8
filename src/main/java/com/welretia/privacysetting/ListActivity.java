/*
 * Menu screen of privacy entries. Eight views are looked up from a parallel id array and all share
 * this activity as click listener. onClick dispatches on the clicked view's id to log a tag and
 * then open a detail screen, do nothing more, or close the menu.
 */
package com.welretia.privacysetting;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class ListActivity extends BaseActivity implements View.OnClickListener {
    TextView tx1;
    TextView tx2;
    TextView tx3;
    TextView tx4;
    TextView tx5;
    TextView tx6;
    TextView tx7;
    TextView tx8;
    /**
     * tv and ids are paired by index and must keep the same length; tv slots are filled in
     * initData.
     */
    TextView[] tv = {tx1, tx2, tx3, tx4, tx5, tx6,tx7,tx8};
    int[] ids = {R.id.permes_all, R.id.permes, R.id.permescheck, R.id.advset, R.id.premesset, R.id.permeslist, R.id.thrsdk, R.id.list_gb};

    @Override
    public int initResId() {
        // The layout is resolved by name at runtime rather than through an R constant, so the
        // result is 0 if no layout named activity_list is packaged.
        return getLayoutId("activity_list");
    }

    @Override
    public void initData() {
        for (int i = 0; i < tv.length; i++) {
            tv[i] = (TextView) findViewById(ids[i]);
            // Because one listener serves every view, any id added to ids also needs a matching
            // case in onClick, or its clicks only fall through the switch.
            tv[i].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first two entries only write a log line and open no screen.
            case R.id.permes_all://隐私条款全
                Log.d("PrivacySDK", "隐私条款全");
                break;
            case R.id.permes://隐私条款简
                Log.d("PrivacySDK", "隐私条款简");
                break;
            case R.id.permescheck://个人信息查询与管理
                Log.d("PrivacySDK", "个人信息查询与管理");
                goAction(this, PMActivity.class);
                break;
            case R.id.advset://个性化广告开关
                Log.d("PrivacySDK", "个性化广告开关");
                goAction(this, AdsSwitchActivity.class);
                break;
            case R.id.premesset://个人信息收集与设置
                Log.d("PrivacySDK", "个人信息收集与设置");
                goAction(this, PMSActivity.class);
                break;
            case R.id.permeslist://个人信息收集清单
                Log.d("PrivacySDK", "个人信息收集清单");
                goAction(this, PMLActivity.class);
                break;
            case R.id.thrsdk://第三方sdk
                Log.d("PrivacySDK", "第三方sdk");
                goAction(this, ThrSDKActivity.class);
                break;
            case R.id.list_gb://返回
                Log.d("PrivacySDK", "返回");
                finish();
                break;
        }
    }
}
