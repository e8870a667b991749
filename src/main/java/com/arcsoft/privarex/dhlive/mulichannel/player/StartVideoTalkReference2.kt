/*
 * Binds startVideoTalk to a fixed ScreenDevicePlayer as a (View) -> Unit function, handing the
 * received view through unchanged.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import android.view.View
import com.arcsoft.closeli.dhlive.mulichannel.player.ScreenDevicePlayer

internal class StartVideoTalkReference2(private val receiver: ScreenDevicePlayer) : (View) -> Unit {
   override fun invoke(view: View) {
      this.receiver.startVideoTalk(view)
   }
}
