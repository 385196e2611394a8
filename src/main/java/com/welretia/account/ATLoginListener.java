/*
 * Receives the login outcome that AccountManager.login reports, as a message text.
 */
package com.welretia.account;

/**
 * 游戏接收登录结果的回调
 */
public interface ATLoginListener {
    void Login_Success(String msg);

    void Login_Failure(String msg);
}
