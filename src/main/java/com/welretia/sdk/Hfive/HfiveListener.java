/*
 * Carries the payment-link lookup result; the nested listener reports whether the link could be
 * handed to another app.
 */
package com.welretia.sdk.Hfive;

/**
 * 支付链接的获取结果
 */
public interface HfiveListener {
    void Response(String paylink);

    void Failure(String error);

    /**
     * 支付页已交给外部应用打开
     */
    interface CheckPayListener {
        void Response();

        /**
         * 没有应用能打开支付链接
         */
        void Failure(String error);
    }
}
