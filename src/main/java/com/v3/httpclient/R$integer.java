/*
 * Holds five public static int fields in a class that cannot be created, each reading 0 until
 * assigned.
 */
package com.v3.httpclient;

public final class R$integer
{
  private R$integer()
  {
  }

  public static int abc_config_activityDefaultDur;
  public static int abc_config_activityShortDur;
  public static int cancel_button_image_alpha;
  public static int config_tooltipAnimTime;
  public static int status_bar_notification_info_maxnum;
}
