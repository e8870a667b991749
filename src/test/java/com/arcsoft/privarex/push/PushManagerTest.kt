package com.arcsoft.privarex.push

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On a phone without Huawei services the push manager's proxy hands every call to the FCM
 * provider; the FCM stand-in issues no token, so none is kept.
 */
@RunWith(RobolectricTestRunner::class)
class PushManagerTest {

    @Test
    fun nonHuaweiPhoneUsesFcmWhichGivesNoToken() {
        val push = PushManager.getInstance()
        assertEquals(26, push.osType)

        push.requestToken()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(push.token)
    }
}
