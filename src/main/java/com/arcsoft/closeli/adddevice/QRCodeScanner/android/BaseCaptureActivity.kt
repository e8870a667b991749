/*
 * A QR code scanning screen. Once the preview surface exists and camera permission has been
 * checked, it opens the camera and builds a CaptureActivityHandler, which reports decoded codes
 * through the capture object into jumpToResultPage. The hasSurface flag tracks the preview surface
 * and decides whether onResume starts the camera itself or waits for surfaceCreated; onPause tears
 * the pieces down in a fixed order. An album picker decodes a chosen image on a background
 * dispatcher and reuses the same decode callback. Subclasses supply colors, texts, the view binder
 * and header style, and finish() asks for confirmation unless hasChildFrag or needExitDialog says
 * otherwise.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.CrashReport
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.QRCodeScanner.camera.CameraManager
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.v2.clsdk.common.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseCaptureActivity : AppCompatActivity() {
    abstract fun getViewFinderBorderColor(): Int
    abstract fun getViewFinderCornerColor(): Int
    abstract fun getScanHintRes(): Int
    abstract fun getTitileRes(): Int
    abstract fun isHeadTrans():Boolean

    /**
     * Intent extra key read in onResume; a value equal to "DrivingRecorder", ignoring case,
     * switches the viewfinder's top image.
     */
    val INTENT_KEY_DEVICE_TYPE = "deviceType"
    companion object {
        const val REQUEST_CODE_GET_DEVICE_TYPE = 1
        const val REQUEST_CODE_SCAN_SHARE_CODE = 2
        private const val TAG = "CaptureActivity2"
    }

    /**
     * Assigned in onCreate from getViewBinder() and used by nearly every method after that;
     * touching it earlier throws because it is lateinit.
     */
    private lateinit var viewBinder: CaptureViewBinder

    protected open fun checkNoorioMac() : Boolean{
        return false
    }

    abstract fun getViewBinder(): CaptureViewBinder

    /**
     * notFindClick
     */
    abstract fun notFindClickable(): Boolean

    /**
     * Created only by the delayed init runnable after the camera driver opens, and reset to null
     * in both onResume and onPause so a handler is never carried across a pause.
     */
    internal var handler: CaptureActivityHandler? = null
    internal var inactivityTimer: InactivityTimer? = null
    internal var beepManager: BeepManager? = null

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between starting
     * the camera now and installing the surface callback.
     */
    private var hasSurface = false
    /**
     * Kept so onPause can cancel the 200 ms delayed view setup if the activity pauses before it
     * runs.
     */
    private var initViewRunnable: Runnable? = null
    private var decodeFormats: Collection<BarcodeFormat>? = null
    private var characterSet: String? = null
    protected var hasChildFrag = false

    /**
     * Lazy and built from the application context, so it is created on first use, normally in
     * onResume through setCameraManager.
     */
    internal val mCameraManager: CameraManager by lazy {
        CameraManager(IPCamApplication.getApplication().applicationContext)
    }


    /**
     * OK and cancel both go to FinishListener; this is shown when opening the camera driver
     * throws.
     */
    private fun displayFrameworkBugMessageAndExit() {
        // camera error
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.app_name))
        builder.setMessage(getString(R.string.msg_camera_framework_bug))
        builder.setPositiveButton(R.string.common_btn_ok, FinishListener(this))
        builder.setOnCancelListener(FinishListener(this))
        builder.show()
    }

    /**
     * The isOpen check stops repeated calls from onResume and surfaceCreated from reopening the
     * driver. If permission is denied, a toast is shown and the layout still runs in display-only
     * mode, without a camera.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }

        if (mCameraManager.isOpen) {
            return
        }
        val config = Permissions.CameraPermissionForScanQRCode
        RequestPermissionDialog.checkAndRequest(
            this,
            config.title(),
            config.hint(),
            *config.permission
        ) { allGranted, hasForeverDenied ->
            if (allGranted) {
                Logger.info(TAG, "CaptureActivity2#initCamera-check permission onGranted")
                initCameraAfterCheckPermission(surfaceHolder)
            } else {
                Logger.info(TAG, "CaptureActivity2#initCamera-check permission onDenied")
                Toast.makeText(this, getString(R.string.doorbell_call_rejected),Toast.LENGTH_SHORT).show()
                initCameraAfterCheckPermission(surfaceHolder, true)
            }
        }
    }

    /**
     * With displayOnly true, openDriver and handler creation are skipped, and the layout uses a
     * framing rect computed without the camera. An IOException or RuntimeException from opening
     * the driver leads to the exit dialog.
     */
    private fun initCameraAfterCheckPermission(surfaceHolder: SurfaceHolder, displayOnly: Boolean = false) {
        Logger.info(TAG, "CaptureActivity2#initCameraAfterCheckPermission- surfaceHolder=$surfaceHolder，${Thread.currentThread()}")
        try {
            if (!displayOnly)
            mCameraManager.openDriver(surfaceHolder)

            val initRunnable = Runnable {
                if (handler == null && !displayOnly) {
                    handler = CaptureActivityHandler(this, capture, decodeFormats,
                        null, characterSet, mCameraManager)
                }
                initViewWithViewFinderRect(displayOnly)
            }
            initViewRunnable = initRunnable
            viewBinder.rootView.postDelayed(initRunnable, 200)

        } catch (ioe: IOException) {
            Logger.warn(TAG, "CaptureActivity2#initCameraAfterCheckPermission- ", ioe)
            displayFrameworkBugMessageAndExit()
        } catch (e: RuntimeException) {
            Logger.warn(TAG, "CaptureActivity2#initCameraAfterCheckPermission- ", e)
            displayFrameworkBugMessageAndExit()
        }
    }

    /**
     * 初始化空间
     */
    private fun initView() {
        // Goes through the overridden finish(), so the exit confirmation may appear.
        viewBinder.leftAction.onClick {
            finish()
        }
        if(isHeadTrans()){
            viewBinder.headLayout.setBackgroundColor(Color.TRANSPARENT)
            viewBinder.leftAction.setImageResource(R.mipmap.icn_back_scan_qr_code)
            viewBinder.titleView.setTextColor(Color.WHITE)
        }
        viewBinder.titleView.text = getText(getTitileRes())
        viewBinder.viewfinderView.topText = getScanHintRes()
        viewBinder.viewfinderView.setViewfinderBorderColor(getViewFinderBorderColor())
        viewBinder.viewfinderView.setViewfinderCornerColor(getViewFinderCornerColor())
        viewBinder.viewfinderView.setNeedDrawStatusText(false)
        if (notFindClickable()) {
            viewBinder.notFindCodeView?.onClick { jumpToResultPage("") }
        }
        // The new state comes from the camera manager's flashlight status, not from the view, so
        // the button's selected state follows the hardware.
        viewBinder.flashLight?.onClick(100) {
            val lightOn = !mCameraManager.isFlashlightOn
            viewBinder.flashLight?.isSelected = lightOn
            mCameraManager.setFlashlightStatus(lightOn)
        }
        viewBinder.photoAlbum?.onClick {
            selectPictureFromAlbum()
        }
    }

    /**
     * Stores the text as "codedContent" on the activity's own intent. When the second callback
     * gets false, the result is returned with RESULT_OK and super.finish skips the exit dialog.
     * Otherwise, like the first callback, it restarts preview and decoding for another scan.
     */
    internal open fun jumpToResultPage(qrCode: String) {
        val intent = intent
        intent.putExtra("codedContent", qrCode)

        SystemUtils.checkNoorioMac(this, qrCode, { _ ->
            handler?.restartPreviewAndDecode()
        }, { isToast ->
            if (!isToast){
                setResult(RESULT_OK, intent)
                super.finish()
            } else{
                //重新绘制扫码页面
                handler?.restartPreviewAndDecode()
            }
        })
    }

    /**
     * A null rect changes nothing, so the controls keep their layout defaults. With guidelines,
     * the rect edges drive the layout directly. Without them, the not-found view is pushed below
     * the rect: for rect.bottom 900 and dp2px giving 66 for 33 dp, topMargin becomes 966.
     */
    private fun initViewWithViewFinderRect(displayOnly: Boolean = false) {
        val rect: Rect ?
        if (displayOnly) {
            rect = mCameraManager.getFramingRectWithoutCamera()
        } else {
            rect = mCameraManager.getFramingRect()
        }
        Logger.info(TAG, "BaseCaptureActivity#initViewWithViewFinderRect- rect=$rect")
        rect?.apply {
            if (viewBinder.guidelineTop != null) {
                viewBinder.guidelineTop?.setGuidelineBegin(rect.top)
                viewBinder.guidelineBottom?.setGuidelineBegin(rect.bottom)
                viewBinder.notFindCodeView?.visibility = View.VISIBLE
                viewBinder.flashLight?.visibility = View.VISIBLE
                viewBinder.blueToothView?.visibility = View.VISIBLE
                // The flashlight button stays visible but is disabled when no camera was opened.
                viewBinder.flashLight?.isEnabled = !displayOnly
                viewBinder.photoAlbum?.visibility = View.VISIBLE
            } else {
                (viewBinder.notFindCodeView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = (rect.bottom + SystemUtils.dp2px(this@BaseCaptureActivity, 33f))
                    viewBinder.notFindCodeView?.layoutParams = this
                    viewBinder.notFindCodeView?.visibility = View.VISIBLE
                    viewBinder.flashLight?.visibility = View.VISIBLE
                    viewBinder.blueToothView?.visibility = View.VISIBLE
                    viewBinder.flashLight?.isEnabled = !displayOnly
                    viewBinder.photoAlbum?.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * The handler reaches the activity through this object. handleDecode resets the inactivity
     * timer, beeps and forwards the text; its !! calls rely on onCreate having created the timer
     * and beep manager.
     */
    private val capture = object : ICapture {
        override fun getHandler(): Handler? {
            return this@BaseCaptureActivity.handler
        }

        override fun getCameraManager(): CameraManager {
            return mCameraManager
        }

        override fun getViewfinderView(): ViewfinderView? {
            return viewBinder.viewfinderView
        }

        override fun handleDecode(rawResult: Result) {
            inactivityTimer!!.onActivity()
            beepManager!!.playBeepSoundAndVibrate()
            val text = rawResult.text
            jumpToResultPage(text)
        }

        override fun drawViewfinder() {
            viewBinder.viewfinderView.drawViewfinder()
        }
    }

    /**
     * surfaceView变化监听
     */
    private val surfaceHolderCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Logger.info(TAG,"BaseCaptureActivity#surfaceChanged")
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            Logger.info(TAG,"BaseCaptureActivity#surfaceCreated- $hasSurface")
            // Only the first creation after a destroy starts the camera.
            if (!hasSurface) {
                hasSurface = true
                initCamera(holder)
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Logger.info(TAG,"BaseCaptureActivity#surfaceDestroyed")
            // Clearing the flag lets the next surfaceCreated start the camera again and lets
            // onPause remove the callback.
            hasSurface = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads viewBinder throughout.
        viewBinder = getViewBinder()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
        beepManager = BeepManager(this)
        initView()
    }
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. A null Uri, as when the picker is dismissed, shows the
     * failure toast.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        if(it!=null){
            Logger.info(TAG, "CaptureActivity2#selectPictureFromAlbum- $it")
            scanPicture(it)
        } else {
            ToastUtils.showShort(R.string.common_setting_failed)
        }

    }

    private fun scanPicture(imageUri: Uri) {
        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed. Any exception
        // from opening, decoding or reading the image is caught by runCatching, logged and
        // reported; a decoded result switches to Main before calling handleDecode.
        lifecycleScope.launch(GlobalDispatchers.IO) {
            kotlin.runCatching {
                val bitmap = contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
                Logger.info(TAG, "CaptureActivity2#scanPicture- bitmap size=${bitmap.width * bitmap.height}")
                val result = QRCodeDecoder.syncDecodeQRCode(bitmap)
                if (result != null) {
                    withContext(Dispatchers.Main) {
                        capture.handleDecode(result)
                    }
                }else{
                    ToastUtils.showShort(R.string.common_setting_failed)
                }
            }
                .onFailure {
                    Logger.error(TAG,"BaseCaptureActivity#scanPicture", it)
                    CrashReport.postCatchedException(it)
                }
        }
    }

    private fun selectPictureFromAlbum() {
        pickLauncher.launch("image/*")
    }

    override fun onDestroy() {
        // Shutting down the timer here pairs with its creation in onCreate.
        pickLauncher.unregister()
        inactivityTimer!!.shutdown()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is wrapped by LanguageManager, so resources resolve in the app's chosen
        // language.
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(newBase))
    }

    override fun onPause() {
        Logger.info(TAG,"BaseCaptureActivity#onPause")
        // Cancelled first so the delayed runnable cannot create a handler after the camera is
        // closed below.
        initViewRunnable?.let { viewBinder.rootView.removeCallbacks(it) }
        initViewRunnable = null
        if (handler != null) {
            // The handler quits before closeDriver, so decoding stops while the driver is still
            // open.
            handler!!.quitSynchronously()
            handler = null
        }
        inactivityTimer!!.onPause()
        beepManager!!.close()
        viewBinder.flashLight?.isSelected = false
        mCameraManager.setFlashlightStatus(false)
        mCameraManager.closeDriver()
        // The callback is removed only when the surface is gone; otherwise it stays for the
        // surfaceDestroyed notice.
        if (!hasSurface)
        viewBinder.previewView.holder.removeCallback(surfaceHolderCallback)
        super.onPause()
    }

    override fun onResume() {
        Logger.info(TAG,"BaseCaptureActivity#onResume")
        super.onResume()
        // A missing intent or extra falls back and does not match, so the default top image stays.
        if ("DrivingRecorder".equals(intent?.getStringExtra(INTENT_KEY_DEVICE_TYPE) ?: "", true)) {
            viewBinder.viewfinderView.setTopImage(R.drawable.add_pic_scan_driving_recorder)
        } else if (this is ScanShareCodeActivity) {
            viewBinder.viewfinderView.setTopImage(-1)
        }
        viewBinder.viewfinderView.setCameraManager(mCameraManager)
        // A tap on the viewfinder returns result code 1, which equals RESULT_FIRST_USER and
        // differs from RESULT_OK in jumpToResultPage, and skips the exit dialog.
        viewBinder.viewfinderView.setOnClickListener {
            inactivityTimer!!.onActivity()
            beepManager!!.playBeepSoundAndVibrate()
            setResult(1,intent)
            super.finish()
        }
        handler = null
        val surfaceHolder = viewBinder.previewView.holder
        Logger.info(TAG,"BaseCaptureActivity#onResume- hasSurface: $hasSurface, surfaceHolder isCreating: ${surfaceHolder.isCreating}")
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder)
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(surfaceHolderCallback)
        }

        beepManager!!.updatePrefs()
        inactivityTimer!!.onResume()

        // Reset after initCamera, but the handler is built later by the delayed runnable or
        // permission callback, so it reads these reset values.
        decodeFormats = null
        characterSet = null
    }

    /**
     * Closes without the confirmation dialog, whatever needExitDialog says.
     */
    fun finishDirect() {
        super.finish()
    }

    protected var needExitDialog: Boolean = true
    /**
     * hasChildFrag is checked first and cleared as it finishes; next, needExitDialog false
     * finishes at once. Otherwise only the dialog's OK button finishes, and cancel just dismisses
     * it.
     */
    override fun finish() {
        if (hasChildFrag) {
            hasChildFrag = false
            super.finish()
            return
        }
        if (!needExitDialog) {
            super.finish()
            return
        }
        val builder = UIApiUtils.createAlertBuilder(this).setMessage(R.string.add_camera_exit_warning)
            .setPositiveButton(R.string.common_btn_ok) { dialog, _ ->
                super@BaseCaptureActivity.finish()
                dialog.dismiss()
            }.setNegativeButton(
                R.string.motion_region_cancel
            ) { dialog, which -> dialog.dismiss() }
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    override fun onStop() {
        // Only logs; camera teardown happens in onPause.
        Logger.info(TAG,"BaseCaptureActivity#onStop")
        super.onStop()
    }
}
