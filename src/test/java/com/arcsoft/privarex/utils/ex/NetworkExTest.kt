package com.arcsoft.privarex.utils.ex

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import java.time.Duration

/**
 * A request for a Wi-Fi network while the phone reaches none: the request ends (the system's
 * onUnavailable once its time is up), so the waiting caller goes on without a bound network.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NetworkExTest.ShadowRequestTimeout::class])
class NetworkExTest {

    /** The system's side of a request with a time limit: no network matches, so onUnavailable comes when it is up. */
    @Implements(ConnectivityManager::class)
    class ShadowRequestTimeout : ShadowConnectivityManager() {
        @Implementation
        override fun requestNetwork(request: NetworkRequest, networkCallback: NetworkCallback, timeoutMs: Int) {
            super.requestNetwork(request, networkCallback, timeoutMs)
            Handler(Looper.getMainLooper()).postDelayed({
                if (networkCallbacks.contains(networkCallback)) networkCallback.onUnavailable()
            }, timeoutMs.toLong())
        }
    }

    private fun waitAMinute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
    }

    @Test
    fun wifiRequestWithNoWifiRunsTheBlockUnbound() {
        var ranWith: Boolean? = null
        CoroutineScope(Dispatchers.Unconfined).launch { ranWith = requestWithWifi { it } }
        waitAMinute()

        assertEquals(false, ranWith)
        assertNull(currentBindNetwork())
    }

    @Test
    fun bindingWifiWithNoWifiReturnsUnbound() {
        var returned = false
        CoroutineScope(Dispatchers.Unconfined).launch {
            bindWifiNetwork()
            returned = true
        }
        waitAMinute()

        assertTrue(returned)
        assertNull(currentBindNetwork())
    }
}
