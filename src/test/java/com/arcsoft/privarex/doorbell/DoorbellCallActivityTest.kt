package com.arcsoft.privarex.doorbell

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.widget.TextView
import com.arcsoft.closeli.dhmain.NotificationHandler
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.privarex.R
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.doorbell.voicechanger.VoiceType
import com.arcsoft.privarex.doorbell.voicechanger.VoiceTypeCacheUseCase
import com.arcsoft.privarex.push.FCMMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privarex.devicecomponents.DeviceListManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.call.CallTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The seed's doorbell rings by push; its call page opens from the
 * notification, rings, answers (talking, with its timer), records the call, sends a quick reply,
 * changes the voice and hangs up; an unanswered call times out; without the microphone nobody talks.
 * With the toolbox's auto-answer switch on, the page answers by itself.
 */
@RunWith(RobolectricTestRunner::class)
class DoorbellCallActivityTest : CallTestSupport<DoorbellCallActivity>() {
    private val ringing get() = shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating

    /** The latest toast's text (utilcode's toasts show it in their own view). */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun text(id: Int) = screen!!.get().findViewById<TextView>(id).text.toString()

    /** The doorbell's ring reaches the phone as a push; its tap opens the call page from the home screen. */
    private fun ringAndOpen(): DoorbellCallActivity {
        val rang = System.currentTimeMillis()
        Robolectric.setupService(FCMMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("app").setData(
            hashMapOf("DeviceID" to "bell-001", "msgType" to "ntf_57", "msgDateTime" to rang.toString(), "title" to "Doorbell", "body" to "Someone rang")).build())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(rang.toInt())
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val launch = shadowOf(app).nextStartedActivity
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(NotificationHandler.checkNotify(home, launch, false))
        val call: Intent = shadowOf(home).nextStartedActivity
        assertEquals(DoorbellCallActivity::class.java.name, call.component!!.className)
        screen = Robolectric.buildActivity(DoorbellCallActivity::class.java, call).setup()
        return screen!!.get()
    }

    @Test
    fun ringAnswerTalkRecordReplyAndHangUp() {
        val page = ringAndOpen()
        val bell = DeviceListManager.getInstance().findCamera("bell-001", Int.MIN_VALUE)!!
        assertEquals("Doorbell", text(R.id.tv_call_name))
        assertTrue(ringing)

        // answered: the system asks for the microphone (the manifest declares it) while the page connects; allowed, it talks
        page.findViewById<TextView>(R.id.bt_answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.call_state_loading), text(R.id.tv_call_state))
        allowRequested(Manifest.permission.RECORD_AUDIO)
        waitWithClock { text(R.id.tv_call_state) == page.getString(R.string.call_state_talking) }
        assertTrue(bell.isAudioTalking)
        assertFalse(ringing)
        waitWithClock { text(R.id.tv_talk_time).startsWith("00:00:0") }

        // the call is recorded (into the phone's videos, the storage allowed)
        page.findViewById<TextView>(R.id.bt_record).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        allowRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        waitWithClock { text(R.id.bt_record) == page.getString(R.string.call_record_stop) }
        page.findViewById<TextView>(R.id.bt_record).performClick()
        waitWithClock { toastText() == page.getString(R.string.call_record_saved) }

        // a quick reply from the cloud's doorbell voices goes to the camera, which plays it
        page.findViewById<TextView>(R.id.bt_quick_reply).performClick()
        val replies = ShadowDialog.getLatestDialog()
        waitWithClock { replies.findViewById<TextView>(R.id.tv_name)?.text == "Please wait a moment" }
        replies.findViewById<android.view.View>(R.id.item_quick_reply).performClick()
        waitWithClock { toastText() != page.getString(R.string.call_record_saved) }
        assertEquals(page.getString(R.string.quick_reply_sent), toastText())
        assertTrue(org.json.JSONObject(com.arcsoft.fullrelayjni.TCPBufferProxy.getCamera("bell-001")).has("replyVoice"))

        // the clown voice goes to the camera's talker and is kept for the doorbell
        page.findViewById<TextView>(R.id.bt_voice_changer).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.bt_clown_sound).performClick()
        assertEquals(8f, bell.voiceConversion)
        assertEquals(VoiceType.ClownSound, VoiceTypeCacheUseCase(bell)())

        page.findViewById<TextView>(R.id.bt_hang_up).performClick()
        assertTrue(page.isFinishing)
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(bell.isAudioTalking)
    }

    @Test
    fun unansweredCallTimesOutAndNoMicrophoneNoTalk() {
        val page = ringAndOpen()
        // no microphone permission: answering asks for it, and nobody talks
        page.findViewById<TextView>(R.id.bt_answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is RequestPermissionDialog)
        assertFalse(DeviceListManager.getInstance().findCamera("bell-001", Int.MIN_VALUE)!!.isAudioTalking)
        screen!!.pause().stop().destroy()

        // a new ring nobody answers: the page closes before the call's valid time ends
        val second = ringAndOpen()
        assertFalse(second.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26))
        assertTrue(second.isFinishing)
        assertFalse(ringing)
    }

    @Test
    fun theToolboxSwitchAnswersTheCallByItself() {
        DebugConfig.autoAnswerDoorbellCall = true
        try {
            val page = ringAndOpen()
            // nobody taps Answer: the page asks for the microphone and, allowed, talks
            allowRequested(Manifest.permission.RECORD_AUDIO)
            waitWithClock { text(R.id.tv_call_state) == page.getString(R.string.call_state_talking) }
            assertFalse(ringing)
        } finally {
            DebugConfig.autoAnswerDoorbellCall = false
        }
    }
}
