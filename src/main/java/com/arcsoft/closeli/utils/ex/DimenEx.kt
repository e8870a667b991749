@file:JvmName("DimenEx")

package com.arcsoft.closeli.utils.ex

import com.blankj.utilcode.util.SizeUtils

/** Density-independent pixels to screen pixels. */
fun toPx(dp: Number): Float = SizeUtils.dp2px(dp.toFloat()).toFloat()

@JvmName("numberToPx")
fun Number.toPx(): Float = toPx(this)

/** Screen pixels to density-independent pixels. */
fun toDp(px: Number): Int = SizeUtils.px2dp(px.toFloat())
