/*
 * Drives the settings screen's JavaScript bridge the way its page script does. Before each test,
 * seed cameras are loaded and DHSettingActivity is opened for cam-001 from
 * JumpUitl.createSettingIntent. Each fromPage call posts one message through AppStart.postFromPage
 * and collects what the bridge sends back for that callback id. Tests then check those answers,
 * StandInCloud.state(), the camera state in TCPBufferProxy, the DeviceListManager, or the next
 * started activity. After each test the screen is destroyed and the device and cloud managers are
 * released.
 */
package com.arcsoft.closeli.dhsetting

import android.os.Looper
import android.webkit.WebView
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.start.AppStart
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.device.functions.digitalFence.DigitalFenceActivity
import com.arcsoft.privarex.widget.IrregularBoxSelectionView
import android.view.MotionEvent
import cloud.CloudManager
import cloudserver.StandInCloud
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import dispatcher.CameraMessageDispatcher
import device.CameraListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The settings page's calls through the bridge, as its script makes them: the device-setting
 * protocol, general and low-power protocols, camera messages, alarm voices and the user files.
 */
@RunWith(RobolectricTestRunner::class)
class SettingPageBridgeTest : CloudTestSupport() {

    private lateinit var screen: ActivityController<DHSettingActivity>
    private lateinit var web: WebView
    /**
     * Replaced on each fromPage call with the data of every message collected for that call; an
     * entry is null when the message carried no data object.
     */
    private val answers = ArrayList<JSONObject?>()
    /**
     * Counts posted messages so each callback id is unique within a test: cb_1, cb_2 and so on.
     */
    private var sent = 0

    @Before
    fun openSettings() {
        // Seed cameras are loaded first because the intent, and the findCamera calls later, name
        // cam-001.
        loadSeedCameras()
        // Int.MIN_VALUE is passed here and again to every findCamera call for this camera.
        val intent = JumpUitl.createSettingIntent(IPCamApplication.getContext(), "cam-001", TOKEN, Int.MIN_VALUE)
        screen = Robolectric.buildActivity(DHSettingActivity::class.java, intent).setup()
        web = screen.get().findViewById(R.id.bw_doorbell_setting)
    }

    @After
    fun close() {
        screen.pause().stop().destroy()
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /**
     * A message from the page, posted as the start command's page: step posts it; what the bridge hands the page
     * within [wait] (its answer, the app's messages) is kept for [answer].
     */
    private fun fromPage(data: JSONObject, wait: Duration = Duration.ofSeconds(15)) {
        val callbackId = "cb_" + (++sent)
        // The page's data is wrapped as {"messageType":"message","data":...}, and the bridge
        // answers under the fresh callback id.
        AppStart.postFromPage(web, JSONObject().put("messageType", "message").put("data", data).toString(), callbackId)
        // Clearing after posting still drops the previous call's answers before the new ones are
        // collected for up to the given wait.
        answers.clear()
        answers.addAll(AppStart.pageAnswers(web, callbackId, wait).map { payload(it) })
        // Runs work the bridge posted to the main looper, such as starting another activity,
        // before the test asserts. Tests that check only such effects pass Duration.ZERO.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The data of a message the page got (an answer or a message of the app). */
    private fun payload(message: JSONObject): JSONObject? =
        JSONObject(message.optString("responseData", message.optString("data"))).optJSONObject("data")

    /** The data of the last message the page got. */
    private fun lastMessage(): JSONObject? = shadowOf(web).lastEvaluatedJavascript?.let { payload(AppStart.toPage(it)) }

    /** The page's answer naming [activity] to its last message. */
    private fun answer(activity: String): JSONObject =
        answers.firstOrNull { it?.optString("activity") == activity } ?: throw AssertionError("no answer $activity; got $answers")

    /**
     * Writes 320 bytes into a file in FileManager's cache directory. The tests below show files
     * outside that directory are refused.
     */
    private fun voiceFile(name: String) = File(FileManager.getInstance().cacheDir, name).apply { writeBytes(ByteArray(320) { it.toByte() }) }

    @Test
    fun pageConvertsTimeZonesAndTellsASleepingStateForTheCamera() {
        fromPage(JSONObject("""{"activity":"getTimezoneOffset","filter":["Asia/Shanghai"]}"""))
        // One zone in the filter gives one entry; without a filter the next test expects an empty
        // array.
        assertEquals(1, answer("getTimezoneOffset").getJSONArray("data").length())
        fromPage(JSONObject("""{"activity":"dvWeakUpStatus"}"""))
        assertEquals("1", answer("dvWeakUpStatus").getString("data"))
    }

    @Test
    fun pageAskingForTimeZoneOffsetsWithoutAFilterGetsAnEmptyAnswer() {
        fromPage(JSONObject("""{"activity":"getTimezoneOffset"}"""))
        assertEquals(0, answer("getTimezoneOffset").getJSONArray("data").length())
    }

    @Test
    fun pageGetsTheWakeWordsTheCameraHolds() {
        fromPage(JSONObject("""{"activity":"getWakeList"}"""))
        val words = answer("getWakeList")
        assertEquals("0", words.getString("code"))
        assertEquals("Hello camera", words.getJSONArray("data").getString(0))
    }

    @Test
    fun aCameraDeletedOnTheServerClosesTheSettingsPages() {
        // The deletion event is dispatched straight to the camera message dispatcher, as a server
        // message would arrive.
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.DeleteCamera, "cam-001", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aRecordedVoiceIsSavedAmongTheUsersFiles() {
        // The count is taken first, so the assertion checks exactly one added file, named by the
        // voice's fileName.
        val before = StandInCloud.state().getAsJsonArray("userFiles").size()
        val voice = voiceFile("hello.g711a")
        fromPage(JSONObject().put("activity", "saveUserFile")
            .put("voice", JSONObject().put("filePath", voice.path).put("fileName", "Hello").put("type", "1")))
        assertEquals("0", answer("saveUserFile").getString("code"))
        val files = StandInCloud.state().getAsJsonArray("userFiles")
        assertEquals(before + 1, files.size())
        assertEquals("Hello", files.last().asJsonObject.get("name").asString)
    }

    @Test
    fun aFileOutsideTheCacheIsNotSavedAmongTheUsersFiles() {
        val before = StandInCloud.state().getAsJsonArray("userFiles").size()
        // The temp file lies in the system temp directory, outside the cache. Only the server's
        // count is checked, so a shorter wait is used.
        val outside = File.createTempFile("keep", ".g711a").apply { writeBytes(ByteArray(320) { it.toByte() }) }
        fromPage(JSONObject().put("activity", "saveUserFile")
            .put("voice", JSONObject().put("filePath", outside.path).put("fileName", "Keep").put("type", "1")), Duration.ofSeconds(5))
        assertEquals(before, StandInCloud.state().getAsJsonArray("userFiles").size())
        outside.delete()
    }

    @Test
    fun aVoiceOfAKindIsUploadedToTheFileServerAndFailsWhenItIsOutOfReach() {
        val voice = voiceFile("door.g711a")
        fromPage(JSONObject().put("activity", "saveRecording").put("voiceType", "alarm").put("fileName", "Door")
            .put("voice", JSONObject().put("filePath", voice.path).put("fileName", "door")))
        assertEquals("0", answer("saveRecording").getString("code"))
        // The stored name is the top-level fileName "Door", not the voice's own fileName.
        assertTrue(StandInCloud.state().getAsJsonArray("storedFiles").any { it.asJsonObject.get("name").asString == "Door" })

        // With the server stopped, the same request must answer code "-1".
        StandInCloud.stop()
        fromPage(JSONObject().put("activity", "saveRecording").put("voiceType", "alarm").put("fileName", "Door 2")
            .put("voice", JSONObject().put("filePath", voice.path).put("fileName", "door")))
        assertEquals("-1", answer("saveRecording").getString("code"))
    }

    @Test
    fun aLocalRecordingIsDeletedOnlyInsideTheCache() {
        val voice = voiceFile("take1.g711a")
        fromPage(JSONObject().put("activity", "deleteRecording").put("voice", JSONObject().put("filePath", voice.path)))
        assertEquals("0", answer("deleteRecording").getString("code"))
        // A file inside the cache is deleted with code "0"; one outside is refused with "-1" and
        // stays on disk.
        assertTrue(!voice.exists())
        val outside = File.createTempFile("keep", ".g711a")
        fromPage(JSONObject().put("activity", "deleteRecording").put("voice", JSONObject().put("filePath", outside.path)))
        assertEquals("-1", answer("deleteRecording").getString("code"))
        assertTrue(outside.exists())
    }

    @Test
    fun aVoiceIsRecordedAndTriedOut() {
        // RECORD_AUDIO is granted on the application's shadow before the page starts recording.
        shadowOf(IPCamApplication.getContext() as android.app.Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        fromPage(JSONObject("""{"activity":"startRecording","format":"g711a"}"""))
        assertEquals("0", answer("startRecording").getString("code"))
        fromPage(JSONObject("""{"activity":"endRecording"}"""))
        val path = answer("endRecording").getJSONObject("voice").getString("filePath")
        assertTrue(File(path).isFile)
        fromPage(JSONObject().put("activity", "tryRecording").put("voice", JSONObject().put("filePath", path)))
        // answer throws if no tryRecording answer arrived, so this call is the assertion.
        answer("tryRecording")
    }

    @Test
    fun pagesPurchaseOpensThePurchasePageForTheCamera() {
        // No answer is awaited; fromPage's idle lets the purchase screen start, and its intent is
        // read from the activity's shadow.
        fromPage(JSONObject("""{"activity":"toPurchase"}"""), Duration.ZERO)
        val next = shadowOf(screen.get()).nextStartedActivity
        assertEquals(com.arcsoft.closeli.h5.DHWebActivity::class.java.name, next.component!!.className)
        assertEquals("cam-001", next.getStringExtra(".src"))
        assertTrue(next.getStringExtra("..url")!!.endsWith("entry=7"))
    }

    @Test
    fun pageGetsTheCamerasSettingFromTheCloudAndItsSavedSettingIsKeptOnTheCamera() {
        fromPage(JSONObject("""{"activity":"getCurrentSetting"}"""))
        val setting = answer("getCurrentSetting")
        assertEquals("0", setting.getString("code"))
        // The data is percent-encoded twice, so it is decoded twice: "%253C" becomes "%3C" and
        // then "<".
        val xml = android.net.Uri.decode(android.net.Uri.decode(setting.getString("data")))
        assertTrue(xml, xml.contains("<dvc_siren>") && xml.contains("<value>Off</value>"))

        val camera = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        // The camera's own time zone is sent back, so only the title and status change. The title
        // becomes the camera's name and status Off becomes deviceStatus 0.
        fromPage(JSONObject().put("activity", "saveSetting").put("xml", "<profile><general><timeZone><value>${camera.timezone}</value></timeZone>" +
            "<title><value>Porch</value></title><status><value>Off</value></status></general></profile>"), Duration.ZERO)
        assertEquals("Porch", camera.name)
        assertEquals(0, camera.deviceStatus)
        // A truncated profile must leave the name as it was.
        fromPage(JSONObject().put("activity", "saveSetting").put("xml", "<profile><general>"), Duration.ZERO)
        assertEquals("Porch", camera.name)
    }

    @Test
    fun pagesQrCodeOpensTheSharePageOnItsUrl() {
        fromPage(JSONObject("""{"activity":"openQRcodePage","url":"https://share.example/c/42"}"""), Duration.ZERO)
        val next = shadowOf(screen.get()).nextStartedActivity
        assertEquals(com.arcsoft.closeli.dhmain2.ContentActivity.TYPE_SHARE_TO_OTHER, next.getIntExtra(".fragmentType", -1))
        assertEquals("https://share.example/c/42", next.getStringExtra(".SHARE_URL"))
    }

    @Test
    fun pagesSosOperationOpensTheSosTipsForTheCamera() {
        fromPage(JSONObject("""{"activity":"sosOperate","type":"2"}"""), Duration.ZERO)
        val next = shadowOf(screen.get()).nextStartedActivity
        assertEquals(com.arcsoft.closeli.adddevicenative.fragments.sos.DeviceAddSOSTipsActivity::class.java.name, next.component!!.className)
        assertEquals("cam-001", next.getStringExtra(".src"))
    }

    @Test
    fun aCameraDeletedFromThePageLeavesTheList() {
        fromPage(JSONObject("""{"activity":"deleteDevice","deviceId":"cam-001"}"""), Duration.ZERO)
        assertEquals(null, DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE))
    }

    @Test
    fun aSimSwitchGoesToTheCameraAndItsResultReachesThePage() {
        // value 2 with APN details is sent; the camera's result arrives later as a dispatched
        // message.
        fromPage(JSONObject("""{"activity":"set4gCardSwitch","value":2,"apnInfo":{"type":1,"mcc":460,"mnc":"01","apn":"net"}}"""), Duration.ZERO)
        val end = System.currentTimeMillis() + 15000
        var result: JSONObject? = null
        // Each round re-dispatches the result and advances the looper 50 ms until the page's last
        // message is get4gCardSwitchResult, for up to 15 s of real time. The page reports result 1
        // as code "1" along with the reason.
        while (result == null && System.currentTimeMillis() < end) {
            // the camera's answer, as its message arrives once the switch was sent
            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.switch4gCardResult,
                """{"msgContent":{"requestParams":{"result":1,"reason":"no card"}}}""", null)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            result = lastMessage()?.takeIf { it.optString("activity") == "get4gCardSwitchResult" }
        }
        assertEquals("1", result!!.getString("code"))
        assertEquals("no card", result.getString("reason"))
    }

    /** The voices the camera holds reach the page; a deleted one leaves the camera, one it does not hold is refused. */
    @Test
    fun theCamerasVoicesReachThePageAndItRefusesToDeleteOneItDoesNotHold() {
        fromPage(JSONObject("""{"activity":"getOSVoiceList"}"""))
        val voices = answer("getOSVoiceList").getJSONArray("data")
        // The order of names must match the seed's order.
        assertEquals(listOf("Doorbell chime", "Dog bark"), (0 until voices.length()).map { voices.getJSONObject(it).getString("name") })

        fromPage(JSONObject("""{"activity":"deleteRecording","voice":{"fileId":"voice-2","fileName":"Dog bark"}}"""))
        assertEquals("0", answer("deleteRecording").getString("code"))
        fromPage(JSONObject("""{"activity":"getOSVoiceList"}"""))
        assertEquals(1, answer("getOSVoiceList").getJSONArray("data").length())

        // voice-9 is not among the camera's voices, so deletion is refused with "-1".
        fromPage(JSONObject("""{"activity":"deleteRecording","voice":{"fileId":"voice-9","fileName":"Gone"}}"""))
        assertEquals("-1", answer("deleteRecording").getString("code"))
    }

    /** The page's Wi-Fi change reaches the camera, which joins a network it sees and refuses one it does not. */
    @Test
    fun theCameraJoinsAWifiItSeesAndRefusesOneItDoesNot() {
        // Reads the camera's state from TCPBufferProxy and returns the ssid of the first connected
        // entry, or null when none is connected.
        fun onWifi(): String? = JSONObject(com.arcsoft.fullrelayjni.TCPBufferProxy.getCamera("cam-001")).getJSONArray("wifiList").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.optBoolean("connected") }?.getString("ssid")
        }
        fun waitFor(ssid: String) {
            val end = System.currentTimeMillis() + 15000
            // Polls the real clock every 20 ms for up to 15 s instead of idling the looper.
            while (onWifi() != ssid && System.currentTimeMillis() < end) Thread.sleep(20)
        }
        fromPage(JSONObject("""{"activity":"updateWifi","ssid":"Office","key":"office-pass","encryption":"WPA2"}"""))
        waitFor("Office")
        assertEquals("Office", onWifi())
        // Calls the device session directly with an SSID the test expects the camera to refuse.
        // The call returns -1, and the camera stays on Office.
        val refused = com.privarex.devicecomponents.model.CLXDeviceSession(DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!)
            .cmdSession.setCameraWiFiInfo("cam-001", com.v3.clsdk.model.CLXDeviceWifiInfo("", "Nowhere", "WPA2", "x"))
        assertEquals(-1, refused)
        assertEquals("Office", onWifi())
    }

    @Test
    fun theSdCardQueryTellsThePageTheCamerasCardOrThatTheCameraGivesNoAnswer() {
        fromPage(JSONObject("""{"activity":"sdCardInfo"}""")) // the seed's card: healthy (3), formatted (1)
        val card = answer("sdCardInfo")
        assertEquals(listOf("0", "3", "1"), listOf(card.getString("code"), card.getString("status"), card.getString("format")))
        com.arcsoft.fullrelayjni.TCPBufferProxy.setSdCard("cam-001", null) // a camera without a card does not answer
        fromPage(JSONObject("""{"activity":"sdCardInfo"}"""))
        assertEquals("-1", answer("sdCardInfo").getString("code"))
    }

    @Test
    fun pageGetsTheSizesOfTheCamerasCard() {
        fromPage(JSONObject("""{"activity":"sdCardStatus"}""")) // the seed's card: 32 GB, 20 GB free
        val card = answer("sdCardStatus")
        // Sizes are byte counts in decimal units, so 20 GB is "20000000000". All values are
        // compared as strings.
        assertEquals(listOf("0", "20000000000", "32000000000"), listOf(card.getString("code"), card.getString("freesize"), card.getString("totalsize")))
    }

    @Test
    fun pagesFenceSettingOpensTheFenceWhereADrawnFenceIsSaved() {
        fromPage(JSONObject("""{"activity":"goFenceSetting","deviceId":"cam-001","aisle":"0","name":"ipc1"}"""), Duration.ZERO)
        val next = shadowOf(screen.get()).nextStartedActivity
        assertEquals(DigitalFenceActivity::class.java.name, next.component!!.className)
        val fence = Robolectric.buildActivity(DigitalFenceActivity::class.java, next).setup()
        // tv_hint is clicked, then the qualifiers switch to landscape and the configuration change
        // is applied. This lays out selection_land, the view used below.
        fence.get().findViewById<android.view.View>(R.id.tv_hint).performClick()
        RuntimeEnvironment.setQualifiers("+land")
        fence.configurationChange(fence.get().resources.configuration)
        shadowOf(Looper.getMainLooper()).idle()
        // the first corner (10 %, 10 %) is dragged to (30 %, 40 %), then the fence is saved
        val selection = fence.get().findViewById<IrregularBoxSelectionView>(R.id.selection_land)
        // Event coordinates are fractions of the view's size: on an 800x400 view, (0.3, 0.4) is
        // (240, 160).
        val (w, h) = selection.width.toFloat() to selection.height.toFloat()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 0.1f, 0.1f), Triple(MotionEvent.ACTION_MOVE, 0.3f, 0.4f), Triple(MotionEvent.ACTION_UP, 0.3f, 0.4f))) {
            selection.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * w, y * h, 0))
        }
        fence.get().findViewById<android.view.View>(R.id.iv_confirm).performClick()
        val end = System.currentTimeMillis() + 15000
        // The saved fence is read from the server's settings for cam-001 under
        // general/dvc_gb_railposi. The first point is in percent, so the drag saves x 30 and y 40.
        fun saved() = StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001").getAsJsonObject("general")
            .getAsJsonObject("dvc_gb_railposi").getAsJsonArray("regions")[0].asJsonObject.getAsJsonArray("points")[0].asJsonObject
        // Saving is asynchronous, so the loop advances the looper and sleeps until y reads 40 or
        // 15 s of real time pass.
        while (saved().get("y").asDouble != 40.0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(30.0, saved().get("x").asDouble, 0.0)
        assertEquals(40.0, saved().get("y").asDouble, 0.0)
        // The fence screen is not the test's screen, so close does not destroy it and it is
        // destroyed here.
        fence.pause().stop().destroy()
    }
}
