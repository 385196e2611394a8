/*
 * Receives the /sms result from SendMesHttp: Response carries nothing and Failure carries the
 * reason text.
 */
package com.welretia.accountHttp;

/**
 * 短信验证码发送结果
 */
public interface SendMesHttpListener {
    void Response();

    void Failure(String obj);
}
