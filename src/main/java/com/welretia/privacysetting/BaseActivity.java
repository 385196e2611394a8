/*
 * Template base for the screens: onCreate inflates the layout id that initResId returns, installs
 * it as the content view, and only then calls initData, so subclasses can look up views there.
 * Helpers start another activity and resolve resource ids by name.
 */
package com.welretia.privacysetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(initResId(),null);
        setContentView(view);
        initData();
    }

    public abstract int initResId();//加载视图的方法

    public abstract void initData();//初始化数据的方法

    //    跳转方法
    protected void goAction(Activity activity, Class clazz) {
        Intent intent = new Intent(activity, clazz);
        startActivity(intent);
    }

    //    获取id的整型值
    protected  int getId(String mName) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(mName,"id",getPackageName());
    }

    //查看布局资源文件ID
    protected int getLayoutId(String fileName) {
        return getResources().getIdentifier(fileName,"layout",getPackageName());
    }

}
