/*
 * Builds a horizontal row of five children in code and gives the page setters for showing the
 * player's state. Both checkboxes remember their listener, so the Checked setters can detach it,
 * change the box, and attach it again. A state set by code therefore reaches no listener, while a
 * user tap does. The current-time text is also kept in a field so refreshCurrentText can show it
 * again.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.arcsoft.closeli.R

/**
 * The play controls' bar under a player: play/pause, the played time, the seek bar (0..1000 of
 * the length), the length and full screen.
 */
class CLPlayControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val playCheckBox = CheckBox(context).apply { setText(R.string.play_controller_play) }
    private val currentText = TextView(context)
    /**
     * setProgress expects values in this range; 250 puts the thumb a quarter of the way along.
     */
    private val seekBar = SeekBar(context).apply { max = 1000 }
    private val durationText = TextView(context)
    private val fullScreenCheckBox = CheckBox(context).apply { setText(R.string.play_controller_full_screen) }
    private var current: String? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(playCheckBox)
        addView(currentText)
        // Width 0 with weight 1 gives the seek bar all the space the other four children leave.
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(durationText)
        addView(fullScreenCheckBox)
    }

    /**
     * Kept so the Checked setters can attach it again. It stays null until a listener is set, and
     * then those setters leave the box without one.
     */
    private var playListener: CompoundButton.OnCheckedChangeListener? = null
    private var fullScreenListener: CompoundButton.OnCheckedChangeListener? = null

    fun setPlayCheckBoxListener(listener: CompoundButton.OnCheckedChangeListener) {
        playListener = listener
        playCheckBox.setOnCheckedChangeListener(listener)
    }

    /** Checks the box without telling its listener (the page shows what the player already does). */
    fun setPlayCheckBoxChecked(checked: Boolean) {
        playCheckBox.setOnCheckedChangeListener(null)
        playCheckBox.isChecked = checked
        playCheckBox.setOnCheckedChangeListener(playListener)
    }

    fun setFullScreenCheckBoxListener(listener: CompoundButton.OnCheckedChangeListener) {
        fullScreenListener = listener
        fullScreenCheckBox.setOnCheckedChangeListener(listener)
    }

    /**
     * Same detach, set and reattach order as the play box, so fullScreenListener is not called.
     */
    fun setFullScreenChecked(checked: Boolean) {
        fullScreenCheckBox.setOnCheckedChangeListener(null)
        fullScreenCheckBox.isChecked = checked
        fullScreenCheckBox.setOnCheckedChangeListener(fullScreenListener)
    }

    fun setSeekBarListener(listener: SeekBar.OnSeekBarChangeListener) = seekBar.setOnSeekBarChangeListener(listener)

    fun setSeekBarEnable(enable: Boolean) {
        seekBar.isEnabled = enable
    }

    fun setProgress(progress: Int) {
        seekBar.progress = progress
    }

    fun setCurrentText(text: String) {
        current = text
        currentText.text = text
    }

    /**
     * Shows the last text given to setCurrentText again. If none was given, the text is cleared.
     */
    fun refreshCurrentText() {
        currentText.text = current
    }

    fun setDurationText(text: String) {
        durationText.text = text
    }

    /** Whether the screen point falls on the full-screen box. */
    fun isTouchFullScreen(x: Float, y: Float): Boolean {
        val rect = Rect()
        // getGlobalVisibleRect returns false when the box is not visible, so a hidden box never
        // matches. The fractional parts of x and y are dropped.
        return fullScreenCheckBox.getGlobalVisibleRect(rect) && rect.contains(x.toInt(), y.toInt())
    }

    /**
     * The landscape layout shows the box checked without calling fullScreenListener.
     */
    fun adjustLandView() = setFullScreenChecked(true)

    fun adjustPortraitView() = setFullScreenChecked(false)
}
