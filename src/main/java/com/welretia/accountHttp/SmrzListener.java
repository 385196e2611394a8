/*
 * Gathers the replies of three SmrzHttp requests in one interface, so an implementer must supply
 * all eight methods even if it uses only one request. GetTimestampListener is a separate Callback
 * subtype.
 */
package com.welretia.accountHttp;

import org.json.JSONObject;

/**
 * 实名认证、提交用户信息、上传充值金额的回复
 */
public interface SmrzListener {
    void Response(String jsonString);

    void Failure(String reason);

    void Checksuccess(JSONObject httpresult);

    void CheckFailed(String error);

    void Subsuccess(JSONObject httpresult);

    void SubFailed(String reason);

    void SubAmountResponse(JSONObject httpresult);

    void SubAmountFailed(String error);

    /**
     * 服务器时间：{"data":{"t":"毫秒"}}
     */
    interface GetTimestampListener extends HttpRequest.Callback {
    }
}
