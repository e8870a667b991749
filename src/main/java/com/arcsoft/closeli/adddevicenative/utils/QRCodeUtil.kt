/*
 * Turns a string into a square ARGB bitmap of a QR code using ZXing's QRCodeWriter. The short
 * overload fixes the charset to "utf8", error correction to "L", margin to "1", and the colors to
 * opaque black on opaque white, then delegates. The full overload puts each non-empty string
 * option into the encode hints. It encodes a size-by-size BitMatrix and copies it cell by cell
 * into a pixel array that becomes the bitmap. It returns null for empty content, a non-positive
 * size, or a WriterException.
 */
package com.arcsoft.closeli.adddevicenative.utils

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.v2.clsdk.common.Logger
import java.util.Hashtable

private const val TAG = "QRCodeUtil"

/*
 * @Description: 创建二维码位图
 * @param content:字符串内容
 * @param width:位图宽度,要求>0
 * @return：位图
 **/
fun createQRCodeBitmap(
    content: String?, width: Int
): Bitmap? {
    var charSet = "utf8".trim()
    // "utf8" trimmed is never empty, so charSet stays "utf8" and the "UTF-8" branch is not taken.
    charSet = if (charSet.isEmpty()) "UTF-8" else charSet

    Logger.d(TAG, "createQRCodeBitmap- QRCODE_CUSTOM_CHARSET=utf8, charSet=$charSet")
    // -0x1000000 is ARGB 0xFF000000 (opaque black) for code blocks, and -0x1 is 0xFFFFFFFF (opaque
    // white) for the background.
    return createQRCodeBitmap(
        content,
        width,
        charSet,
        "L",
        1.toString(),
        -0x1000000,
        -0x1
    )
}

/*
 * @Description: 创建二维码位图 (支持自定义配置和自定义样式)
 * @param content:字符串内容
 * @param size:位图大小,要求>0
 * @param charset:字符集/字符转码格式(支持格式:ISO8859-1,GB2312,
 * ISO8859-5, UTF-8,ISO-8859-1, UTF-16, UTF-16BE, UTF-16LE)
 * @param error_correction:容错级别L,M,Q or H
 * L (7%),最低级别的误差校正，高约占总编码的 7%的字码可被backup
 *
 * @param margin:空白边距(可设置范围为>=0)
 * @param codeBlockColor:码块颜色
 * @param bgColor:背景颜色
 * @return：位图
 **/
fun createQRCodeBitmap(
    content: String?,
    size: Int,
    charset: String?,
    error_correction: String?,
    margin: String?,
    codeBlockColor: Int,
    bgColor: Int
): Bitmap? {
    // check params
    if (content.isNullOrEmpty()) {
        return null
    }
    // Rejected before encoding, because a zero or negative size would give an empty pixel array
    // and an invalid bitmap size.
    if (size <= 0) {
        return null
    }

    try {
        /*---------------------初始化相关配置---------------------*/
        // 黑白色块对应的01矩阵
        val matrix: BitMatrix?
        // 二维码配置
        val qrCodeConfig = Hashtable<EncodeHintType, Any?>()
        // 设置字符集
        if (!TextUtils.isEmpty(charset)) {
            qrCodeConfig.put(EncodeHintType.CHARACTER_SET, charset)
        }

        // 设置容错率
        if (!TextUtils.isEmpty(error_correction)) {
            qrCodeConfig.put(
                EncodeHintType.ERROR_CORRECTION,
                error_correction
            )
        }

        // 设置空白边距的宽度
        if (!TextUtils.isEmpty(margin)) {
            qrCodeConfig.put(EncodeHintType.MARGIN, margin)
        }

        /**---------依据配置项生成0/1黑白点信息矩阵---------*/
        val writer = QRCodeWriter()
        // The loops below read only the first size columns and rows of the returned matrix.
        matrix = writer.encode(
            content,
            BarcodeFormat.QR_CODE,  // 创建二维码
            size,  // 图片的宽度
            size,  // 图片的高度
            qrCodeConfig // 编码时的配置
        )

        /**----根据 01 黑白点信息矩阵组装二维码图片的黑白点信息----*/
        // pixel
        val width = size
        val height = size
        // One ARGB int per pixel. For example, size 400 gives 160000 ints.
        val intPixels = IntArray(width * height)
        var i: Int
        var j: Int
        i = 0
        while (i < height) {
            j = 0
            while (j < width) {
                // The matrix is indexed as column j, row i, and the pixel array is row-major. For
                // example, with width 400, j=3 and i=2 land at index 2*400+3 = 803.
                if (matrix[j, i]) {
                    intPixels[i * width + j] = codeBlockColor // 黑色
                } else {
                    intPixels[i * width + j] = bgColor // 白色
                }
                j++
            }
            i++
        }

        /*---------------------生成二维码位图---------------------*/
        val resultBitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        // Offset 0 and stride width match the row-major layout filled above, so row i starts at
        // index i*width.
        resultBitmap.setPixels(
            intPixels,
            0,
            width,
            0,
            0,
            width,
            height
        )
        return resultBitmap
    } catch (e: WriterException) {
        e.printStackTrace()
        return null
    }
}
