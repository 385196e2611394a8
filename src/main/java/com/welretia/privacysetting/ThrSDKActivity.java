/*
 * Third-party SDK screen: it only shows activity_thrsdk and finishes when thrsdk_gb is tapped,
 * returning to the screen that opened it.
 */
package com.welretia.privacysetting;

import android.view.View;
import android.widget.TextView;

public class ThrSDKActivity extends BaseActivity {
    TextView tv;
    @Override
    public int initResId() {
        return R.layout.activity_thrsdk;
    }

    @Override
    public void initData() {
        tv = (TextView) findViewById(R.id.thrsdk_gb);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
