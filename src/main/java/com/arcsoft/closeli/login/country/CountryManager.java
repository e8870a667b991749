package com.arcsoft.closeli.login.country;

import android.text.TextUtils;

import com.arcsoft.closeli.AppCountryManager;
import com.arcsoft.closeli.CountryData;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.login.model.CountryModel;
import com.arcsoft.closeli.utils.EncryptPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The country chosen for the account (its phone code is sent with phone numbers). The choices are
 * the app's country list; the choice is kept under ".selectCountry".
 */
public class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();
    private CountryModel currentModel;

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /** The app's countries (AppCountryManager's list, once it is read) as country models. */
    public List<CountryModel> getCountryModels() {
        List<CountryModel> models = new ArrayList<>();
        for (CountryData data : AppCountryManager.INSTANCE.getCountryList()) {
            models.add(toCountryModel(data));
        }
        return models;
    }

    public CountryModel getCurrentModel() {
        if (currentModel == null) {
            refreshCountryCodeFromSP();
        }
        return currentModel;
    }

    public void setCurrentModel(CountryModel model) {
        currentModel = model;
    }

    public int getCountryCode() {
        return getCurrentModel().getCountryCode();
    }

    /** Takes the saved choice again; with none (or one no longer listed) the current country of the app. */
    public void refreshCountryCodeFromSP() {
        String mark = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                .getString(".selectCountry", "");
        if (TextUtils.isEmpty(mark)) {
            mark = AppCountryManager.INSTANCE.getCurrentCountry().getDistrict();
        }
        for (CountryModel model : getCountryModels()) {
            if (model.getMark().equalsIgnoreCase(mark)) {
                currentModel = model;
                return;
            }
        }
        currentModel = toCountryModel(AppCountryManager.INSTANCE.getCurrentCountry());
    }

    private CountryModel toCountryModel(CountryData data) {
        int code;
        try {
            code = Integer.parseInt(data.getLevel());
        } catch (NumberFormatException e) {
            code = 0;
        }
        String name = data.getDistrictName() == null ? data.getDistrict() : data.getDistrictName().get("EN");
        return new CountryModel(name, code, data.getDistrict());
    }
}
