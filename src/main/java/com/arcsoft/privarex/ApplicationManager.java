/*
 * Singleton that tracks whether the app is in the foreground, in the background or suspended.
 * Going to the background posts a delayed suspend task on the main-thread handler. When that task
 * runs, it marks the app suspended and calls onSuspended on every registered callback. Coming to
 * the front cancels pending handler work. If the app was suspended, it also reinitializes
 * networking, calls onActivated, and may reconnect the session router and check relay info. Each
 * return to the front also clears the stored kill time and may refresh language-dependent
 * configuration.
 */
package com.arcsoft.privarex;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.dhmain2.ads.AdsManager;
import com.arcsoft.privarex.dhmain2.person.AppConfigManager;
import com.arcsoft.privarex.languageswitch.LanguageManager;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.privarex.utils.Constant;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.ListByLocaleInfo;
import com.v2.clsdk.common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import language.LanguageUtils;

import app.tcpbuffer.SessionRouter;
import cloud.CloudManager;

public class ApplicationManager
{
  /**
   * Delay in milliseconds, as Handler.postDelayed expects: 10 ms when the doorbell setting is on,
   * otherwise 10000 ms (10 s).
   */
  private static final long SuspendTimeout;
  private static final String TAG = "ApplicationManager";
  private static ApplicationManager instance;
  private boolean mAllowAppSuspended;
  private boolean mAppBackground;
  private boolean mAppSuspended;
  /**
   * -1 means off. Any value of 0 or more makes onAppGoBackground record the current time under
   * ".KILL_APP_TIME".
   */
  private long mKillAppTimeout;
  private Runnable mSuspendRunnable;
  private final List<IApplicationCallback> listeners;

  static
  {
    SuspendTimeout = AppSetting.INSTANCE.getUSE_TK_DOOR_BELL() ? 10L : 10000L;
  }

  private ApplicationManager()
  {
    this.mAppSuspended = false;
    this.mAllowAppSuspended = true;
    this.mAppBackground = false;
    this.mKillAppTimeout = -1L;
    // One shared instance, so that removeCallbacks can find and cancel a suspend that is still
    // pending.
    this.mSuspendRunnable = new Runnable()
    {
      public void run()
      {
        ApplicationManager.this.mAppSuspended = true;
        Logger.i("ApplicationManager", "on app suspended");
        ApplicationManager.getInstance().notifySuspended();
      }
    };
    this.listeners = new ArrayList<>();
  }

  public static ApplicationManager getInstance()
  {
    // Creates the single instance lazily on the first call.
    if (instance == null)
      instance = new ApplicationManager();
    return instance;
  }

  private void notifyActivate()
  {
    Logger.i("ApplicationManager", "notify activated");
    // Visits callbacks in registration order and skips null entries.
    Iterator iterator = this.listeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      IApplicationCallback callback = (IApplicationCallback)iterator.next();
      if (callback != null)
        callback.onActivated();
    }
  }

  private void notifySuspended()
  {
    Logger.i("ApplicationManager", "notify suspended");
    Iterator iterator = this.listeners.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      IApplicationCallback callback = (IApplicationCallback)iterator.next();
      if (callback != null)
        callback.onSuspended();
    }
  }

  public long getKillAppTimeout()
  {
    return this.mKillAppTimeout;
  }

  public boolean isAppBackground()
  {
    return this.mAppBackground;
  }

  public boolean isAppSuspended()
  {
    return this.mAppSuspended;
  }

  public void onAllActivitiesDestroy()
  {
    Logger.d("ApplicationManager", "ApplicationManager#onAllActivitiesDestroy");
    // Sets the flag directly without notifying listeners, so the next onAppGoFront takes the
    // reactivation path.
    this.mAppSuspended = true;
  }

  public void onAppGoBackground()
  {
    Logger.i("ApplicationManager", "on app go to background");
    boolean updating = DeviceListManager.getInstance().hasDownloadingOrInstalling();
    // Suspension is scheduled only if the app is not already suspended, suspension is allowed, and
    // no device download or install is running. Otherwise the reasons are logged.
    if ((!this.mAppSuspended) && (this.mAllowAppSuspended) && (!updating))
    {
      Handler handler = IPCamApplication.getAppMainThreadHandler();
      // Removing the pending task first makes repeated background events restart the timer instead
      // of queuing two suspends.
      handler.removeCallbacks(this.mSuspendRunnable);
      handler.postDelayed(this.mSuspendRunnable, SuspendTimeout);
      if (this.mKillAppTimeout > -1L)
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").putLong(".KILL_APP_TIME", System.currentTimeMillis()).commit();
    }
    else
    {
      Logger.i("ApplicationManager", String.format("suspend runnable not post, suspended=[%s], ver=[%s], allow=[%s], updating=[%s]", Boolean.valueOf(this.mAppSuspended), Constant.INSTANCE.getOem(), Boolean.valueOf(this.mAllowAppSuspended), Boolean.valueOf(updating)));
    }
    // Set even when no suspend was scheduled.
    this.mAppBackground = true;
  }

  public void onAppGoFront()
  {
    // Clears every pending callback and message on both handlers, including a pending suspend.
    // Returning within SuspendTimeout therefore means the app is never suspended.
    IPCamApplication.getAppMainThreadHandler().removeCallbacksAndMessages(null);
    IPCamApplication.getOtherThreadHandler().removeCallbacksAndMessages(null);
    EncryptPreference generalInfo = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");
    boolean privacyPolicyShown = generalInfo.getBoolean("SHOW_PRIVACY_POLICY", false);
    // Reactivation runs only if the suspend task already fired or all activities were destroyed.
    if (this.mAppSuspended)
    {
      Context context = IPCamApplication.getContext();
      Logger.i("ApplicationManager", "on app go to front");
      this.mAppSuspended = false;
      NetworkManager.init(context);
      getInstance().notifyActivate();
      // The router reconnect needs the privacy policy to have been shown and no doorbell or
      // low-power device in the list.
      if ((privacyPolicyShown) && (!DeviceListManager.getInstance().hasDoorbellOrLowPower()))
        SessionRouter.getInstance().connectRouter(CloudManager.getInstance().getAccount(), CloudManager.getInstance().getPassword(), CloudManager.getInstance().getUnifiedId(), CloudManager.getInstance().getToken(), AppSetting.INSTANCE.getProductKey(), false);
      if ((privacyPolicyShown) && (Privarex.isInited()))
        DeviceListManager.getInstance().checkRelayInfo(result -> { });
    }
    // Reset to -1 on every return to the front, whether or not the app was suspended.
    generalInfo.putLong(".KILL_APP_TIME", -1L).commit();
    GetBootStrapAdvertResult.AdsBean adsBean = AdsManager.INSTANCE.getAdsContent("66");
    ListByLocaleInfo bottomTabInfo = AppConfigManager.getInstance().getBottomTabResult();
    LanguageManager.getInstance().updateAppLanguage(IPCamApplication.getContext());
    // Example: documents "v3" and bottom-tab version "V3" match ignoring case. With a bottom-tab
    // locale of "en" and a current locale of "fr", the five listed sections get updated.
    if ((adsBean != null) && (bottomTabInfo != null) && (adsBean.getDocuments() != null) && (adsBean.getDocuments().equalsIgnoreCase(bottomTabInfo.getCurrentVersion())) && (!bottomTabInfo.getLocale().equalsIgnoreCase(LanguageUtils.getLocale())))
      AppConfigManager.getInstance().updateLanguage(adsBean.getDocuments(), Arrays.asList(new String[] { "MyTopBanner", "ThirdService", "SmartVideoBox", "BottomTab", "ValueAddedServices2" }));
    this.mAppBackground = false;
  }

  public void registerAppListener(IApplicationCallback callback)
  {
    // Duplicates are detected with equals and ignored.
    if (!this.listeners.contains(callback))
      this.listeners.add(callback);
  }

  public void setAllowSuspended(boolean allow)
  {
    // Affects only later onAppGoBackground calls. A suspend that is already posted still fires.
    this.mAllowAppSuspended = allow;
  }

  public void setKillAppTimeout(long timeout)
  {
    this.mKillAppTimeout = timeout;
  }

  public void unregisterAppListener(IApplicationCallback callback)
  {
    this.listeners.remove(callback);
  }

  public static abstract interface IApplicationCallback
  {
    public abstract void onActivated();

    public abstract void onSuspended();
  }
}
