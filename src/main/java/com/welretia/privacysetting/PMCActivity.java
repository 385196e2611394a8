/*
 * Detail screen that registers itself as click listener on personalmes_bg; onClick ignores which
 * view was clicked, so any view it is attached to closes the screen.
 */
package com.welretia.privacysetting;

import android.view.View;
import android.widget.TextView;

public class PMCActivity extends BaseActivity implements View.OnClickListener {
    TextView t1;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public int initResId() {
        return R.layout.activity_personalmes;
    }

    @Override
    public void initData() {
        t1 = (TextView) findViewById(R.id.personalmes_bg);
        t1.setOnClickListener(this);
    }
}
