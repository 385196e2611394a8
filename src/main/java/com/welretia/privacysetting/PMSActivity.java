/*
 * Permission-settings screen: four views found through parallel arrays share this click listener;
 * three of them open the system app-details settings page for this app, and the fourth closes the
 * screen.
 */
package com.welretia.privacysetting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class PMSActivity extends BaseActivity implements View.OnClickListener{

    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    TextView[] tv = {t1,t2, t3,t4};
    int[] ids = {R.id.gotoset, R.id.gotoset2, R.id.gotoset3, R.id.permesset_gb};

    @Override
    public void initData() {
        for (int i = 0; i < tv.length; i++) {
            tv[i] = (TextView) findViewById(ids[i]);
            tv[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gotoset:
                gotoSetting();
                break;
            case R.id.gotoset2:
                gotoSetting();
                break;
            case R.id.gotoset3:
                gotoSetting();
                break;
            case R.id.permesset_gb:
                finish();
                break;
        }
    }

    private void gotoSetting() {
        // The action string selects the system app-details settings screen, and the package: URI
        // picks whose page it shows, here this app's own package name.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
    }

    @Override
    public int initResId() {
        return R.layout.activity_permesset;
    }
}
