/*
 * Turns a tap on one of the app's notifications into an activity launch. With a reply type
 * present, it collapses the status bar, clears the notification, and opens either the dialer or
 * the splash screen with the event's extras. With no reply type, a logged-in user with a message
 * URL gets the web activity showing that URL. Otherwise the event extras go to the splash screen,
 * or to the web activity when the message type is "ap_connected".
 */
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
  public void onReceive(Context context, Intent intent)
  {
    String msgUrl = intent.getStringExtra("COMMON_MSG_URL");
    String replyType = intent.getStringExtra("common_notification_reply_type");
    Intent launchIntent = null;
    Class<?> targetClass;
    // A null or empty reply type falls through to the URL and default branches.
    if ((replyType != null) && (!replyType.isEmpty()))
    {
      NotificationBarUtils.collapseStatusBar(context);
      NotificationUtils.cleatNotify(NotificationUtils.mNotificationId);
      if ("media_notification_call".equals(replyType))
      {
        launchIntent = new Intent();
        // A new-task flag is needed because the receiver's context is not an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_DIAL only fills in the dialer. Nothing is called until the user confirms.
        launchIntent.setAction(Intent.ACTION_DIAL);
        launchIntent.setData(Uri.parse("tel:"));
      }
      else if ("media_notification_alarm".equals(replyType))
      {
        launchIntent = new Intent();
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setAction(Intent.ACTION_DIAL);
        launchIntent.setData(Uri.parse("tel:110"));
      }
      else if (("media_notification_sound_warning".equals(replyType)) || ("media_notification_one_touch_call".equals(replyType)))
      {
        String src = intent.getStringExtra(".src");
        String msgType = intent.getStringExtra("msgType");
        // A missing start time defaults to 0.
        long eventStartTime = intent.getLongExtra(".EventStartTime", 0L);

        launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setFlags(872415232);
        launchIntent.putExtra(".src", src);
        launchIntent.putExtra(".EventStartTime", eventStartTime);
        launchIntent.putExtra(".startresult", 1);
        launchIntent.putExtra("msgType", msgType);
        launchIntent.putExtra("COMMON_MSG_URL", msgUrl);
        // Only these two values reach this branch, so the reply type is passed on unchanged.
        launchIntent.putExtra("common_notification_reply_type", "media_notification_sound_warning".equals(replyType) ? "media_notification_sound_warning" : "media_notification_one_touch_call");
      }
    }
    else if ((ASCManager.isLogin()) && (!TextUtils.isEmpty(msgUrl)))
    {
      launchIntent = new Intent(context, DHWebActivity.class);
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The post data is the JSON text of an empty object.
      String postData = JsonUtils.toJson(new JSONObject());
      launchIntent.putExtra(".showLoginFragmentAfterAds", true);
      launchIntent.putExtra("..url", msgUrl);
      launchIntent.putExtra("..WebViewPostData", postData);
    }
    else
    {
      String src = intent.getStringExtra(".src");
      long eventStartTime = intent.getLongExtra(".EventStartTime", 0L);
      String msgType = intent.getStringExtra("msgType");

      // Example: msgType "ap_connected" opens DHWebActivity. Any other value, including null,
      // opens SplashActivity.
      targetClass = "ap_connected".equals(msgType) ? DHWebActivity.class : SplashActivity.class;
      launchIntent = new Intent(context, targetClass);
      launchIntent.setFlags(872415232);
      launchIntent.putExtra(".src", src);
      launchIntent.putExtra(".EventStartTime", eventStartTime);
      launchIntent.putExtra(".startresult", 1);
      launchIntent.putExtra("msgType", msgType);
      launchIntent.putExtra("COMMON_MSG_URL", msgUrl);
      if ("ap_connected".equals(msgType))
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
    // Unknown reply types leave no intent to start
    if (launchIntent != null)
      context.startActivity(launchIntent);
  }
}
