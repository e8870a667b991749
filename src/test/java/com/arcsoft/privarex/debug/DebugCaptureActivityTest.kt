/*
 * Opens DebugCaptureActivity with the open-web scan target and a resume flag, and fires the
 * preview surface's callbacks. It then taps the album button and answers the picker with a PNG
 * that holds a QR code made with ZXing. Once the scanner is finishing, the test checks the web
 * page it started: the URL extra must be the text that was encoded, and the resume flag must be
 * carried over from the scanner's own intent. NATIVE graphics mode gives real bitmap pixels and a
 * real PNG file.
 */
package com.arcsoft.privarex.debug

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSurfaceView
import java.io.File
import java.time.Duration

/** The toolbox's "Scan and open web" page opens the code it reads in the app's web page. */
@RunWith(RobolectricTestRunner::class)
class DebugCaptureActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun codeReadOpensInTheWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // The camera permission is granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, DebugCaptureActivity::class.java).putExtra("scanTarget", "scanTargetOpenWeb")
            .putExtra("..OnResumeNeedUpdate", true)
        val scanner = Robolectric.buildActivity(DebugCaptureActivity::class.java, intent).setup().get()
        // Robolectric's SurfaceView has a fake holder that never calls its callbacks on its own,
        // so the next line calls surfaceCreated on each callback to stand for the surface
        // appearing. toList() copies the callbacks first, so any callback that registers or
        // removes callbacks does not disturb the loop.
        val preview = scanner.findViewById<SurfaceView>(R.id.preview_view)
        (shadowOf(preview) as ShadowSurfaceView).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(preview.holder) }
        // Runs main-thread work posted within 300 ms of that surface start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        scanner.findViewById<View>(R.id.iv_photo_album).performClick()
        // The picker request is captured so the result can be sent back to that same request.
        val pick = shadowOf(scanner).nextStartedActivityForResult
        // the picked picture holds the page's code
        val matrix = QRCodeWriter().encode("https://web.example/page", BarcodeFormat.QR_CODE, 300, 300)
        // Each dark module of the 300 by 300 matrix becomes a black pixel and every other module a
        // white one.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        val file = File(app.cacheDir, "code.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Uri.fromFile passes the cached PNG as a file Uri.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Waits until the scanner is finishing, which here follows the decode and the start of the
        // web page.
        waitWithClock { scanner.isFinishing }

        val web = shadowOf(scanner).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://web.example/page", web.getStringExtra("..url"))
        assertTrue(web.getBooleanExtra("..OnResumeNeedUpdate", false))
    }
}
