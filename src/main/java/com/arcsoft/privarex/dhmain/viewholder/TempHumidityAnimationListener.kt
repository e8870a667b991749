/*
 * Shows a temperature and humidity dialog when an animation ends, then stores that dialog on the
 * binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.view.animation.Animation
import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.dialog.TempHumidityDialog
import kotlin.jvm.internal.Ref

class TempHumidityAnimationListener(
    private val binder: DeviceCommonViewBinder,
    private val tempString: Ref.ObjectRef<String?>,
    private val temperatureLevel: Int,
    private val humiString: String,
    private val humidityLevel: Int,
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        val dialog = TempHumidityDialog(
            binder.context,
            tempString.element ?: "",
            temperatureLevel,
            humiString,
            humidityLevel
        )
        dialog.showWithAnimation()
        binder.tempHumiDialog = dialog
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
