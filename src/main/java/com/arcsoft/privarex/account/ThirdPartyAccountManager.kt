/*
 * Binds, unbinds and looks up third-party accounts for the signed-in user through the Privarex
 * cloud client. Each public entry point except getAccountStatus first checks CloudManager's uid;
 * if it is negative, getUid logs in with the stored token before the matching WithUid helper runs.
 * The helpers send the uid as a string together with the fixed id "com.cloud365.aws", and reduce
 * each cloud reply to a Boolean or a (success, code) pair for the caller. Only getAccountStatus
 * moves its answer to the UI thread; the other callbacks are invoked directly inside the cloud
 * callbacks.
 */
package com.arcsoft.privarex.account

import host.FragmentHost
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cloud.CloudManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.v2.clhttpclient.api.model.CloudLoginResult
import com.v2.clhttpclient.api.model.CloudRequestResult
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResult
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResultV2
import com.v2.clhttpclient.api.model.CloudWxOfficialAccountStatusResult
import com.v2.clsdk.common.Logger
import com.blankj.utilcode.util.ThreadUtils

object ThirdPartyAccountManager {
    const val TAG = "ThirdPartyAccountManager"

    const val ThirdParty_Weixin = 0
    const val ThirdParty_Weixin_Str = "wechat"
    const val ThirdParty_Facebook = 1
    const val ThirdParty_Facebook_Str = "facebook"
    const val ThirdParty_Google = 2
    const val ThirdParty_Google_Str = "google"

    /**
     * A private constant, so the unbind path it selects is fixed for the whole program.
     */
    private val isWechat = false

    fun getAccountStatus(then: (List<CloudThirdPartyUserInfoResultV2.UserInfo>?) -> Unit) {
        // the cloud answers on its worker thread; the pages set their views from this answer
        getAccountBindStatus2 { info -> ThreadUtils.runOnUiThread { then(info) } }
    }

    fun getOfficialAccountStatus(then: (Boolean) -> Unit) {
        // Only a negative uid counts as unknown here; a uid of 0 goes straight on to the lookup.
        if (CloudManager.getInstance().uid < 0) {
            getUid {
                getNamorWechatUserInfo(then)
            }
        } else {
            getNamorWechatUserInfo(then)
        }
    }

    /**
     * The fragment wins over the activity when both are given. The callback gets (true, 0) on
     * success, (false, cloud code) when the cloud rejects the request, and (false, -1) when the
     * response is missing, authorization fails or the type is not WeChat.
     */
    fun bindThirdAccount(
        fragment: Fragment?,
        activity: FragmentActivity? = null,
        type: Int,
        then: (Boolean, Int) -> Unit
    ) {
        if (CloudManager.getInstance().uid < 0) {
            getUid {
                bindThirdAccountWithUid(fragment, activity, type, then)
            }
        } else {
            bindThirdAccountWithUid(fragment, activity, type, then)
        }
    }

    fun unBindThirdAccount(then: (Boolean) -> Unit) {
        if (CloudManager.getInstance().uid < 0) {
            getUid {
                unBindThirdAccountWithUid(then)
            }
        } else {
            unBindThirdAccountWithUid(then)
        }
    }

    private fun unBindThirdAccountWithUid(then: (Boolean) -> Unit) {
        // With isWechat fixed at false, every unbind request goes to the Facebook call.
        if (isWechat) {
            unBindWechatWithUid(then)
        } else {
            unBindFacebookWithUid(then)
        }
    }

    private fun unBindWechatWithUid(then: (Boolean) -> Unit) {
        Privarex.getInstance().unBindWeChat<CloudRequestResult>(
            "com.cloud365.aws",
            CloudManager.getInstance().uid.toString()
        ) {
            // A null reply counts as failure, just like a non-zero code.
            if (it != null && it.code == 0) {
                then(true)
            } else {
                then(false)
            }
        }
    }


    private fun unBindFacebookWithUid(then: (Boolean) -> Unit) {
        Privarex.getInstance().unBindFacebook<CloudRequestResult>(
            "com.cloud365.aws",
            CloudManager.getInstance().uid.toString()
        ) {
            if (it != null && it.code == 0) {
                then(true)
            } else {
                then(false)
            }
        }
    }

    private fun bindFacebookWithUid(fragment: Fragment, then: (Boolean, Int) -> Unit) {
        // The callback's id is sent to the cloud only after the Facebook authorization reports
        // SUCCESS.
        ThirdPartyLoginModel.refreshFaceBookResult(FragmentHost(fragment)) {
            if (it.state == ThirdPartyLoginModel.AuthResultState.SUCCESS) {
                Privarex.getInstance().bindFacebook<CloudRequestResult>(
                    "com.cloud365.aws", CloudManager.getInstance().uid.toString(), it.id
                ) {
                    // A null reply makes it?.code null, so it is reported as (false, -1).
                    if (it?.code == 0)
                        then(true, 0)
                    else
                        then(false, it?.code ?: -1)
                }
            } else
                then(false, -1)
        }
    }

    private fun bindWeChatWithUid(fragment: Fragment?, activity: FragmentActivity?, then: (Boolean, Int) -> Unit) {
        // The host is built from the fragment if one is given, otherwise from the activity.
        val context = if (fragment != null) {
            FragmentHost(fragment)
        } else activity?.let {
            FragmentHost(it)
        }

        // If both fragment and activity are null, no authorization starts and the callback is
        // never called.
        context?.let { c ->
            ThirdPartyLoginModel.refreshWeChatCode(c) {
                if (it.state == ThirdPartyLoginModel.AuthResultState.SUCCESS) {
                    com.arcsoft.privarex.Privarex.getInstance().bindWeChat<CloudRequestResult>(
                        "com.cloud365.aws", CloudManager.getInstance().uid.toString(), it.code
                    ) {
                        if (it?.code == 0)
                            then(true, 0)
                        else
                            then(false, it?.code ?: -1)
                    }
                } else
                    then(false, -1)
            }
        }
    }

    private fun bindThirdAccountWithUid(
        fragment: Fragment?,
        activity: FragmentActivity?,
        type: Int,
        then: (Boolean, Int) -> Unit
    ) {
        // Only ThirdParty_Weixin starts a binding; every other value, including Facebook and
        // Google, answers (false, -1) at once.
        when (type) {
            ThirdParty_Weixin -> bindWeChatWithUid(fragment, activity, then)
            ThirdParty_Facebook -> then(false, -1)
            ThirdParty_Google -> then(false, -1)
            else -> then(false, -1)
        }
    }

    // Logs in with the stored token so that a valid uid is known before the account calls.
    private fun getUid(then: () -> Unit) {
        Privarex.getInstance().login<CloudLoginResult>(CloudManager.getInstance().token) {
            if (it != null) {
                // The reply is accepted only when the code is 0 and the uid is positive. For
                // example, code 0 with uid 0 leaves the stored uid untouched.
                val result = if (it.code == 0 && it.uid > 0) {
                    it
                } else {
                    null
                }

                result?.let { right ->
                    CloudManager.getInstance().accountInfo.uid = right.uid
                }
            }
            // This runs whether the login succeeded or not, so the follow-up call can still see a
            // negative uid.
            then()
        }
    }

    private fun getNamorWechatUserInfo(then: (Boolean) -> Unit) {
        then(false)
    }


    private fun namorWechatUserInfoResult(then: (Boolean) -> Unit, result: CloudWxOfficialAccountStatusResult?) {
        Logger.log("ThirdPartyAccountManager", "result $result")

        // For example, code 0 with data true gives true, while a non-zero code, a null reply or
        // null data all give false.
        then(
            result?.let { cloudWxOfficialAccountStatusResult ->
                if (cloudWxOfficialAccountStatusResult.code == 0) {
                    cloudWxOfficialAccountStatusResult
                } else null
            }?.data ?: false
        )
    }

    private fun getAccountBindStatus2(then: (List<CloudThirdPartyUserInfoResultV2.UserInfo>?) -> Unit) {
        // The lookup is keyed by unifiedId rather than uid, which is why getAccountStatus needs no
        // getUid step first.
        Privarex.getInstance().thirdPartyUserInfoV2<CloudThirdPartyUserInfoResultV2>(CloudManager.getInstance().unifiedId) {
            then(
                if (it != null && it.code == 0) {
                    it.data
                } else null
            )
        }
    }

    private fun getAccountBindStatus(type: Int, then: (Boolean) -> Unit) {
        // The result is true only when the reply exists, its code is 0, data is present and
        // bindingStatus equals 1; a bindingStatus of 0 gives false.
        Privarex.getInstance().thirdPartyUserInfo<CloudThirdPartyUserInfoResult>(CloudManager.getInstance().uid.toString(), type) {
            then(
                it != null && it.code == 0 && it.data != null && it.data!!.bindingStatus == 1
            )
        }
    }
}
