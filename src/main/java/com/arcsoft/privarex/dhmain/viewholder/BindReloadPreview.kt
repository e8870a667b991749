package com.arcsoft.privarex.dhmain.viewholder

/**
 * Only delegates to reloadPreviewImage and adds no checks of its own.
 */
fun DeviceCommonImageViewBinder.reloadPreviewImageOnBind() {
    reloadPreviewImage()
}
