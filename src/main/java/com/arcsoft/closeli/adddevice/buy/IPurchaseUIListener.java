package com.arcsoft.closeli.adddevice.buy;

/**
 * The screen around a purchase page, as {@link PurchaseH5Presenter} reaches it: messages to the page,
 * the page after a payment, and what the screen shows itself.
 */
public interface IPurchaseUIListener {
    void send2H5(String data);

    void loadPage(String url, String mime, String encoding);

    void onWeiXinNotInstall();

    void onTitleBarTheme(int theme);
}
