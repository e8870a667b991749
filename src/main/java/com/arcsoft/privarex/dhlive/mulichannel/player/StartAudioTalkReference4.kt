/*
 * Binds startAudioTalk to a fixed ScreenDevicePlayer as a (View) -> Unit function, handing the
 * received view through unchanged.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import android.view.View
import com.arcsoft.closeli.dhlive.mulichannel.player.ScreenDevicePlayer

internal class StartAudioTalkReference4(private val receiver: ScreenDevicePlayer) : (View) -> Unit {
   override fun invoke(view: View) {
      this.receiver.startAudioTalk(view)
   }
}
