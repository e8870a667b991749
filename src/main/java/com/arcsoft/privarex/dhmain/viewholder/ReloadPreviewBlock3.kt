/*
 * Private binder extension that only delegates to reloadPreviewImage, with no other steps.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder

private fun DeviceCommonImageViewBinder.reloadPreviewBlock3(){
    reloadPreviewImage()
}
