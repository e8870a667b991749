/*
 * Keeps the app's chosen display language in a process-wide singleton: a fixed, ordered list of
 * language models, the current model, and static change listeners. The current model starts unset.
 * It is loaded by name from encrypted preferences in updateCurrentLanguage or set directly by
 * setCurrentLanguage. updateAppLanguage pushes its locale into the application resources and the
 * default Locale and saves its name. On API 24 and up, attachBaseContext returns a new context
 * carrying the same locale, and a model with a null locale follows the device's system locale via
 * getCurrentLocal.
 */
package com.arcsoft.privarex.languageswitch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.v2.clsdk.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
    private static final String TAG = "LanguageManager";

    /**
     * Created eagerly at class load, so the list is built once and shared by every caller.
     */
    private static final LanguageManager instance = new LanguageManager();
    /**
     * Static and strongly held, so listeners stay registered until removed. Duplicates are kept
     * and notified once per entry, and remove drops only the first match.
     */
    private static List<IAppLanguageListener> sListeners = new ArrayList<>();

    private List<LanguageModel> mLanguageModelList = new ArrayList<>();

    private LanguageModel mCurrentModel;

    private LanguageManager() {
        initLanguageList();
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * This order defines the positions on the language screen; DEFAULT at index 0 matches the 0
     * returned by getCurrentLanguagePosition when nothing is set. Saved choices are stored by
     * name, so reordering moves positions but not which saved language matches.
     */
    private void initLanguageList() {
        mLanguageModelList.clear();
        mLanguageModelList.add(LanguageModel.DEFAULT);
        mLanguageModelList.add(LanguageModel.CN);
        mLanguageModelList.add(LanguageModel.TW);
        mLanguageModelList.add(LanguageModel.DE);
        mLanguageModelList.add(LanguageModel.EN);
        mLanguageModelList.add(LanguageModel.ES);
        mLanguageModelList.add(LanguageModel.FR);
        mLanguageModelList.add(LanguageModel.IT);
        mLanguageModelList.add(LanguageModel.JA);
        mLanguageModelList.add(LanguageModel.KO);
        mLanguageModelList.add(LanguageModel.PT);
        mLanguageModelList.add(LanguageModel.PT_BR);
        mLanguageModelList.add(LanguageModel.RU);
        mLanguageModelList.add(LanguageModel.TR);
        mLanguageModelList.add(LanguageModel.TH);
        mLanguageModelList.add(LanguageModel.VI);
        mLanguageModelList.add(LanguageModel.PL);
        mLanguageModelList.add(LanguageModel.HU);
        mLanguageModelList.add(LanguageModel.RO);
        mLanguageModelList.add(LanguageModel.AR);


    }

    /**
     * Marked for API 24 because LocaleList and setLocales need that level; attachBaseContext calls
     * it only there or above.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResources(Context context) {
        Logger.info(TAG, "language_flow updateResources - API level: " + Build.VERSION.SDK_INT 
                + ", context: " + context.getClass().getSimpleName());
        // Falls back in two steps, first to the saved choice and then to DEFAULT, so
        // getCurrentLocal below never sees a null model.
        if (mCurrentModel == null) {
            Logger.info(TAG, "language_flow updateResources - mCurrentModel is null, calling updateCurrentLanguage");
            updateCurrentLanguage();
        }
        if (mCurrentModel == null) {
            Logger.info(TAG, "language_flow updateResources - mCurrentModel still null, using DEFAULT");
            mCurrentModel = LanguageModel.DEFAULT;
        }
        Locale locale = getCurrentLocal();
        Logger.info(TAG, "language_flow updateResources - applying locale: " + locale 
                + " (language=" + locale.getLanguage() + ", country=" + locale.getCountry() + ")");
        Configuration configuration = context.getResources().getConfiguration();
        Logger.info(TAG, "language_flow updateResources - old configuration locale: " + configuration.getLocales().get(0));
        // This modifies the configuration object taken from the incoming context's resources, then
        // also sets a LocaleList holding only this one locale.
        configuration.setLocale(locale);

        LocaleListInitializer.initialize();
        LocaleList localeList = LocaleListHelper.toLocaleList(new Locale[]{locale});

        configuration.setLocales(localeList);

        // createConfigurationContext returns a new context, so callers must use the returned
        // value.
        context = context.createConfigurationContext(configuration);
        // Changes the default locale for the whole process, not just this context.
        Locale.setDefault(locale);
        Logger.info(TAG, "language_flow updateResources - Locale.getDefault(): " + Locale.getDefault());
        return context;
    }

    public void addAppLanguageListener(IAppLanguageListener listener) {
        sListeners.add(listener);
    }

    public Context attachBaseContext(Context context) {
        // Below API 24 the context comes back untouched; in this class only updateAppLanguage
        // changes the locale there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;
    }

    public int getCurrentLanguagePosition() {
        // indexOf returns -1 if setCurrentLanguage was given a model not in this list.
        return mCurrentModel == null ? 0 : mLanguageModelList.indexOf(mCurrentModel);
    }
    /**
     * Requires a non-null current model; each call in this class comes after a null check or
     * fallback. For a null locale it uses the device's first system locale from
     * Resources.getSystem(), ignoring per-app overrides. The script becomes a country and is then
     * dropped: zh-Hant-HK gives zh_TW, zh-Hans-SG gives zh_CN, and en-US with no script stays
     * en_US.
     */
    public Locale getCurrentLocal() {
        Locale result = mCurrentModel.locale;
        Logger.info(TAG, "language_flow getCurrentLocal - mCurrentModel: " + (mCurrentModel != null ? mCurrentModel.name() : "null") 
                + ", locale: " + (mCurrentModel != null ? mCurrentModel.locale : "null"));
        if (mCurrentModel.locale == null) {
            Locale systemLocal = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            String language = systemLocal.getLanguage();
            String country = systemLocal.getCountry();
            String script = systemLocal.getScript();
            
            Logger.info(TAG, "language_flow getCurrentLocal - system locale script: " + script);
            
            if ("Hant".equals(script)) {
                Logger.info(TAG, "language_flow getCurrentLocal - detected Hant script, setting country to TW");
                country = "TW";
            } else if ("Hans".equals(script)) {
                Logger.info(TAG, "language_flow getCurrentLocal - detected Hans script, setting country to CN");
                country = "CN";
            }
            
            Logger.info(TAG, "language_flow getCurrentLocal - system locale: language=" + language 
                    + ", country=" + country + ", script=" + script + ", original locale=" + systemLocal);
            result = new Locale(language, country);
        }
        Logger.info(TAG, "language_flow getCurrentLocal - final locale: " + result);
        return result;
    }

    public LanguageModel getCurrentModel() {
        // Substitutes DEFAULT without storing it, so mCurrentModel stays unset.
        return mCurrentModel == null ? LanguageModel.DEFAULT : mCurrentModel;
    }

    public List<LanguageModel> getLanguageList() {
        // Returns the live list, not a copy; callers index it with positions from
        // getCurrentLanguagePosition.
        return mLanguageModelList;
    }

    public void notifyLanguageChanged() {
        // Listeners must not add or remove listeners inside onAppLanguageChanged, because changing
        // this ArrayList during the loop throws ConcurrentModificationException.
        for (IAppLanguageListener listener : sListeners) {
            listener.onAppLanguageChanged();
        }
    }

    public void removeAppLanguageListener(IAppLanguageListener listener) {
        sListeners.remove(listener);
    }

    public void setCurrentLanguage(LanguageModel languageModel) {
        mCurrentModel = languageModel;
    }

    public void updateAppLanguage(Context context) {
        // Does nothing until a model has been set or loaded.
        if (context != null && mCurrentModel != null) {
            Locale locale = getCurrentLocal();
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            config.setLocale(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleListInitializer.initialize();
                LocaleList localeList = LocaleListHelper.toLocaleList(new Locale[]{locale});

                config.setLocales(localeList);
            }
            // Updates the application context's resources, so later lookups through that context
            // use the new locale.
            context.getApplicationContext().getResources().updateConfiguration(config, dm);

            Locale.setDefault(locale);

            // The name is saved only after the locale is applied, with a synchronous commit;
            // updateCurrentLanguage reads this same file and key back.
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                    .putString(".APP_LANGUAGE", mCurrentModel.name())
                    .commit();
        }
    }

    public void updateCurrentLanguage() {
        // Stays null if reading the store throws, and is then handled like an empty value.
        String appLanguage = null;
        try {
            appLanguage =
                    EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").getString(".APP_LANGUAGE", "");
            Logger.info(TAG, "language_flow updateCurrentLanguage - saved appLanguage from SP: " + appLanguage);
        } catch (NullPointerException e) {
            Logger.error(TAG,"language_flow EncryptPreference 未初始化",e);
        }
        // A missing or empty saved value leaves mCurrentModel unchanged, which is null on first
        // use.
        if (TextUtils.isEmpty(appLanguage)) {
            Logger.info(TAG, "language_flow updateCurrentLanguage - appLanguage is empty, using system default");
            return;
        }
        for (LanguageModel model : mLanguageModelList) {
            // Matching is by model name, ignoring case. Models with a null locale never match, so
            // a saved name for one leaves the current model unchanged.
            if (model.locale != null && model.name().equalsIgnoreCase(appLanguage)) {
                mCurrentModel = model;
                Logger.info(TAG, "language_flow updateCurrentLanguage - matched model: " + model.name() + ", locale: " + model.locale);
                return;
            }
        }
        Logger.verbose(TAG, "language_flow updateCurrentLanguage - no matching model found for appLanguage: " + appLanguage);
    }

    public interface IAppLanguageListener {
        void onAppLanguageChanged();
    }
}
