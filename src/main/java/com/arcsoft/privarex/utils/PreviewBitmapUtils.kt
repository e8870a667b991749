/*
 * Cuts a bitmap into two or three full-width horizontal strips, ordered top to bottom, each a new
 * Bitmap.
 */
package com.arcsoft.privarex.utils

import android.graphics.Bitmap

object PreviewBitmapUtils {
    fun splitBitmapVerticallyFor2(bitmap: Bitmap):List<Bitmap> {
        val width = bitmap.width
        val height = bitmap.height
        // Integer division drops an odd last row. For example, a height of 101 gives two strips of
        // 50 rows, and row 100 is lost.
        val partHeight = height / 2

        val top = Bitmap.createBitmap(bitmap, 0, 0, width, partHeight)
        val bottom = Bitmap.createBitmap(bitmap, 0, partHeight, width, partHeight)

        return  listOf(top,bottom)
    }

    fun splitBitmapVerticallyFor3(bitmap: Bitmap):List<Bitmap> {
        val width = bitmap.width
        val height = bitmap.height
        val partHeight = height / 3

        val top = Bitmap.createBitmap(bitmap, 0, 0, width, partHeight)
        val middle = Bitmap.createBitmap(bitmap, 0, partHeight, width, partHeight)
        val bottom = Bitmap.createBitmap(bitmap, 0, 2 * partHeight, width, partHeight)
        // The remainder goes to the last strip. For example, a height of 100 gives strips of 33,
        // 33 and 34 rows, and the last starts at row 66.
        val remainingHeight = height % 3
        val lastBottomPart = if (remainingHeight != 0) {
            Bitmap.createBitmap(bitmap, 0, 2 * partHeight, width, partHeight + remainingHeight)
        } else {
            bottom
        }
        return listOf(top, middle, lastBottomPart)
    }

}
