package com.arcsoft.closeli.dhlive.mulichannel.player

import android.graphics.Bitmap
import com.arcsoft.closeli.ui.DevicePreviewImageView
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Splits the ball preview vertically and shows the halves in the third and fourth selectors on the main thread.
internal suspend fun applyLandSelectorBallBitmaps(
    player: Merged4To2channelPlayer,
    bitmapBall: Bitmap
) {
    // Halves go to selectors 2 and 3; 0 and 1 belong to applyLandSelectorBitmaps. Both must be
    // DevicePreviewImageView, or the cast throws.
    val bBallList = PreviewBitmapUtils.splitBitmapVerticallyFor2(bitmapBall)
    withContext(Dispatchers.Main) {
        (player.playerSelectorList[2] as DevicePreviewImageView).setImageBitmap(bBallList[0])
        (player.playerSelectorList[3] as DevicePreviewImageView).setImageBitmap(bBallList[1])
    }
}
