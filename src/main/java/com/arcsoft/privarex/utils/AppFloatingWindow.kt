/*
 * Places a content view in a draggable overlay window above other apps and asks for the
 * draw-over-apps permission when it is missing. show() runs the onCreate hook once, where a
 * subclass can supply contentView, then adds the view through WindowManager with one shared
 * LayoutParams. Views passed to bindTouchMove drag the whole window by editing that same
 * LayoutParams, keeping its top-left corner inside a 10 dp screen margin. The added flag keeps a
 * second show, or a dismiss before showing, from doing anything.
 */
package com.arcsoft.privarex.utils

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.PermissionUtils
import com.v2.clsdk.common.Logger
import kotlin.math.abs

open class AppFloatingWindow(val context: Context) {
    companion object {
        private const val TAG = "AppFloatingWindow"
    }

    private val windowManager by lazy(LazyThreadSafetyMode.NONE) {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private var createFlag = true
    private var added = false

    private val X_START = SystemUtils.dp2px(context, 10f)
    private val Y_START = SystemUtils.dp2px(context, 10f)

    /**
     * These bounds limit the window's top-left offset and not its far edge, so a wide view can
     * still extend past the right or bottom of the screen.
     */
    private val X_END = SystemUtils.getDeviceWidth(context) - X_START
    private val Y_END = SystemUtils.getDeviceHeight(context) - Y_START

    private val layoutParam = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        gravity = Gravity.START or Gravity.TOP
        x = SystemUtils.dp2px(context, 10f)
        y = SystemUtils.dp2px(context, 100f)
        // NOT_TOUCH_MODAL passes touches outside the window to whatever lies behind it, and
        // NOT_FOCUSABLE keeps key input away from the window.
        flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE
        }
        format = PixelFormat.TRANSLUCENT
    }

    // content view shown in the floating window
    internal var contentView: View? = null

    /**
     * The listener shares the layoutParam instance, so a dragged position is kept between show
     * calls.
     */
    private var itemViewTouchListener = ItemViewTouchListener(layoutParam, windowManager)

    /**
     * If the permission is already granted, block runs directly and onDrawOverlaysGranted is not
     * called. Otherwise onDrawOverlaysGranted reports true after block runs, or false with nothing
     * added.
     */
    private fun checkSuspendedWindowPermission(context: Context, block: () -> Unit) {
        if (PermissionUtils.isGrantedDrawOverlays()) {
            block.invoke()
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                block.invoke()
                onDrawOverlaysGranted(true)
            }

            override fun onDenied() {
                onDrawOverlaysGranted(false)
            }
        })
    }

    open fun onCreate() {
    }

    open fun show() {
        // onCreate runs only on the first show, even if it leaves contentView null.
        if (createFlag) {
            onCreate()
            createFlag = false
        }

        Logger.d(TAG, "AppFloatingWindow#show")
        if (contentView == null) {
            Logger.d(TAG, "AppFloatingWindow#show- no content view")
            return
        }
        if (added) {
            Logger.d(TAG, "AppFloatingWindow#show- 悬浮框已显示")
            return
        }
        checkSuspendedWindowPermission(context) {
            windowManager.addView(contentView, layoutParam)
            added = true
            Logger.d(TAG, "AppFloatingWindow#show finish")
        }
    }

    open fun onDrawOverlaysGranted(granted: Boolean) {

    }

    open fun dismiss() {
        if (added) {
            windowManager.removeView(contentView)
            added = false
        }
    }

    internal fun bindTouchMove(vararg views: View) {
        views.forEach { view ->
            view.setOnTouchListener(itemViewTouchListener)
        }
    }

    inner class ItemViewTouchListener(val wl: WindowManager.LayoutParams, val windowManager: WindowManager) :
        View.OnTouchListener {
        private var x = 0
        private var y = 0
        private var startX = 0
        private var startY = 0
        private var movingFlag = false
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    startX = x
                    startY = y
                    movingFlag = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX: Int = event.rawX.toInt()
                    val nowY: Int = event.rawY.toInt()
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY
                    wl.x += movedX

                    // With a density of 3, X_START is 30 px. A window at x = 40 dragged 25 px left
                    // becomes 15 and is clamped back to 30.
                    wl.x = wl.x.coerceIn(X_START, X_END)

                    wl.y += movedY

                    wl.y = wl.y.coerceIn(Y_START, Y_END)

                    // The whole window moves, whichever bound view received the touch.
                    windowManager.updateViewLayout(contentView, wl)
                    movingFlag = true
                }
                // A release near the press point falls through to return false, so the view's own
                // click handling can proceed. A release after real movement returns true,
                // consuming it so it does not count as a click.
                MotionEvent.ACTION_UP -> {
                    val ex: Int = event.rawX.toInt()
                    val ey: Int = event.rawY.toInt()
                    // a release close to the press point counts as a tap
                    if (abs(ex - startX) < 5 && abs(ey - startY) < 5) {
                        movingFlag = false
                    } else {
                        if (movingFlag) {
                            movingFlag = false
                            return true
                        }
                    }
                }
            }
            // DOWN and MOVE are never consumed here, which leaves the view's own touch handling in
            // play.
            return false
        }
    }
}
