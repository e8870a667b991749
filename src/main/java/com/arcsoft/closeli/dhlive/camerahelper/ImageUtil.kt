/*
 * Rearranges raw YUV frame bytes: it builds NV12 or NV21 from separate planes, splits NV21 into
 * I420, swaps NV21 chroma order into NV12, and rotates NV21 frames. The functions keep no state.
 * The rotations and yuvToNv21 write into an array the caller supplies, which for the rotations
 * must hold width*height*3/2 bytes; the other functions allocate their result.
 */
package com.arcsoft.closeli.dhlive.camerahelper

import com.v2.clsdk.common.Logger

class ImageUtil {
    companion object {
        private const val TAG = "ImageUtil"
        /**
         * Output is the Y plane followed by ySize/4 interleaved chroma pairs, each written U then
         * V. For example, 4x2 gives ySize 8 and 12 bytes. u and v must each hold at least ySize/4
         * bytes.
         */
        fun convertYUV411toNV12(
            y: ByteArray,
            u: ByteArray,
            v: ByteArray,
            width: Int,
            height: Int
        ): ByteArray {
            val ySize = width * height
            val dataLength = ySize / 4 * 2 + ySize
            val nv12Datas = ByteArray(dataLength)
            System.arraycopy(y, 0, nv12Datas, 0, ySize)

            (0..<(dataLength - ySize) / 2).forEach {
                if (ySize + it * 2 + 1 < dataLength) {
                    nv12Datas[ySize + it * 2] = u[it]
                    nv12Datas[ySize + it * 2 + 1] = v[it]
                }
            }
            return nv12Datas

        }

        /**
         * Rotates clockwise by 90 degrees and returns nv21Rotated itself. Luma is read column by
         * column, bottom row first, so a 4x2 frame starts with source bytes 4 and then 0. Chroma
         * is filled from the last index backwards, writing byte x before x-1, so each V,U pair
         * keeps its order.
         */
        fun nv21RotateTo90(nv21Data: ByteArray, nv21Rotated: ByteArray, width: Int, height: Int): ByteArray {
            // Rotate the Y luma
            var i = 0
            var startPos = (height - 1) * width
            for (x in 0..<width) {
                var offset: Int = startPos
                for (y in height - 1 downTo 0) {
                    nv21Rotated[i] = nv21Data[offset + x]
                    i++
                    offset -= width
                }
            }
            // Rotate the U and V color components
            i = width * height * 3 / 2 - 1
            var x = width - 1
            while (x > 0) {
                var offset = width * height
                for (y in 0..<height / 2) {
                    nv21Rotated[i] = nv21Data[offset + x]
                    i--
                    nv21Rotated[i] = nv21Data[offset + (x - 1)]
                    i--
                    offset += width
                }
                x -= 2
            }
            return nv21Rotated
        }

        /**
         * Writes the rotated, mirrored frame into nv21Rotated. The luma index reduces to
         * (imageHeight-1-y)*imageWidth + x, so source columns are taken right to left, each read
         * from the bottom row up.
         */
        fun rotateYUVDegree270AndMirror(
            nv21Data: ByteArray,
            nv21Rotated: ByteArray,
            imageWidth: Int,
            imageHeight: Int
        ) {
            // Rotate and mirror the Y luma
            var i = 0
            for (x in imageWidth - 1 downTo 0) {
                var offset = (imageHeight - 1) * imageWidth + x * 2
                for (y in 0..<imageHeight) {
                    nv21Rotated[i] = nv21Data[offset - (y * imageWidth + x)]
                    i++
                }
            }
            // Rotate and mirror the U and V color components
            var uvSize = imageWidth * imageHeight
            i = uvSize
            for (x in imageWidth - 1 downTo 1 step 2) {
                // The two reads reduce to uvSize + (imageHeight/2-1-y)*imageWidth plus x-1 and x.
                // Each V,U pair is copied in order, starting from the bottom chroma row and moving
                // up.
                val offset = (imageHeight / 2 - 1) * imageWidth + x * 2 + uvSize
                for (y in 0..<imageHeight / 2) {
                    nv21Rotated[i] = nv21Data[offset - 2 - (y * imageWidth + x - 1)]
                    nv21Rotated[i + 1] = nv21Data[offset - (y * imageWidth + x)]
                    i += 2
                }
            }
        }

        /**
         * U goes right after luma, and V starts a quarter-plane later. For 4x2, U fills bytes 8-9
         * and V fills 10-11, and the NV21 pair at 8,9 becomes V[0] and U[0].
         */
        fun nv21toI420Planar(nv21: ByteArray, width: Int, height: Int): ByteArray {
            val nv21_len = width * height
            val i420 = ByteArray(nv21_len * 3 / 2)

            var e: Int = nv21_len + nv21_len / 4
            var i: Int = nv21_len
            //copy
            System.arraycopy(nv21, 0, i420, 0, nv21_len)

            //NV21 转 I420
            for (j in 0..<height / 2) {
                for (k in 0..<width / 2) {
                    //I420  u,v 分开
                    i420[nv21_len + j * (width / 2) + k] = nv21[i + 1]
                    i420[e + j * (width / 2) + k] = nv21[i]
                    i += 2
                }
            }

            return i420
        }

        /**
         * Interleaves chroma starting at stride*height, not at y.size, taking every second byte of
         * v and u. The loop stops at length, at the end of nv21, or when v runs out; only vIndex
         * is bounds-checked, so u must be at least as long as v. Example: with y of 8 bytes, u and
         * v of 3 bytes, stride 4 and height 2, length is 8+1+1+2 = 12, v[0],u[0] land at 8-9 and
         * v[2],u[2] land at 10-11.
         */
        fun yuvToNv21(
            y: ByteArray,
            u: ByteArray,
            v: ByteArray,
            nv21: ByteArray,
            stride: Int,
            height: Int
        ) {
            var i = 0
            var uIndex = 0
            var vIndex = 0
            System.arraycopy(y, 0, nv21, 0, y.size)
            var length = y.size + u.size / 2 + v.size / 2

            if (u.size % 2 == 1 && v.size % 2 == 1) {
                length += 2
            }

            Logger.debug(
                TAG,
                "ImageUtil#yuvToNv21- y=${y.size}, u=${u.size}, v=${v.size}, stride=$stride, height=$height" + "\n" +
                        "length=$length, i=${stride * height}, nv21Size=${nv21.size}"
            )

            i = stride * height
            while (i < length && i + 1 < nv21.size && vIndex < v.size) {
                nv21[i] = v[vIndex]
                nv21[i + 1] = u[uIndex]
                i += 2
                uIndex += 2
                vIndex += 2
            }

            // When u and v both have odd sizes, their last bytes fill the final two slots of nv21
            // and overwrite whatever the loop put there.
            if (u.size % 2 == 1 && v.size % 2 == 1) {
                nv21[nv21.size - 2] = v.last()
                nv21[nv21.size - 1] = u.last()
            }
        }

        /**
         * Treats the first two thirds as luma and swaps every later byte pair, turning V,U into
         * U,V. For 12 bytes, yLen is 8 and the pairs 8-9 and 10-11 swap; an odd trailing byte
         * would stay zero.
         */
        fun nv21toNV12(nv21: ByteArray): ByteArray {
            val nv12 = ByteArray(nv21.size)
            val yLen = nv21.size * 2 / 3
            System.arraycopy(nv21, 0, nv12, 0, yLen)
            var j = yLen
            while (j < nv21.size - 1) {
                nv12[j] = nv21[j + 1]
                nv12[j + 1] = nv21[j]
                j += 2
            }
            return nv12
        }

    }

}
