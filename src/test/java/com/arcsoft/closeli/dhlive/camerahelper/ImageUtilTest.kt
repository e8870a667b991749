package com.arcsoft.closeli.dhlive.camerahelper

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUtilTest {

    /** NV12 is the Y plane, then each chroma pair U before V. */
    @Test
    fun convertsPlanarFrameToNv12() {
        val y = byteArrayOf(10, 11, 12, 13, 14, 15, 16, 17)
        val u = byteArrayOf(1, 2)
        val v = byteArrayOf(5, 6)

        val nv12 = ImageUtil.convertYUV411toNV12(y, u, v, 4, 2)

        assertArrayEquals(byteArrayOf(10, 11, 12, 13, 14, 15, 16, 17, 1, 5, 2, 6), nv12)
    }
}
