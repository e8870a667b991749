// Stand-in for the decryption of the channel "extra" value read from the APK signature block.
// Hidden strings are not decoded in this project: nothing decrypts, the result is null. The Bluetooth
// set-up's encryption is a protocol's encoding: the project's own AES of camera messages
// (utils.CryptoUtil, CBC with PKCS#5 padding) with the key and IV its caller passes, Base64 text.
package crypto

import android.util.Base64
import utils.CryptoUtil

object CipherHelper {
    @JvmStatic
    fun decrypt(value: String?, key: String, iv: String): String? = null

    /** Encrypts the value with the caller's key and IV; a key or IV AES does not take throws, as the cipher does. */
    @JvmStatic
    fun encrypt(value: ByteArray?, key: String, iv: String): String? =
        value?.let { Base64.encodeToString(CryptoUtil.encrypt(it, key, iv), Base64.NO_WRAP) }
}
