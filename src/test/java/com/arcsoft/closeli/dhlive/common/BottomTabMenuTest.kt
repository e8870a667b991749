/*
 * Checks each BottomTabMenu entry's supportChecker against the seeded cameras. Before filtering,
 * every camera gets a setting profile that reports light as supported. Five candidate tabs are
 * then filtered in a fixed order and compared with the expected list. The owned cam-001 keeps
 * Light and Share, and the shared cam-003 keeps none, even with light forced on. After each test,
 * both singletons are released.
 */
package com.arcsoft.closeli.dhlive.common

import cloud.CloudManager
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import com.v2.settings.bean.GeneralBean
import com.v2.settings.bean.SettingProfile
import com.v2.settings.bean.SupportValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The multi-channel tab bar shows a tab only where the camera supports it; a shared camera loses the owner's tabs. */
@RunWith(RobolectricTestRunner::class)
class BottomTabMenuTest : CloudTestSupport() {

    /**
     * loadSeedCameras fills these singletons, so they are released to keep one test's cameras out
     * of the next.
     */
    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /**
     * Overwrites the camera's own settingProfile. The result keeps the order of the candidate
     * list, which is why the assertions can compare whole lists.
     */
    private fun shown(camera: CameraInfo): List<BottomTabMenu> {
        camera.settingProfile = SettingProfile().apply {
            general = GeneralBean().apply { light = SupportValue<String>().apply { support = 1; value = "1" } }
        }
        return listOf(BottomTabMenu.Siren, BottomTabMenu.Light, BottomTabMenu.Share, BottomTabMenu.FeedingRecord, BottomTabMenu.Sort)
            .filter { it.supportChecker(camera) }
    }

    @Test
    fun unsupportedTabsAreHidden() {
        loadSeedCameras()

        val own = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        assertEquals(listOf(BottomTabMenu.Light, BottomTabMenu.Share), shown(own))
        val shared = DeviceListManager.getInstance().findCamera("cam-003", Int.MIN_VALUE)!!
        assertEquals(emptyList<BottomTabMenu>(), shown(shared))
    }
}
