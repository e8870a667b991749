package com.arcsoft.privarex.dhmain2.main

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.AppSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The reminder to rate the app. */
@RunWith(RobolectricTestRunner::class)
class RateAppHelperTest {

    @Test
    fun rateOpensTheStoreOnceAndWithoutPlayServicesNothingAsks() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val preferences = EncryptPreference.getInstance(activity, "GeneralInfo")

        // this build asks for ratings, but a phone without Google Play services is never asked
        assertTrue(AppSetting.SUPPORTRATE)
        RateAppHelper.remindUsersToRate(activity)
        assertEquals(-1L, preferences.getLong("RateTimestamp", -1L))

        // when the 30 days are up: the dialog; "rate now" opens the store page and ends all reminders
        RateAppHelper.showDialogToRemind(activity, preferences)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.cv_rate_now).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + activity.packageName, store.dataString)
        assertEquals(0L, preferences.getLong("RateTimestamp", -1L))
    }
}
