/*
 * Keeps the logged-in cloud account and a map of region lists in one process-wide instance. The
 * getters read the current AccountInfo, which logout and resetAccountInfo replace with a fresh,
 * empty object. setRegionMap installs the map that getRegions looks up. release empties that map
 * and drops the instance, so the next getInstance starts with an empty account.
 */
package cloud;

import android.text.TextUtils;

import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clsdk.common.Logger;

import java.util.List;
import java.util.Map;

public final class CloudManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile CloudManager instance = null;

    private AccountInfo accountInfo = new AccountInfo();

    private Map<String, List<RegionInfo>> regionMap;
    public CloudLoginResult cloudLoginResult = new CloudLoginResult();

    public static CloudManager getInstance() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    public String getAccount() {
        return accountInfo.getAccount();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getEmail() {
        return accountInfo.getEmail();
    }

    public String getPassword() {
        return accountInfo.getPassword();
    }

    public String getPhoneNumber() {
        return accountInfo.getPhoneNumber();
    }

    /**
     * Returns null both before setRegionMap is called and when the region key is absent from the
     * map.
     */
    public List<RegionInfo> getRegions(String region) {
        if (regionMap != null) {
            return regionMap.get(region);
        }
        return null;
    }

    public String getShortToken() {
        return accountInfo.getShortToken();
    }

    public String getToken() {
        return accountInfo.getToken();
    }

    public long getUid() {
        return accountInfo.getUid();
    }

    public String getUnifiedId() {
        return accountInfo.getUnifiedId();
    }

    public boolean isLoggedIn() {
        // True only with a non-empty account plus a non-empty password or token; an account alone
        // counts as logged out.
        return !TextUtils.isEmpty(accountInfo.getAccount())
                && (!TextUtils.isEmpty(accountInfo.getPassword())
                || !TextUtils.isEmpty(accountInfo.getToken()));
    }

    public void logout() {
        Logger.info("CloudManager", ">>>>logoutCloud");
        accountInfo = new AccountInfo();
        if (regionMap != null) {
            // The map is stored by reference in setRegionMap, so this empties the caller's own map
            // object too.
            regionMap.clear();
        }
    }

    /**
     * Unlike logout, this leaves the region map untouched.
     */
    public void resetAccountInfo() {
        accountInfo = new AccountInfo();
    }

    public void setRegionMap(Map<String, List<RegionInfo>> regionMap) {
        this.regionMap = regionMap;
    }

    public void release() {
        if (regionMap != null) {
            regionMap.clear();
        }
        instance = null;
    }

}
