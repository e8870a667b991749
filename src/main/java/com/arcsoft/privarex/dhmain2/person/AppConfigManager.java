package com.arcsoft.privarex.dhmain2.person;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.api.model.ListByLocaleInfo;
import com.v2.clsdk.common.Logger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import cloud.CloudManager;
import language.LanguageUtils;

/**
 * The app's configuration lists (bottom tabs, the "mine" page rows, value-added services) in the
 * current locale, fetched from the cloud per list group and kept until cleared. A group is named
 * by the first cluster it was requested with: "BottomTab", "MyTopBanner", "ValueAddedServices2".
 */
public class AppConfigManager {
    private static final String TAG = "AppConfigManager";
    private static final AppConfigManager instance = new AppConfigManager();
    private final ConcurrentHashMap<String, ListByLocaleInfo> results = new ConcurrentHashMap<>();
    private long updateTime;

    private static EncryptPreference preference() {
        return EncryptPreference.getInstance(IPCamApplication.getContext(), TAG);
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    /**
     * Asks the cloud for the clusters of configuration version documents in the current locale.
     * The "mine" page hears ".UPDATE_MY_PERSON" when the answer is in.
     */
    public void getListByLocale(String documents, List<String> clusters, long startTime, long endTime) {
        if (clusters == null || clusters.isEmpty()) {
            return;
        }
        String group = clusters.get(0);
        Privarex.getInstance().getListByLocale(LanguageUtils.getLocale(), CloudManager.getInstance().getToken(), clusters, documents, (ListByLocaleInfo result) -> {
            Logger.info(TAG, "getListByLocale " + group + ", result=" + result);
            if (result != null) {
                results.put(group, result);
                preference().putModel(group, result).commit();
                updateTime = System.currentTimeMillis();
            }
            LocalBroadcastManager.getInstance(IPCamApplication.getContext()).sendBroadcast(new Intent(".UPDATE_MY_PERSON"));
        });
    }

    /**
     * Fetches again, in the current locale, each of the given groups that is held.
     */
    public void updateLanguage(String documents, List<String> clusters) {
        for (String cluster : clusters) {
            if (get(cluster) != null) {
                getListByLocale(documents, java.util.Collections.singletonList(cluster), 0L, 0L);
            }
        }
    }

    /**
     * True when result holds the configuration version documents.
     */
    public boolean isClusterExist(String documents, ListByLocaleInfo result) {
        return result != null && !TextUtils.isEmpty(documents) && documents.equalsIgnoreCase(result.getCurrentVersion());
    }

    public void clearCache(String group) {
        results.remove(group);
        preference().putModel(group, null).commit();
    }

    public void clear() {
        EncryptPreference preference = preference();
        for (String group : results.keySet()) {
            preference.putModel(group, null);
        }
        for (String group : new String[]{"BottomTab", "MyTopBanner", "ValueAddedServices2"}) {
            preference.putModel(group, null);
        }
        preference.commit();
        results.clear();
        updateTime = 0L;
    }

    private ListByLocaleInfo get(String group) {
        ListByLocaleInfo result = results.get(group);
        if (result == null) {
            result = preference().getModel(group, ListByLocaleInfo.class);
            if (result != null) {
                results.put(group, result);
            }
        }
        return result;
    }

    public ListByLocaleInfo getBottomTabResult() {
        return get("BottomTab");
    }

    public ListByLocaleInfo getLiveValueAddServices() {
        return get("ValueAddedServices2");
    }

    public ListByLocaleInfo getMineResult() {
        return get("MyTopBanner");
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
