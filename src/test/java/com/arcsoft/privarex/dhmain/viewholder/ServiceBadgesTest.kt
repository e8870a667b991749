package com.arcsoft.privarex.dhmain.viewholder

import cloudserver.StandInCloud
import com.arcsoft.closeli.dhmain.viewholder.ValueAddedServiceRes
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.privarex.servicepackage.userServicePackageList
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The value-added service badges a device tile shows, from the stand-in purchase server's
 * answers: unpaid cameras get the plain cloud badge (a tap buys), a camera allowed a free trial
 * the "free" corner, and the account's AI service its unpaid badge.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceBadgesTest : CloudTestSupport() {

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
    }

    @Test
    fun unpaidAndTrialBadges() {
        val cameras = loadSeedCameras()
        StandInCloud.setPackage("trial:cam-002", "[{\"packageType\":\"1\"}]")
        // the manager keeps its packages for the process: start from what the cloud answers now
        ServicePackageManager.servicePackageMap.clear()
        ServicePackageManager.userServicePackageList.clear()
        ServicePackageManager.refreshFreeService(cameras)
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        val garden = DeviceListManager.getInstance().findCamera("cam-002", Int.MIN_VALUE)!!

        val unpaid = front.getBaseServicePackageRes()
        assertEquals(ValueAddedServiceRes.CLOUD_SERVICE_NON, unpaid)
        assertEquals(0, unpaid!!.cornerIcon)

        val trial = garden.getBaseServicePackageRes()
        assertEquals(ValueAddedServiceRes.CLOUD_SERVICE_FREE, trial)
        assertEquals("Free", RuntimeEnvironment.getApplication().getString(trial!!.cornerText))

        val ai = front.userServicePackageList.first { it.packageType == UserServicePackageType.AI }
        assertEquals(ValueAddedServiceRes.AI_NON, ai.getRes())
    }
}
