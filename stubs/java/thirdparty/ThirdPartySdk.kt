/*
 * Stand-in for the sign-in SDKs (WeChat, Facebook, Google): they are not rebuilt. No sign-in app
 * counts as installed and every sign-in is refused, unless a test sets the result it should give.
 */
package thirdparty

import android.content.Intent
import com.arcsoft.closeli.ThirdPartyLoginModel
import host.FragmentHost

class ThirdPartySdk {
    /** What a WeChat sign-in answers; null: WeChat is not installed. */
    var weChatResult: ThirdPartyLoginModel.WeChatAuthResult? = null

    /** What a Facebook sign-in answers; null: Facebook is not installed. */
    var faceBookResult: ThirdPartyLoginModel.FaceBookAuthResult? = null

    private val provider = object : ThirdPartyLoginProvider {
        override fun supportWeChatLogin(environment: FragmentHost) = weChatResult != null
        override fun supportFaceBookLogin(environment: FragmentHost) = faceBookResult != null
        override fun isWeChatInstalled(environment: FragmentHost) = weChatResult != null
        override fun isFaceBookInstalled(environment: FragmentHost) = faceBookResult != null
        override fun isGoogleInstalled(environment: FragmentHost) = false

        override fun callWeChatLogin(environment: FragmentHost) {
            ThirdPartyLoginModel.weChatAuthResult.postValue(
                weChatResult ?: ThirdPartyLoginModel.WeChatAuthResult(ThirdPartyLoginModel.AuthResultState.FAIL, null, -1)
            )
        }

        override fun callFaceBookLogin(environment: FragmentHost) {
            ThirdPartyLoginModel.faceBookAuthResult.postValue(
                faceBookResult ?: ThirdPartyLoginModel.FaceBookAuthResult(ThirdPartyLoginModel.AuthResultState.FAIL, "", "", "", "")
            )
        }

        override fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    fun manager(): ThirdPartyLoginProvider = provider

    companion object {
        @JvmStatic
        val instance = ThirdPartySdk()
    }
}
