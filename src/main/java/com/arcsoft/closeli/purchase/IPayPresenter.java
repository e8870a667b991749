package com.arcsoft.closeli.purchase;

import android.app.Activity;

/**
 * Payment through a wallet app: a pay page's wallet link, or a native payment of a product.
 */
public interface IPayPresenter {

    interface IAliPayListener {
        /** The wallet's result code ("9000" paid) and the page to show after a payment. */
        void onPayResult(String resultCode, String returnUrl);

        /** A native payment's result ("0" not paid) and its order. */
        void onPayResultWithOrderId(String result, String orderId);
    }

    /** True when the url is a wallet payment that is handed to the wallet; the result comes to the listener. */
    boolean payInterceptorWithUrl(Activity activity, String url, IAliPayListener listener);

    void payByNative(Activity activity, String deviceId, String productId, String serviceId, String payChannelId,
                     IAliPayListener listener);
}
