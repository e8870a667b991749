package com.arcsoft.closeli.dhlive.ptzTask

import com.arcsoft.closeli.widget.RockerView
import ptz.PtzCommand
import com.v2.clsdk.common.Logger

/**
 * Turns the camera while the rocker is held: a new direction starts a continuous move (1 left, 2 right,
 * 3 up, 4 down), letting go stops it (0).
 */
open class PlayerPtzOnShakeListener(private val controller: PtzController) : RockerView.OnShakeListener {
    /** The lens the rocker turns on a camera with several (its stream channel); empty when none is chosen. */
    var channelName: String? = null
    private var lastDirection: RockerView.Direction = RockerView.Direction.DIRECTION_CENTER

    override fun onStart() {
        lastDirection = RockerView.Direction.DIRECTION_CENTER
    }

    override fun direction(direction: RockerView.Direction) {
        if (direction == lastDirection) return
        lastDirection = direction
        val command = when (direction) {
            RockerView.Direction.DIRECTION_LEFT -> 1
            RockerView.Direction.DIRECTION_RIGHT -> 2
            RockerView.Direction.DIRECTION_UP -> 3
            RockerView.Direction.DIRECTION_DOWN -> 4
            else -> return
        }
        Logger.d("PlayerPtzOnShakeListener", "direction $direction")
        controller.sendPtzRequest(PtzCommand.CLXPTZTypeDoContinuos, command, null, channelName ?: "")
    }

    override fun onFinish() {
        lastDirection = RockerView.Direction.DIRECTION_CENTER
        controller.sendPtzRequest(PtzCommand.CLXPTZTypeDoContinuos, 0, null, channelName ?: "")
    }
}
