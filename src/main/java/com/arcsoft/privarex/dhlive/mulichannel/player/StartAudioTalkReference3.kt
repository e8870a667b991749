/*
 * Wraps startAudioTalk on one fixed ScreenDevicePlayer as a (View) -> Unit function, passing the
 * given view straight through.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import android.view.View
import com.arcsoft.closeli.dhlive.mulichannel.player.ScreenDevicePlayer

internal class StartAudioTalkReference3(private val receiver: ScreenDevicePlayer) : (View) -> Unit {
   override fun invoke(view: View) {
      this.receiver.startAudioTalk(view)
   }
}
