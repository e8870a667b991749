// Stand-in for the decryption of the channel "extra" value read from the APK signature block.
// Hidden strings are not decoded in this project: nothing decrypts, the result is null.
package crypto

object WssKeyManager {
    @JvmStatic
    fun decrypt(value: String?, key: String, iv: String): String? = null
}
