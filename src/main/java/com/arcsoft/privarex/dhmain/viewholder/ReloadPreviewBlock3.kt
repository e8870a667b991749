package com.arcsoft.privarex.dhmain.viewholder

/**
 * Only forwards to reloadPreviewImage; private, so reachable only within this file.
 */
private fun DeviceCommonImageViewBinder.reloadPreviewBlock3(){
    reloadPreviewImage()
}
