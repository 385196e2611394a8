/*
 * Stores one on/off choice as the boolean "flag" in the private "checksw" preferences file: the
 * switch is restored from it when the screen opens and written back on every toggle, and a text
 * view closes the screen.
 */
package com.welretia.privacysetting;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class AdsSwitchActivity extends BaseActivity {
    Switch sw;
    TextView tv;
    SharedPreferences pre;
    SharedPreferences.Editor editor;
    boolean flag = false;

    @Override
    public int initResId() {
        return R.layout.activity_advset;
    }

    @Override
    public void initData() {
        sw = (Switch) findViewById(R.id.adsset_sw);
        pre = getSharedPreferences("checksw", MODE_PRIVATE);
        if (pre != null){
            // With nothing saved yet, the field flag supplies false as the default, so the switch
            // starts off.
            boolean checked = pre.getBoolean("flag",flag);
            sw.setChecked(checked);
        }
        // Registering the listener only after the restore keeps setChecked above from firing it
        // and writing back the value just read.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { //个性化推送
                    pre = getSharedPreferences("checksw", MODE_PRIVATE);
                    editor = pre.edit();
                    editor.putBoolean("flag",true);
                    // commit writes synchronously before returning; each branch stores the new
                    // isChecked value.
                    editor.commit();
                } else {//不推送
                    pre = getSharedPreferences("checksw", MODE_PRIVATE);
                    editor = pre.edit();
                    editor.putBoolean("flag",false);
                    editor.commit();
                }
            }
        });

        tv = (TextView) findViewById(R.id.advset_gb);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
