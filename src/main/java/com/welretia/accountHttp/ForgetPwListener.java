/*
 * LoginHttp maps replies onto these methods, always on the main thread.
 */
package com.welretia.accountHttp;

/**
 * 忘记密码：查询绑定手机与重置密码的回复
 */
public interface ForgetPwListener {
    void HaveBindPhone(String BindPhone);

    void NotBindPhone(String str);

    void UpdatePwSuccess(String str);

    void UpdatePwFailed(String str);
}
