/*
 * Keeps the base PTZ rocker handling and, on every direction event, also shows the wrapper's
 * floating tool.
 */
package com.arcsoft.closeli.dhlive

import com.arcsoft.closeli.dhlive.ptzTask.PlayerPtzOnShakeListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.widget.RockerView

class PtzShakeListener(controller: PtzController, private val wrapper: CLXPlayerWrapper) : PlayerPtzOnShakeListener(controller) {
    override fun direction(direction: RockerView.Direction) {
        super.direction(direction)
        wrapper.showFloatingTool()
    }
}
