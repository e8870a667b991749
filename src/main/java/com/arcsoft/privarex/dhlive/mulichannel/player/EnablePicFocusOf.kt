/*
 * Suspending extension that passes the picture-focus wrapper to this player's enablePicFocus.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper

internal suspend fun MultiPlayerWrapper.enablePicFocusOf(picFocus : PicFocusWrapper){
	enablePicFocus(picFocus)
}
