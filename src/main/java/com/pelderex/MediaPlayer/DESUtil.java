package com.pelderex.MediaPlayer;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES under the analytics access key (its first eight bytes), as the player analytics record expects its content. */
class DESUtil {
    private final byte[] key;

    DESUtil(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** The text's DES encryption, Base64. */
    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
