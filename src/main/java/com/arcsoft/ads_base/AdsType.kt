/*
 * Lists the supported ad networks, each with an external key, a manager class name and two flags.
 * fromKey maps a configuration string to an entry, and isAvailable checks at runtime whether that
 * entry's manager can be built as an IDHAds. A network whose class is not on the classpath reports
 * false.
 */
package com.arcsoft.ads_base

/**
 * key is the external identifier matched by fromKey. className is the manager class that
 * isAvailable loads by reflection.
 */
enum class AdsType(val key:String, val className:String, val isFallback:Boolean, val isHidden:Boolean) {
    GOOGLE("admob", "com.arcsoft.ads_google.AdGoogleManager", false, false),
    TCASH("tcash", "com.arcsoft.ads_tcash.AdTCASHManager", false, true),
    Pangle_Global("pangle", "com.arcsoft.ads_pangle_global.AdPangleGlobalManager", false, false),
    Mintegral("mintegral", "com.arcsoft.ads_mintegral.AdMintegralManager", false, false),
    TopOn_Global("TOPON", "com.arcsoft.ads_topon_global.AdTopOnGlobalManager",  false, false),
    TopOn_Max_Global("ToponMax","com.arcsoft.ads_topon_max_global.AdTopOnMaxGlobalManager", false, false),
    Adgo_Global("Adgo", "com.arcsoft.ads_adgo_global.AdAdgoGlobal", true, false),
    Pangle("csj", "com.arcsoft.ads_pangle.AdPangleManager", false, false),
    GDT("ylh", "com.arcsoft.ads_gdt.AdGdtManager" , false, false),
    KS("kslm","com.arcsoft.ads_ks.AdKsManager" , false, false),
    BDLM("bdlm","com.arcsoft.ads_bdlm.AdBdlmManager" , false, false),
    Custom("HZDH", "", false, true),
    BEIZI("adscope", "com.arcsoft.ads_beizi.AdBeiziManager", false, false),
    QuMen("QuMen", "com.arcsoft.ads_qumen.AdQuMenManager", false, false),
    TradPlus("JAYR", "com.arcsoft.ads_tradplus.AdTradPlusManager", false, false),
    ;

    /**
     * Builds a throwaway instance through the public no-argument constructor and discards it. Any
     * Throwable yields false, whether from a missing class, a missing constructor, a constructor
     * failure or a failed cast.
     */
    fun isAvailable(): Boolean {
        try {
            Class.forName(className).getConstructor().newInstance() as IDHAds
            return true
        } catch (t: Throwable) {
            return false
        }
    }

    /**
     * Example: GOOGLE prints as GOOGLE-admob.
     */
    override fun toString(): String {
        return "$name-$key"
    }

    companion object {
        fun fromKey(key: String?): AdsType? {
            if (key == null) {
                return null
            }
            for (item in AdsType.values()) {
                // Matching ignores case, so "topon" and "TOPON" both give TopOn_Global; no match
                // returns null.
                if (item.key.equals(key, true)) {
                    return item
                }
            }
            return null
        }
    }

}
