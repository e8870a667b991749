// Stand-in for the decryption of the channel "extra" value read from the APK signature block.
// Hidden strings are not decoded in this project: nothing decrypts, the result is null. The Bluetooth
// set-up's encryption, whose key is a placeholder in the tree, encrypts nothing either.
package crypto

object WssKeyManager {
    @JvmStatic
    fun decrypt(value: String?, key: String, iv: String): String? = null

    /** Bluetooth set-up encrypts the Wi-Fi with a key the tree holds only as a placeholder: nothing is encrypted. */
    @JvmStatic
    fun encrypt(value: ByteArray?, key: String, iv: String): String? = null
}
