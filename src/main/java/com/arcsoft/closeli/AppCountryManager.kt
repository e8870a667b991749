/*
 * Holds the app-wide district list and the selected country. init fills the list from a bundled
 * JSON asset, then picks the current country from a cached district code or, when nothing is
 * cached, from the phone's network or locale country, and caches that pick. setCountry replaces
 * the selection, notifies collectors, switches zone when needed, persists the code and syncs
 * CountryManager's model. initAsync and initSync run the same init in the background or blocking.
 */
package com.arcsoft.closeli

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.blankj.utilcode.util.GsonUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AppCountryManager {
    private const val TAG = "AppCountryManager"
    private const val CACHE_COUNTRY_KEY = "AppCountryManager.CACHE_COUNTRY_KEY"

    private val preferences: EncryptPreference by lazy {
        EncryptPreference.getInstance(IPCamApplication.getApplication(), "GeneralInfo")
    }

    /**
     * Mutable backing list; countryList points at the same object, so it reflects the clear and
     * addAll done in init.
     */
    internal val _countryList = ArrayList<CountryData>()
    val countryList: List<CountryData> = _countryList

    /**
     * Fallback used whenever no district matches; only init and setCountry replace it.
     */
    var currentCountry: CountryData = CountryData(
        district = "other",
        level = "0",
        districtName = hashMapOf(
            "CN" to "其它",
            "EN" to "other",
            "TC" to "其它"
        ),
    )
        private set


    /**
     * No replay or buffer, so collectors that subscribe after an emit never see that country.
     */
    private val _countryChangeEvent: MutableSharedFlow<CountryData> = MutableSharedFlow()
    val countryChangeEvent: SharedFlow<CountryData> = _countryChangeEvent

    /**
     * Prefers the SIM network country and falls back to the locale country; can return an empty
     * string, which then matches no district.
     */
    private fun getPhoneISOCountry(): String {
        val manager = IPCamApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val isoCountryCode = manager?.networkCountryIso
        Log.d(TAG, "getPhoneISOCountryCode from TelephonyManager = $isoCountryCode")
        return if (!isoCountryCode.isNullOrEmpty()) {
            isoCountryCode
        } else {
            val isoCountryCode = IPCamApplication.getApplication().resources.configuration.locale.country
            Log.d(TAG, "getPhoneISOCountryCode from configuration.locale = $isoCountryCode")
            isoCountryCode ?: ""
        }
    }

    suspend fun init() = withContext(GlobalDispatchers.IO) {
        Log.d(TAG, "AppCountryManager#init")
        // Opening sits outside runCatching, so a missing asset throws out of init, while a parse
        // error only logs after the list was already cleared.
        val stream = IPCamApplication.getApplication().assets.open("district_code.json")
        kotlin.runCatching {
            stream.use {
                val json = it.bufferedReader().readText()
                Log.d(TAG, "AppCountryManager#init- json: $json")
                _countryList.clear()
                _countryList.addAll(
                    GsonUtils.fromJson<CountryDataList>(
                        json,
                        CountryDataList::class.java
                    ),
                )
            }
        }.onFailure {
            Log.d(TAG, "AppCountryManager#init fail", it)
        }
        val cacheMarker = preferences.getString(CACHE_COUNTRY_KEY, "")
        Log.d(TAG, "AppCountryManager#init: cache=$cacheMarker")
        // If the cached code no longer appears in the list, the current value is kept rather than
        // detecting again.
        if (cacheMarker.isNotEmpty()) {
            currentCountry = countryList.find { it.district == cacheMarker } ?: currentCountry
        } else {
            val phoneISOCountry = getPhoneISOCountry()
            currentCountry = countryList.find {
                // Case-insensitive, so a network code of "us" matches a district "US".
                it.district.equals(phoneISOCountry, true)
            } ?: currentCountry
            // Written even when the fallback "other" was kept, so later launches reuse it instead
            // of detecting again.
            preferences.putString(CACHE_COUNTRY_KEY, currentCountry.district).commit()
        }

        Log.d(
            TAG,
            "AppCountryManager#init- countryList size=${countryList.size}, currentCountry=$currentCountry"
        )
    }

    fun initAsync() {
        Log.d(TAG, "AppCountryManager#initAsync")
        // Returns before loading finishes; reads of currentCountry right after may still see the
        // fallback.
        globalIOScope.launch { init() }
    }

    @Throws(InterruptedException::class)
    fun initSync() {
        Log.d(TAG, "AppCountryManager#initSync")
        // Blocks the calling thread until the asset is read and the country chosen.
        runBlocking { init() }
    }

    /**
     * True if any stored locale name or any name of the current country contains "United States";
     * a malformed stored value or any other throwable yields false.
     */
    fun isUserSelectUS(): Boolean {
        try {
            val country =
                EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                    .getString(
                        "rn_locale_info", "{}"
                    )

            // A missing key reads as "", so with the "{}" default the current country decides.
            val countryJson = JSONObject(country)
            countryJson.apply {
                val localName = optString("lo")
                val enName = optString("en")
                val cnName = optString("cn")
                if (
                    (localName?.contains("United States") == true)
                    || (enName?.contains("United States") == true)
                    || (cnName?.contains("United States") == true)
                ) {
                    return true
                }
            }
            if (currentCountry.districtName == null) return false

            return (currentCountry.districtName?.run {
                val cnName = get("CN")
                val enName = get("EN")
                val tcName = get("TC")
                cnName?.contains("United States") == true
                        || enName?.contains("United States") == true
                        || tcName?.contains("United States") == true

            } == true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    suspend fun setCountry(currentCountry: CountryData) {
        Logger.log(TAG, "AppCountryManager#setCountry- $currentCountry")
        this.currentCountry = currentCountry
        // emit suspends until every current collector has received the value, so zone switching
        // and persistence happen after that.
        _countryChangeEvent.emit(currentCountry)
        val appSetting = AppSetting
        // && binds tighter than ||, so the zone switches when the domestic flag and a "CN"
        // district disagree; e.g. domestic config with district "US" switches.
        if (appSetting.useDomesticConfig && currentCountry.district != "CN" || !appSetting.useDomesticConfig && currentCountry.district == "CN") {
            appSetting.switchZone()
        }
        preferences.putString(CACHE_COUNTRY_KEY, currentCountry.district).commit()
        val countryModels = CountryManager.getInstance().countryModels
        Logger.log(
            TAG,
            "AppCountryManager#setCountry- countryModels=${countryModels.joinToString { it.mark }}"
        )
        // Matched case-insensitively by mark; with no match, CountryManager and ".selectCountry"
        // stay unchanged.
        val countryModel = CountryManager.getInstance().countryModels.find { it.mark.equals(currentCountry.district, true) }
        if (countryModel != null) {
            Logger.log(
                TAG,
                "AppCountryManager#setCountry- find countryModel ${countryModel.name}"
            )
            CountryManager.getInstance().setCurrentModel(countryModel)
            EncryptPreference.getInstance(IPCamApplication.getApplication(), "GeneralInfo")
                .putString(".selectCountry", countryModel.mark).commit()
        } else {
            Logger.log(
                TAG,
                "AppCountryManager#setCountry- not find countryModel"
            )
        }
    }
}
