package com.meldavia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a fixed key and IV, so a value saved by one install reads back in the next. The
 * cipher text is one line of Base64; bad input, null included, throws.
 */
public class AesUtil {
    private static final byte[] KEY = "meldavia.app.key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "meldavia.app.ivs".getBytes(StandardCharsets.UTF_8);

    public static String aes(String plain) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public static String unaes(String line) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(line, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
