/*
 * Crops each bitmap given to setBitmap to the slice its preview type picks, then shows it; the
 * type set at that moment counts, and a later change does not redraw.
 */
package com.arcsoft.closeli.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A device preview image that shows the part of a stored preview its PreviewType names. */
class DevicePreviewImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var previewType = PreviewType.Normal

    fun setPreviewType(type: PreviewType) {
        previewType = type
    }

    fun setBitmap(bitmap: Bitmap) {
        val h = bitmap.height
        setImageBitmap(
            when (previewType) {
                PreviewType.Normal -> bitmap
                PreviewType.FakeThreeChannelMain, PreviewType.MergedThreeChannelMain -> Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, h / 2)
                // Takes h - h / 2 rows so an odd height loses none: h = 101 gives a top of 50 rows
                // and this bottom of 51 rows starting at row 50.
                PreviewType.MergedThreeChannelSub -> Bitmap.createBitmap(bitmap, 0, h / 2, bitmap.width, h - h / 2)
                PreviewType.MergedGunBallCenter -> Bitmap.createBitmap(bitmap, 0, h / 3, bitmap.width, h / 3)
            }
        )
    }
}
