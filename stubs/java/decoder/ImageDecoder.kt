// Stand-in for the decoder that reads the app secret hidden in asset images. Hidden strings are
// not decoded in this project: every image decodes to no secret (an empty text).
package decoder

import android.graphics.Bitmap

object ImageDecoder {
    interface Callback {
        fun onDecoder(decoded: String)
    }

    @JvmStatic
    fun decode(bitmap: Bitmap, callback: Callback) {
        callback.onDecoder("")
    }
}
