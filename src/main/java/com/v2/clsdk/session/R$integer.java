/*
 * Holds five mutable public static int slots, each 0 until assigned elsewhere; the private
 * constructor blocks instantiation.
 */
package com.v2.clsdk.session;

/**
 * Wrapper class for R.integer
 */
public final class R$integer {
    private R$integer() {}

    public static int status_bar_notification_info_maxnum;

    public static int abc_config_activityDefaultDur;
    public static int abc_config_activityShortDur;
    public static int cancel_button_image_alpha;
    public static int config_tooltipAnimTime;
}
