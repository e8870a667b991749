/*
 * Shows a temperature and a humidity reading in two stacked text views inside a plain dialog. Each
 * is coloured normal for level 0 and abnormal for any other level. Values given to the constructor
 * or to updateTempHumidity are kept in fields, so onCreate can paint them when the dialog is first
 * built.
 */
package com.arcsoft.closeli.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.arcsoft.closeli.R

/**
 * The camera's temperature and humidity, larger; a level of 1 is high, 2 low, 0 normal.
 */
class TempHumidityDialog @JvmOverloads constructor(
    context: Context,
    private var temperature: String = "",
    private var temperatureLevel: Int = 0,
    private var humidity: String = "",
    private var humidityLevel: Int = 0
) : Dialog(context) {

    private val tvTemperature = TextView(context)
    private val tvHumidity = TextView(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tvTemperature)
            addView(tvHumidity)
        })
        show(tvTemperature, temperature, temperatureLevel)
        show(tvHumidity, humidity, humidityLevel)
    }

    /**
     * May be called before the dialog is created: the text views already exist as fields, and
     * onCreate paints them again from the stored values.
     */
    fun updateTempHumidity(temperature: String, temperatureLevel: Int, humidity: String, humidityLevel: Int) {
        this.temperature = temperature
        this.temperatureLevel = temperatureLevel
        this.humidity = humidity
        this.humidityLevel = humidityLevel
        show(tvTemperature, temperature, temperatureLevel)
        show(tvHumidity, humidity, humidityLevel)
    }

    /** Shows the dialog, fading in. */
    fun showWithAnimation() {
        window?.setWindowAnimations(android.R.style.Animation_Dialog)
        show()
    }

    private fun show(view: TextView, value: String, level: Int) {
        view.text = value
        // Any level other than 0, such as 1 or 2, takes the abnormal colour; only 0 counts as
        // normal.
        view.setTextColor(context.getColor(if (level == 0) R.color.temp_humi_normal else R.color.temp_humi_abnormal))
    }
}
