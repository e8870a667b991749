package com.arcsoft.closeli.dhlive.mulichannel.player

import android.graphics.Bitmap
import com.arcsoft.closeli.ui.DevicePreviewImageView
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Splits the preview vertically and shows the halves in the first two selectors on the main thread.
internal suspend fun applyLandSelectorBitmaps(
    player: Merged4To2channelPlayer,
    bitmap: Bitmap
) {
    // The split runs on the caller's dispatcher. Selectors 0 and 1 must exist and be
    // DevicePreviewImageView, or this throws.
    val bList = PreviewBitmapUtils.splitBitmapVerticallyFor2(bitmap)
    withContext(Dispatchers.Main) {
        (player.playerSelectorList[0] as DevicePreviewImageView).setImageBitmap(bList[0])
        (player.playerSelectorList[1] as DevicePreviewImageView).setImageBitmap(bList[1])
    }
}
