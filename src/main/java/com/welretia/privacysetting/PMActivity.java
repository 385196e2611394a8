/*
 * Personal-information screen with two click targets: one opens PMCActivity on top of this screen,
 * the other finishes this screen and returns to the previous one.
 */
package com.welretia.privacysetting;

import android.view.View;
import android.widget.TextView;

public class PMActivity extends BaseActivity {
    TextView tv;
    TextView tv2;

    @Override
    public int initResId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData() {
        tv = (TextView) findViewById(R.id.permes_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PMActivity.this is needed because a plain this here would be the anonymous
                // listener, not the activity.
                goAction(PMActivity.this, PMCActivity.class);
            }
        });
        tv2 = (TextView) findViewById(R.id.personal_gb);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
