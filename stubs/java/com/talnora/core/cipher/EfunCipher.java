// Replacement for the SDK core's EfunCipher: reversible encryption of stored values with JDK ciphers
// (AES for the Data pair, DES for the DES pair, fixed keys), as Base64 text.
package com.talnora.core.cipher;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EfunCipher {

    private static final byte[] AES_KEY = "efunDataKey16by!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DES_KEY = "efunDES8".getBytes(StandardCharsets.UTF_8);

    public static String encryptEfunData(String text) {
        return encrypt("AES", AES_KEY, text);
    }

    public static String decryptEfunData(String text) {
        return decrypt("AES", AES_KEY, text);
    }

    public static String encryptEfunDES(String text) {
        return encrypt("DES", DES_KEY, text);
    }

    public static String decryptEfunDES(String text) {
        return decrypt("DES", DES_KEY, text);
    }

    /** Base64 of the ciphertext; "" for null or "". */
    private static String encrypt(String algorithm, byte[] key, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] data = cipher(algorithm, key, Cipher.ENCRYPT_MODE)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }

    /** The plain text; "" for null, "" or text that is not a ciphertext of this key. */
    private static String decrypt(String algorithm, byte[] key, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] data = cipher(algorithm, key, Cipher.DECRYPT_MODE)
                    .doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(String algorithm, byte[] key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher;
    }
}
