/*
 * Shows a full-screen, dimmed overlay menu by adding this FrameLayout straight to the
 * WindowManager rather than through a Dialog. The constructor inflates the menu layout into the
 * view and wires every listener, so show() can be called right after construction. show() builds
 * the window parameters and adds the view. Every way out (tapping the backdrop, pressing back, or
 * choosing add or share) ends in dismiss(), which removes the view from the window again.
 */
package com.arcsoft.closeli.dhmain.viewholder

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.HomeTopAddPopBinding
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.toAddDevicePage
import com.arcsoft.closeli.utils.ex.toSharePage

class TopHomeAddDialog(context: Context) : FrameLayout(context) {

    private val mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        val binding = HomeTopAddPopBinding.inflate(LayoutInflater.from(context), this, true)
        // A click on this view itself, outside the inflated buttons, closes the menu.
        setOnClickListener {
            dismiss()
        }
        binding.btnAdd.onClick {
            // Each menu button opens its page and then removes the overlay.
            it.toAddDevicePage()
            dismiss()
        }
        binding.btnShare.onClick {
            it.toSharePage()
            dismiss()
        }
    }

    private fun dismiss() {
        mWindowManager.removeViewImmediate(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The back key closes the menu and is consumed; every other key goes through the default
        // dispatch.
        return if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            dismiss()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    fun show() {
        val windowManagerParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            PixelFormat.TRANSLUCENT
        ).apply {
            // These flags lay the content out under the status bar and ask for dark status-bar
            // icons.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Cutout mode only exists from API 28, so older devices skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LayoutParamsUtils.setDisplayCutoutMode(
                    this,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                )
            }
            windowAnimations = R.style.anim_window_top
            // With FLAG_DIM_BEHIND set, the content behind the window is darkened by 60 percent.
            dimAmount = 0.6f
        }
        // A view that is already attached to a window cannot be added again, so a second show() on
        // the same instance first removes it.
        if (parent != null) {
            mWindowManager.removeViewImmediate(this)
        }
        mWindowManager.addView(this, windowManagerParams)
    }

}
