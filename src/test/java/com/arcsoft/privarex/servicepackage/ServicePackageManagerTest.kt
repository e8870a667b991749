/*
 * Checks ServicePackageManager's results by writing package JSON into StandInCloud under a key per
 * user ("user:1001"), per camera trial ("trial:") and per camera cloud allowance ("cloud:"), then
 * calling the matching refresh. buy() replaces the user's list with one package of type "13" that
 * began a day ago and ends endInMs from now, then refreshes. aiStatus reads back the status of the
 * AI entry.
 */
package com.arcsoft.privarex.servicepackage

import cloudserver.StandInCloud
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.CloudTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's packages through ServicePackageManager against the stand-in purchase server. */
@RunWith(RobolectricTestRunner::class)
class ServicePackageManagerTest : CloudTestSupport() {

    /**
     * first throws if no AI entry exists, so the list must include one even when unpaid, reported
     * as UserServiceNon.
     */
    private fun aiStatus() =
        ServicePackageManager.getUserServicePackageList().first { it.packageType == UserServicePackageType.AI }.status

    /**
     * 86_400_000 ms is one day. For example, buy(2 days, "0") gives a package that started a day
     * ago and ends two days from now.
     */
    private fun buy(endInMs: Long, autoPayment: String) {
        val now = System.currentTimeMillis()
        StandInCloud.setPackage(
            "user:1001",
            "[{\"packageType\":\"13\",\"paymentType\":\"1\",\"autoPayment\":\"$autoPayment\"," +
                "\"startTime\":\"${now - 86_400_000L}\",\"endTime\":\"${now + endInMs}\"}]"
        )
        runBlocking { ServicePackageManager.refreshUserServicePackage() }
    }

    @Test
    fun unpaidUntilTheTestSetsAPackage() {
        runBlocking { ServicePackageManager.refreshUserServicePackage() }
        assertFalse(ServicePackageManager.hasAiServicePackage())
        assertEquals(ServicePackageStatus.UserServiceNon, aiStatus())

        // An end 30 days away is outside the 7-day window, so the status is Normal.
        buy(30L * 86_400_000L, "0")
        assertTrue(ServicePackageManager.hasAiServicePackage())
        assertEquals(ServicePackageStatus.UserServiceNormal, aiStatus())
    }

    @Test
    fun deviceTrialOnlyWhenTheTestAllowsIt() {
        val camera = CameraInfo().apply { setSrcId("cam-001") }
        ServicePackageManager.refreshFreeService(listOf(camera))
        assertFalse(camera.isCloudFree())

        StandInCloud.setPackage("trial:cam-001", "[{\"packageType\":\"1\"}]")
        ServicePackageManager.refreshFreeService(listOf(camera))
        assertTrue(camera.isCloudFree())
        assertFalse(camera.isServicePackageFree(ServicePackageType.SmartFiltering))
    }

    /** Expiry rule: within 7 days a package shows as expiring soon, unless it renews itself. */
    @Test
    fun expiringSoonUnlessAutoRenewed() {
        buy(2L * 86_400_000L, "0")
        assertEquals(ServicePackageStatus.UserServiceExpiredSoon, aiStatus())
        // Same two-day end, but autoPayment "1" keeps the status Normal.
        buy(2L * 86_400_000L, "1")
        assertEquals(ServicePackageStatus.UserServiceNormal, aiStatus())
    }

    /** One camera's base cloud refresh (as after its activation) keeps the other cameras' state. */
    @Test
    fun oneCamerasBaseCloudRefreshKeepsTheOthers() {
        val porch = CameraInfo().apply { setSrcId("porch-1") }
        val yard = CameraInfo().apply { setSrcId("yard-1") }
        // Only porch gets a record, an empty array, and that still counts as allowed.
        StandInCloud.setPackage("cloud:porch-1", "[]")
        ServicePackageManager.refreshBaseCloudAllow(listOf(porch, yard))
        assertTrue(ServicePackageManager.hasBaseCloudAllow("porch-1"))

        // A refresh naming only yard must leave porch's earlier allowance in place.
        ServicePackageManager.refreshBaseCloudAllow(listOf(yard))
        assertTrue(ServicePackageManager.hasBaseCloudAllow("porch-1"))
    }
}
