/*
 * Copies the bitmap's ARGB pixels into an RGB luminance source and runs a ZXing multi-format
 * reader on it up to twice: first with HybridBinarizer, then, only if nothing is found, with
 * GlobalHistogramBinarizer.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

/** Reads a code from a picture (one chosen from the album); null when the picture holds none. */
object QRCodeDecoder {
    @JvmStatic
    fun syncDecodeQRCode(bitmap: Bitmap): Result? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The stride is the width, so rows follow each other with no gap and fill the array
        // exactly.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // TRY_HARDER trades speed for accuracy; decodeWithState keeps these hints for both
        // attempts.
        val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: NotFoundException) {
            try {
                reader.decodeWithState(BinaryBitmap(GlobalHistogramBinarizer(source)))
            } catch (e: NotFoundException) {
                null
            }
        }
    }
}
