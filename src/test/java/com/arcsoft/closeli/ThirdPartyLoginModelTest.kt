/*
 * Checks that ThirdPartyLoginModel's WeChat phone sign-in and register still call back, with -1,
 * when the flow fails. weChatHost sets the model's static login way and a SUCCESS auth result,
 * then hosts a set-up FragmentActivity. tearDown puts both statics back so they do not reach later
 * tests.
 */
package com.arcsoft.closeli

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.cloud.LoginCloudCallback
import com.arcsoft.closeli.cloud.RegisterAccountTask
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import host.FragmentHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A WeChat phone sign-in or register that fails on the way (here the cloud SDK is not started) still answers. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginModelTest {

    private fun weChatHost(): FragmentHost {
        ThirdPartyLoginModel.loginWay = ThirdPartyLoginModel.LoginWay.ThirdPartyWeChat
        ThirdPartyLoginModel.weChatAuthResult.value = ThirdPartyLoginModel.WeChatAuthResult(ThirdPartyLoginModel.AuthResultState.SUCCESS, "code", 0)
        return FragmentHost(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
    }

    @After
    fun tearDown() {
        ThirdPartyLoginModel.loginWay = ThirdPartyLoginModel.LoginWay.Default
        ThirdPartyLoginModel.weChatAuthResult.value = null
    }

    @Test
    fun weChatPhoneLoginAnswersAFailure() {
        // null marks that no answer has come yet.
        var code: Int? = null
        ThirdPartyLoginModel.loginByPhoneVerificationCode(weChatHost(), "13800000000", "86", "1234", LoginCloudCallback { result, _ -> code = result })
        // The callback may come later, so waitFor polls until it has set code; the test then
        // expects -1.
        waitFor { code != null }
        assertEquals(-1, code)
    }

    @Test
    fun weChatPhoneRegisterAnswersAFailure() {
        var code: Int? = null
        ThirdPartyLoginModel.registerByPhoneVerificationCode(weChatHost(), "13800000000", "pass1234", "1234", RegisterAccountTask.CloudRegisterCallback { result, _ -> code = result })
        waitFor { code != null }
        assertEquals(-1, code)
    }
}
