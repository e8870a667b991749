/*
 * Reloads the binder's preview image by delegating to reloadPreviewImage.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder

fun DeviceCommonImageViewBinder.reloadPreviewImageOnBind() {
    reloadPreviewImage()
}
