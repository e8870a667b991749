package profile

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.settings.bean.Profile

/** A device's current profile from the cloud: by owner, device and channel, or with a shared device's token. */
object ProfileApi {
    fun getProfile(srcId: String?, did: String?, channelNo: Int, callback: CLCallback<Profile?>) {
        Privarex.getInstance().getCurrentSetting(srcId, did, channelNo, callback)
    }

    fun getProfileWithToken(srcId: String?, did: String?, channelNo: Int, token: String, callback: CLCallback<Profile?>) {
        Privarex.getInstance().getCurrentSetting(srcId, did, channelNo, token, callback)
    }
}
