package thirdparty

import android.content.Intent
import host.FragmentHost

/**
 * A sign-in provider (WeChat, Facebook, Google): whether its app is there, and the call that
 * starts its sign-in; the result arrives in ThirdPartyLoginModel.
 */
interface ThirdPartyLoginProvider {
    fun supportWeChatLogin(environment: FragmentHost): Boolean
    fun supportFaceBookLogin(environment: FragmentHost): Boolean
    fun isWeChatInstalled(environment: FragmentHost): Boolean
    fun isFaceBookInstalled(environment: FragmentHost): Boolean
    fun isGoogleInstalled(environment: FragmentHost): Boolean
    fun callWeChatLogin(environment: FragmentHost)
    fun callFaceBookLogin(environment: FragmentHost)
    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
