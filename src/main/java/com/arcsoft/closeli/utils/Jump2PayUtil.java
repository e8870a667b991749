package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.privarex.utils.URLConstant;

/**
 * The purchase pages of a device's services: the app's web page (DHWebActivity) on the cloud's
 * purchase page, with the entry the purchase starts from; the page asks the screen for the device
 * and its channel (getPageParams).
 */
public class Jump2PayUtil {

    private static Intent purchase(Context context, String url, String srcId, int channelNo, int entry) {
        Uri page = Uri.parse(url).buildUpon().appendQueryParameter("entry", String.valueOf(entry)).build();
        return new Intent(context, DHWebActivity.class)
                .putExtra("..url", page.toString())
                .putExtra("..WebViewLoadType", "get")
                .putExtra(".src", srcId)
                .putExtra(".CHANNEL_NO", channelNo);
    }

    /** The cloud-service purchase page. */
    public static Intent createIntent(Context context, String srcId, int channelNo, int entry) {
        return purchase(context, URLConstant.INSTANCE.getURL_PURCHASE(), srcId, channelNo, entry);
    }

    /** The SIM data package purchase page. */
    public static Intent createSimPackagePurchaseIntent(Context context, String srcId, int channelNo, int entry) {
        return purchase(context, URLConstant.INSTANCE.getURL_SIM_PACKAGE_PURCHASE(), srcId, channelNo, entry);
    }

    /** A purchase page the cloud gives by its address (an advert's redirect). */
    public static Intent createIntentWithPurchaseByUrl(Context context, String url, String srcId, int channelNo, int entry) {
        return purchase(context, url, srcId, channelNo, entry);
    }
}
