/*
 * Encrypts and decrypts with AES in CBC mode with PKCS#5 padding, building a fresh cipher from the
 * key and IV text on each call; decrypt hands back the plaintext as UTF-8 text.
 */
package utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES (CBC, PKCS#5 padding) of the AP camera's messages, with the key and IV given as text. */
public class CryptoUtil {

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV are the raw UTF-8 bytes of the given text, so the key must encode to 16,
        // 24 or 32 bytes and the IV to 16, or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static String decrypt(byte[] data, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data), StandardCharsets.UTF_8);
    }
}
