package com.arcsoft.privarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.SplashActivity;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.privarex.utils.NotificationBarUtils;
import com.arcsoft.closeli.utils.NotificationUtils;

import org.json.JSONObject;

import json.JsonUtils;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str1 = paramIntent.getStringExtra("COMMON_MSG_URL");
    String str2 = paramIntent.getStringExtra("common_notification_reply_type");
    Intent localIntent = null;
    Class<?> localClass1;
    if ((str2 != null) && (!str2.isEmpty()))
    {
      NotificationBarUtils.collapseStatusBar(paramContext);
      NotificationUtils.cleatNotify(NotificationUtils.mNotificationId);
      if ("media_notification_call".equals(str2))
      {
        localIntent = new Intent();
        localIntent.setFlags(268435456);
        localIntent.setAction("android.intent.action.DIAL");
        localIntent.setData(Uri.parse("tel:"));
      }
      else if ("media_notification_alarm".equals(str2))
      {
        localIntent = new Intent();
        localIntent.setFlags(268435456);
        localIntent.setAction("android.intent.action.DIAL");
        localIntent.setData(Uri.parse("tel:110"));
      }
      else if (("media_notification_sound_warning".equals(str2)) || ("media_notification_one_touch_call".equals(str2)))
      {
        String str3 = paramIntent.getStringExtra(".src");
        String str4 = paramIntent.getStringExtra("msgType");
        long l = paramIntent.getLongExtra(".EventStartTime", 0L);

        localIntent = new Intent(paramContext, SplashActivity.class);
        localIntent.setFlags(872415232);
        localIntent.putExtra(".src", str3);
        localIntent.putExtra(".EventStartTime", l);
        localIntent.putExtra(".startresult", 1);
        localIntent.putExtra("msgType", str4);
        localIntent.putExtra("COMMON_MSG_URL", str1);
        localIntent.putExtra("common_notification_reply_type", "media_notification_sound_warning".equals(str2) ? "media_notification_sound_warning" : "media_notification_one_touch_call");
      }
    }
    else if ((ASCManager.isLogin()) && (!TextUtils.isEmpty(str1)))
    {
      localIntent = new Intent(paramContext, DHWebActivity.class);
      localIntent.setFlags(268435456);
      String str5 = JsonUtils.toJson(new JSONObject());
      localIntent.putExtra(".showLoginFragmentAfterAds", true);
      localIntent.putExtra("..url", str1);
      localIntent.putExtra("..WebViewPostData", str5);
    }
    else
    {
      String str6 = paramIntent.getStringExtra(".src");
      long l = paramIntent.getLongExtra(".EventStartTime", 0L);
      String str7 = paramIntent.getStringExtra("msgType");

      localClass1 = "ap_connected".equals(str7) ? DHWebActivity.class : SplashActivity.class;
      localIntent = new Intent(paramContext, localClass1);
      localIntent.setFlags(872415232);
      localIntent.putExtra(".src", str6);
      localIntent.putExtra(".EventStartTime", l);
      localIntent.putExtra(".startresult", 1);
      localIntent.putExtra("msgType", str7);
      localIntent.putExtra("COMMON_MSG_URL", str1);
      if ("ap_connected".equals(str7))
        localIntent.addFlags(536870912);
    }
    // Unknown reply types leave no intent to start
    if (localIntent != null)
      paramContext.startActivity(localIntent);
  }
}
