package com.arcsoft.privarex.dialog

import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.fragment.AccountPagesTest.signIn
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The region wizard finds the phone's country from its time zone in the cloud's list; the app's region changes to it and is kept for the next start. */
@RunWith(RobolectricTestRunner::class)
class UserNotSelectRegionWizardDialogTest : CloudTestSupport() {
    private val zone = TimeZone.getDefault()

    @After
    fun zoneAgain() = TimeZone.setDefault(zone)

    @Test
    fun regionFromTheTimeZoneIsShownAndKept() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        signIn("demo@example.com", "demo1234")
        // over the main screen, where the app stands when it asks
        val activity = Robolectric.buildActivity(NewMainActivity::class.java).setup().get()
        var saved = false
        val dialog = UserNotSelectRegionWizardDialog(activity, {}, { saved = true })
        dialog.show()

        waitFor { dialog.viewBinding.btnSave.isEnabled }
        assertEquals("en", dialog.viewBinding.tvRegionSelected.text.toString())
        waitFor { AppCountryManager.currentCountry.district == "US" }
        waitFor { "US" == EncryptPreference.getInstance(activity, "GeneralInfo").getString("AppCountryManager.CACHE_COUNTRY_KEY", "") }

        dialog.viewBinding.btnSave.performClick()
        assertTrue(saved)
    }
}
