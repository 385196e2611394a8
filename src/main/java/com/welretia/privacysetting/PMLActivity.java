/*
 * Collection-list screen that only shows its layout and finishes when permeslist_gb is tapped,
 * returning to the screen that started it.
 */
package com.welretia.privacysetting;

import android.view.View;
import android.widget.TextView;

public class PMLActivity extends BaseActivity {
    TextView tv;

    @Override
    public int initResId() {
        return R.layout.activity_permeslist;
    }

    @Override
    public void initData() {
        tv = (TextView) findViewById(R.id.permeslist_gb);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
