/*
 * Walks the add-device flows through the real screens: signing in to the main screen, opening the
 * AddDeviceNativeActivity wizard from the "+" menu or popup, and stepping through the type, way,
 * tips, Wi-Fi, QR code, progress and result pages, or scanning a code from an album picture.
 * current waits until the wizard's mCurrentFragment is the wanted page and resumed. tapRow clicks
 * a list row by its visible texts, and menuEntry looks through every root window. A camera
 * registered in StandInCloud is what ends the wait in success, after which the main list must show
 * it.
 */
package com.arcsoft.closeli.adddevicenative

import android.Manifest
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.provider.Settings
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddApTipsFrag
import org.robolectric.shadows.ShadowWifiInfo
import hotspot.HotspotCamera
import com.arcsoft.closeli.adddevicenative.fragments.sos.DeviceAddSOSTip3Frag
import com.arcsoft.closeli.adddevicenative.fragments.sos.DeviceAddSOSTipsActivity
import com.arcsoft.privarex.adddevicenative.fragments.sos.DeviceAddSOSTip1Frag
import com.arcsoft.privarex.adddevicenative.fragments.sos.DeviceAddSOSTip2Frag
import android.app.Activity
import android.content.Intent
import android.view.SurfaceView
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.CaptureActivity2
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.ScanShareCodeActivity
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddModeFrag
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSurfaceView
import java.io.File
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddResultFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddShowQRCodeFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddTipsFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceTypeListFrag
import com.arcsoft.closeli.dhmain.viewholder.TopHomeAddDialog
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.start.AppStart
import com.arcsoft.closeli.login.DHLoginActivityTest.page
import com.arcsoft.closeli.login.DHLoginActivityTest.type
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddConnectWifiFrag
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddTurnOnGuideFrag
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.drake.brv.utils.bindingAdapter
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import cloudserver.StandInCloud
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.launch
import java.time.Duration

/** Adding a camera from the main screen's "+ Add" through the wizard to the device list. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest : CloudTestSupport() {

    /**
     * Every controller a test builds, kept for closeScreens to end; the list is also passed to
     * signInAndOpenMainScreen.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Each screen is paused, stopped and destroyed, then the device list is released and
        // HotspotCamera closed, so no screen, device or hotspot carries into the next test.
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
        HotspotCamera.close()
    }

    /** An entry of the "+ Add" menu, in whichever window on the screen holds it (a guide popup may show after it). */
    private fun menuEntry(id: Int): View {
        val windows = WindowManagerGlobal.getInstance()
        // Searches the roots from the last listed back, so a newer window is found first;
        // firstNotNullOf throws NoSuchElementException when no window holds the id.
        return windows.viewRootNames.reversed().firstNotNullOf { windows.getRootView(it).findViewById<View>(id) }
    }

    /** "+ Add" on the main screen, then "Add device" in its menu: the wizard opens on the device types. */
    private lateinit var main: NewMainActivity

    private fun openWizardFromMainScreen(): AddDeviceNativeActivity {
        // Kept in main, which later steps use for its device list, its results and its cache
        // folder.
        main = signInAndOpenMainScreen(screens)
        main.findViewById<View>(R.id.tv_float_add).performClick()
        // Idles so the menu's window is attached before menuEntry looks in it.
        shadowOf(Looper.getMainLooper()).idle()
        menuEntry(R.id.add_device).performClick()
        // The menu only starts an intent. Its target is checked, and the wizard is built from that
        // same intent so its extras reach the wizard.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AddDeviceNativeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AddDeviceNativeActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    private inline fun <reified T> AddDeviceNativeActivity.current(): T {
        // Waits until the page is both of type T and resumed, since a replacing fragment is not
        // resumed at once. A timeout becomes an AssertionError naming the current page, whether it
        // is resumed, and all fragments.
        try { waitWithClock { mCurrentFragment is T && mCurrentFragment!!.isResumed } } catch (e: AssertionError) {
            throw AssertionError("on ${mCurrentFragment?.javaClass?.simpleName} resumed=${mCurrentFragment?.isResumed} fragments=${supportFragmentManager.fragments}")
        }
        return mCurrentFragment as T
    }

    private fun View.tapRow(text: String) {
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        // Rows may bind after the page resumes, so this waits for a row whose visible texts hold
        // the label, clicks the first such row, and idles so the click's page change runs.
        waitWithClock { (0 until list.childCount).any { i -> texts(list.getChildAt(i)).contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the view depth first. A view that is not VISIBLE hides its whole subtree, so a GONE or
     * INVISIBLE label never matches.
     */
    private fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addCameraByQrCodeFromTheMainScreen() {
        val wizard = openWizardFromMainScreen()
        val types = wizard.current<DeviceTypeListFrag>()
        assertEquals(wizard.getString(R.string.add_device), wizard.findViewById<TextView>(R.id.tv_title).text)
        // Picks the smart camera type by its label, as a user reads it.
        types.view!!.tapRow(wizard.getString(R.string.add_device_smart_camera))

        // the ways of the smart camera: scan a QR code shown on the phone
        wizard.current<com.arcsoft.closeli.adddevicenative.fragments.DeviceAddModeFrag>().view!!
            .tapRow(wizard.getString(R.string.add_device_scan_mode))
        val tips = wizard.current<DeviceAddTipsFrag>()
        // Next on the tips page leads to the Wi-Fi page.
        tips.view!!.findViewById<Button>(R.id.btn_next).performClick()

        // the Wi-Fi the camera is to join
        enterHomeWifi(wizard)

        // the camera reads the code the page shows, as the start command's camera:scan does
        val qr = wizard.current<DeviceAddShowQRCodeFrag>()
        var checkId: String? = null
        // cameraReadsCode gives null until the page shows a readable code; the value it returns is
        // kept as checkId for registerCamera.
        waitWithClock { AppStart.cameraReadsCode(wizard)?.also { checkId = it } != null }
        qr.view!!.findViewById<View>(R.id.btn_next).performClick()

        // the camera scans the code and reaches the cloud while the wizard waits for it
        wizard.current<DeviceAddProgressFrag>()
        // What the waiting progress page needs to end in success: a camera under checkId, named
        // Hall, in StandInCloud.
        val cameraId = StandInCloud.registerCamera(checkId, "Hall")
        val result = wizard.current<DeviceAddResultFrag>()
        assertEquals(wizard.getString(R.string.add_device_success), result.view!!.findViewById<TextView>(R.id.tips_title).text)
        result.view!!.findViewById<View>(R.id.btn_next).performClick()
        // Next on the result page closes the wizard.
        assertTrue(wizard.isFinishing)
        val list = main.findViewById<RecyclerView>(R.id.rv_device_list)
        // The main list fills later, so this waits until its models hold a DeviceItem with the new
        // id and the name Hall.
        waitWithClock { list.bindingAdapter.models.orEmpty().filterIsInstance<DeviceItem>().any { it.cameraInfo.srcId == cameraId && it.cameraInfo.name == "Hall" } }
    }

    /** The Wi-Fi step with an empty password asks first; with no camera reaching the cloud the wait ends in failure. */
    @Test
    fun emptyWifiPasswordIsConfirmedAndABindTimeoutShowsWhy() {
        val wizard = openWizardFromMainScreen()
        wizard.current<DeviceTypeListFrag>().view!!.tapRow(wizard.getString(R.string.add_device_smart_camera))
        wizard.current<com.arcsoft.closeli.adddevicenative.fragments.DeviceAddModeFrag>().view!!
            .tapRow(wizard.getString(R.string.add_device_scan_mode))
        wizard.current<DeviceAddTipsFrag>().view!!.findViewById<Button>(R.id.btn_next).performClick()
        val wifi = wizard.current<DeviceAddConnectWifiFrag>()
        // Gives the Wi-Fi page 4 s of looper time for a dialog it may show, and closes one if it
        // is there; with none, the ?. calls do nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_button)?.performClick()
        // Only the name is entered; the password field stays empty.
        wifi.view!!.findViewById<TextView>(R.id.etWifiName).text = "OpenNet"
        wifi.view!!.findViewById<View>(R.id.btnNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // An empty password must bring up the not-safe confirmation; going on from it leads to the
        // QR page.
        val confirm = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(wizard.getString(R.string.add_device_not_safe_wifi), shadowOf(confirm).message)
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        wizard.current<DeviceAddShowQRCodeFrag>().view!!.findViewById<View>(R.id.btn_next).performClick()

        wizard.current<DeviceAddProgressFrag>()
        // Advances BIND_TIMEOUT_MS in whole seconds plus 5 s, so the bind wait has ended with no
        // camera registered; 60000 ms, for example, gives 65 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AddDeviceNativePresenter.BIND_TIMEOUT_MS / 1000 + 5))
        val result = wizard.current<DeviceAddResultFrag>()
        assertEquals(wizard.getString(R.string.add_device_failed), result.view!!.findViewById<TextView>(R.id.tips_title).text)
        // The failure page must list the password check among its reasons.
        assertTrue(texts(result.view!!).contains(wizard.getString(R.string.add_device_failure_reason_tips_check_password)))
    }

    /** The home header's "+" popup opens the wizard. */
    @Test
    fun homeAddPopupOpensTheWizard() {
        main = signInAndOpenMainScreen(screens)
        // The popup is built on main and shown directly; idling attaches it to a window.
        val popup = TopHomeAddDialog(main).also { it.show() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.isAttachedToWindow)
        popup.findViewById<View>(R.id.btn_add).performClick()
        // Its add button starts the wizard.
        assertEquals(AddDeviceNativeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Without the Bluetooth permission the type list asks for it; with it the scan runs and finds no
     * camera nearby, and a camera that does not answer over Bluetooth LE is not connected.
     */
    @Test
    fun bluetoothSearchFindsNoCameraAndAnUnansweringOneIsNotConnected() {
        val wizard = openWizardFromMainScreen()
        val types = wizard.current<DeviceTypeListFrag>()
        val list = types.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Bluetooth scan and connect are not granted yet, so the list must show the permission
        // hint.
        waitWithClock { texts(list).contains(wizard.getString(R.string.enable_bluetooth_permission_hint)) }

        shadowOf(wizard.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (wizard.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The adapter is turned on as well; tapping the enable card must then make the hint go.
        shadowOf(adapter).setEnabled(true)
        list.findViewById<View>(R.id.cv_enable_bluetooth).performClick()
        waitWithClock { !texts(list).contains(wizard.getString(R.string.enable_bluetooth_permission_hint)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // After 4 s of looper time with no device around, the found-device hint must not show.
        assertTrue(!texts(list).contains(wizard.getString(R.string.find_new_device_by_bluetooth_hint)))

        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        // A result for a device that never answers: rssi -60, no scan record, time 0.
        val scan = ScanResult(device, null, -60, 0)
        var connected: Boolean? = null
        // connectToDevice suspends, so it runs in the wizard's lifecycleScope and the test waits
        // for its answer, which must be false.
        wizard.lifecycleScope.launch { connected = wizard.presenter!!.connectToDevice(scan) }
        waitWithClock { connected != null }
        assertEquals(false, connected)
    }

    /** The Wi-Fi the camera is to join: HomeNet, its password, Next (a dialog the page shows first is closed). */
    private fun enterHomeWifi(wizard: AddDeviceNativeActivity) {
        val wifi = wizard.current<DeviceAddConnectWifiFrag>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_button)?.performClick()
        wifi.view!!.findViewById<TextView>(R.id.etWifiName).text = "HomeNet"
        wifi.view!!.findViewById<TextView>(R.id.etWifiPwd).text = "secret123"
        wifi.view!!.findViewById<View>(R.id.btnNext).performClick()
    }

    /** A picture holding the code, as a user picks it from the album. */
    private fun qrPicture(text: String): android.net.Uri {
        // Makes a 300 by 300 QR matrix of the text; each set bit becomes a black pixel and the
        // rest white, so the saved PNG decodes back to the text.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        // Saved in main's cache folder, so main must be set before this is called; both callers
        // set it first.
        val file = File(main.cacheDir, "code.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return android.net.Uri.fromFile(file)
    }

    /** The page's preview surface comes up, as the window system makes it; then picks the picture from the album. */
    private fun scanFromAlbum(scanner: Activity, text: String) {
        val preview = scanner.findViewById<SurfaceView>(R.id.preview_view)
        (shadowOf(preview) as ShadowSurfaceView).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(preview.holder) }
        // 300 ms of looper time lets the scanner start before the album button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val album = scanner.findViewById<View>(R.id.iv_photo_album)
        assertEquals(View.VISIBLE, album.visibility)
        album.performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        // Answers the pick with RESULT_OK and the picture's file Uri, as the album would.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(qrPicture(text)))
        // The scanner finishes once it has decoded the picture.
        waitWithClock { scanner.isFinishing }
    }

    /** The "+" popup's scan entry reads a share code from an album picture; the list offers the share and, accepted, shows the camera. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareCodeScannedFromAnAlbumPictureIsAccepted() {
        main = signInAndOpenMainScreen(screens)
        // The camera permission is granted first; the next test covers the case without it.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.tv_float_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        menuEntry(R.id.scan_share_code).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The scanner is built from main's own request, so its result can be handed back to main.
        val scanner = Robolectric.buildActivity(ScanShareCodeActivity::class.java, request.intent).setup().also { screens.add(it) }.get()
        scanFromAlbum(scanner, "https://share.example/s?code=SHARE-4004&mobile=owner@example.com")
        // Hands the scanner's result code and data to main against the same request intent, as the
        // system does when the scanner finishes.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        // The share offer may show later, so this waits for its accept button.
        waitWithClock { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.accept_invite) != null }
        val offer = ShadowDialog.getLatestDialog()
        // The offer names the sharer given by the code's mobile parameter.
        assertEquals("owner@example.com", offer.findViewById<TextView>(R.id.user).text.toString())
        offer.findViewById<View>(R.id.accept_invite).performClick()
        val list = main.findViewById<RecyclerView>(R.id.rv_device_list)
        // Accepting must bring cam-004 into the main list.
        waitWithClock { list.bindingAdapter.models.orEmpty().filterIsInstance<DeviceItem>().any { it.cameraInfo.srcId == "cam-004" } }
    }

    /** No camera permission: the scan entry asks for it and opens no scanner. */
    @Test
    fun scanEntryWithoutCameraPermissionAsksForIt() {
        main = signInAndOpenMainScreen(screens)
        main.findViewById<View>(R.id.tv_float_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        menuEntry(R.id.scan_share_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the camera permission, the entry shows RequestPermissionDialog with the
        // QR-scanning camera hint.
        assertTrue(ShadowDialog.getLatestDialog() is RequestPermissionDialog)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(com.arcsoft.closeli.Permissions.CameraPermissionForScanQRCode.hint()))
        // the system's permission request starts; the scanner does not
        val started = generateSequence { shadowOf(main.application).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(started.isNotEmpty() && ScanShareCodeActivity::class.java.name !in started)
    }

    /** The wizard's scanner reads the camera's code from an album picture; its bands and Bluetooth lead to the ways. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cameraCodeScannedFromAnAlbumPictureSetsTheWays() {
        val wizard = openWizardFromMainScreen()
        wizard.current<DeviceTypeListFrag>()
        shadowOf(wizard.application).grantPermissions(Manifest.permission.CAMERA)
        // The scan for the ipc type is started through the presenter, not by a tap.
        wizard.presenter!!.qrcodeScan("ipc")
        val request = shadowOf(wizard).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(CaptureActivity2::class.java, request.intent).setup().also { screens.add(it) }.get()
        scanFromAlbum(scanner, "ABC5001122_01")
        // The wizard gets the scanner's result against its own request.
        shadowOf(wizard).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        wizard.current<DeviceAddModeFrag>()
        // The read code must turn on Bluetooth support and both Wi-Fi bands.
        assertTrue(wizard.presenter!!.bluetoothSupport)
        assertEquals(AddDeviceNativePresenter.WiFiFrequency.BOTH, wizard.presenter!!.getDeviceWifiSupport())
    }

    /** The NVR's scanner reads the device code held up to the phone's camera (its own decoder); the wizard moves on to the ways. */
    @Test
    fun nvrCodeHeldUpToThePhoneCameraMovesTheWizardOn() {
        val wizard = openWizardFromMainScreen()
        wizard.current<DeviceTypeListFrag>()
        shadowOf(wizard.application).grantPermissions(Manifest.permission.CAMERA)
        wizard.presenter!!.qrcodeScan("NVR")
        val request = shadowOf(wizard).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(CaptureActivity2::class.java, request.intent).setup().also { screens.add(it) }.get()
        // The code is held up before the preview surface is created, so it is there when the
        // scanner starts reading.
        phone.ShadowPhoneCamera.holdUp("NVR3000801")
        val preview = scanner.findViewById<SurfaceView>(R.id.preview_view)
        (shadowOf(preview) as ShadowSurfaceView).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(preview.holder) }
        waitWithClock { scanner.isFinishing }
        // The read text comes back in the codedContent extra.
        assertEquals("NVR3000801", shadowOf(scanner).resultIntent.getStringExtra("codedContent"))
        shadowOf(wizard).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        wizard.current<DeviceAddModeFrag>()
        assertEquals(AddDeviceNativePresenter.WiFiFrequency.BOTH, wizard.presenter!!.getDeviceWifiSupport())
    }

    /** A camera's SOS set-up as its settings page opens it: pair, the no-beep help, done; value 2 is the removal; no camera, no page. */
    @Test
    fun sosTipsPairOrRemoveTheButton() {
        main = signInAndOpenMainScreen(screens)
        // Waits until the device list knows cam-001, the camera the SOS page opens for.
        waitWithClock { DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE) != null }
        // start only issues an intent from main; this builds the page from that intent and keeps
        // its controller.
        fun open(srcId: String, value: Int): DeviceAddSOSTipsActivity {
            DeviceAddSOSTipsActivity.start(main, srcId, value)
            return Robolectric.buildActivity(DeviceAddSOSTipsActivity::class.java, shadowOf(main).nextStartedActivity)
                .setup().also { screens.add(it) }.get()
        }
        val sos = open("cam-001", 1)
        val tip1 = sos.supportFragmentManager.fragments.single() as DeviceAddSOSTip1Frag
        assertEquals(sos.getString(R.string.add_sos_title), sos.findViewById<TextView>(R.id.tv_title).text)
        // With value 1, the first tip hides its skip button.
        assertEquals(View.GONE, tip1.view!!.findViewById<View>(R.id.bt_skip).visibility)
        tip1.view!!.findViewById<View>(R.id.bt_pair).performClick()
        // 2 s of looper time lets the pairing step run before Next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tip1.view!!.findViewById<View>(R.id.bt_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Uses last(), since the first tip may still be among the fragments.
        val tip2 = sos.supportFragmentManager.fragments.last() as DeviceAddSOSTip2Frag
        tip2.view!!.findViewById<View>(R.id.tv_no_sound).performClick()
        // The no-beep help opens in a dialog holding its text.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(sos.getString(R.string.add_sos_no_sound_tip_content)))
        tip2.view!!.findViewById<View>(R.id.bt_complete).performClick()
        assertTrue(sos.isFinishing)

        val remove = open("cam-001", 2)
        assertTrue(remove.supportFragmentManager.fragments.single() is DeviceAddSOSTip3Frag)
        // An empty id finds no camera, so the page finishes during setup.
        assertTrue(open("", 1).isFinishing)
    }

    /**
     * The camera-hotspot way: off the hotspot the page sends the user to the phone's Wi-Fi settings; on it, Next
     * hands the Wi-Fi to the camera (the seed's hotspot camera), which reaches the cloud: the camera is added.
     */
    @Test
    fun cameraHotspotWayHandsTheWifiToTheCameraOnIt() {
        val wizard = openWizardFromMainScreen()
        shadowOf(wizard.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Fine location is granted and location turned on before the hotspot way is picked.
        shadowOf(wizard.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        wizard.current<DeviceTypeListFrag>().view!!.tapRow(wizard.getString(R.string.add_device_smart_camera))
        wizard.current<com.arcsoft.closeli.adddevicenative.fragments.DeviceAddModeFrag>().view!!
            .tapRow(wizard.getString(R.string.add_device_aplink_mode))
        wizard.current<DeviceAddTipsFrag>().view!!.findViewById<Button>(R.id.btn_next).performClick()
        enterHomeWifi(wizard)

        val next = wizard.current<DeviceAddApTipsFrag>().view!!.findViewById<Button>(R.id.btn_next)
        assertEquals(wizard.getString(R.string.add_device_goto_settings), next.text)
        next.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wizard).nextStartedActivity.action)

        // back from the settings, joined to the camera's hotspot
        val hotspot = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Cloud_1A2B") }
        // The phone's Wi-Fi now reports the hotspot's SSID, and HotspotCamera must accept the
        // phone joining it.
        shadowOf(wizard.applicationContext.getSystemService(WifiManager::class.java)).setConnectionInfo(hotspot)
        assertTrue(HotspotCamera.phoneJoins("Cloud_1A2B"))
        // screens.last() is the wizard. Pausing and resuming it acts as the return from settings,
        // when the page looks at the Wi-Fi again and its button turns to Next.
        screens.last().pause().resume()
        assertEquals(wizard.getString(R.string.common_next), next.text)
        next.performClick()
        // The progress page must come before the result.
        wizard.current<DeviceAddProgressFrag>()
        val result = wizard.current<DeviceAddResultFrag>()
        assertEquals(wizard.getString(R.string.add_device_success), result.view!!.findViewById<TextView>(R.id.tips_title).text)
        // The cloud's state must now list the device named Hotspot cam.
        assertTrue(StandInCloud.state().getAsJsonArray("devices").any { it.asJsonObject.get("devicename").asString == "Hotspot cam" })
    }
}
