/*
 * Both overloads end in the same adapter, which takes paylink out of a 200 reply and passes
 * failures straight through. The first overload sends a ready-made form body unchanged, so the
 * caller must encode it. The second builds the body from four fields through post.
 */
package com.welretia.sdk.Hfive;

import android.content.Context;

import com.welretia.accountHttp.HttpRequest;

import org.json.JSONObject;

/**
 * 向后台获取 H5 支付链接：回复 {"paylink":".."}
 */
public class HfiveNetwork {
    public static HfiveNetwork getInstance() {
        return NetworkHolder.sInstance;
    }

    /**
     * 微信支付链接，param 为订单的表单参数
     */
    public void GetHfivePayLink(Context context, String param, HfiveListener listener) {
        HttpRequest.send("/pay/wechat", param, callback(listener));
    }

    /**
     * 支付宝支付链接
     */
    public void GetHfivePayLink(Context context, String clientId, String productId, String uid, String cpOrderId, HfiveListener listener) {
        HttpRequest.post("/pay/alipay", callback(listener), "clientId", clientId, "productId", productId, "uid", uid, "cpOrderId", cpOrderId);
    }

    private HttpRequest.Callback callback(final HfiveListener listener) {
        return new HttpRequest.Callback() {
            @Override
            public void Response(JSONObject reply) {
                // optString returns empty text when paylink is missing, so Response can receive an
                // empty link.
                listener.Response(reply.optString("paylink"));
            }

            @Override
            public void Failure(String error) {
                listener.Failure(error);
            }
        };
    }

    private static class NetworkHolder {
        private static final HfiveNetwork sInstance = new HfiveNetwork();
    }
}
