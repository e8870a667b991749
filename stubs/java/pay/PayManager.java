// Stand-in for the wallet-app payment SDK (Alipay and the native pay channels): billing is not
// rebuilt. A wallet pay link is taken but never paid ("4000", the order was not paid), and a native
// payment answers "0", not paid.
package pay;

import android.app.Activity;

import com.arcsoft.closeli.purchase.IPayPresenter;

public class PayManager implements IPayPresenter {
    private static final PayManager instance = new PayManager();

    public static IPayPresenter getInstance() {
        return instance;
    }

    @Override
    public boolean payInterceptorWithUrl(Activity activity, String url, IAliPayListener listener) {
        if (url == null || !url.toLowerCase().contains("alipay")) {
            return false;
        }
        listener.onPayResult("4000", null);
        return true;
    }

    @Override
    public void payByNative(Activity activity, String deviceId, String productId, String serviceId, String payChannelId,
                            IAliPayListener listener) {
        listener.onPayResultWithOrderId("0", "");
    }
}
