/*
 * Extends HttpRequest.Callback so login requests can pass it straight to HttpRequest.post.
 */
package com.welretia.accountHttp;

/**
 * 登录与绑定手机的回复：Response(登录数据) / Failure(原因)
 */
public interface AccountListener extends HttpRequest.Callback {
    void BindSuccess(String str);

    void BindFailed(String str);
}
