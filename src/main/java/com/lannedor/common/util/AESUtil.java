package com.lannedor.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic AES (ECB, PKCS5 padding). The key is the first 16 bytes of the SHA-256 of the key
 * string; the cipher text is Base64 without wrapping, so it holds no ','. The text is encrypted
 * behind the first 8 bytes of its own SHA-256, which decrypt checks, so decrypt throws on text
 * that is not cipher text of the same key.
 */
public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int CHECK = 8;

    private AESUtil() {
    }

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, createKey(key));
        byte[] plain = text.getBytes(UTF8);
        byte[] data = new byte[CHECK + plain.length];
        System.arraycopy(digest(plain), 0, data, 0, CHECK);
        System.arraycopy(plain, 0, data, CHECK, plain.length);
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, createKey(key));
        byte[] data = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
        byte[] plain = Arrays.copyOfRange(data, Math.min(CHECK, data.length), data.length);
        if (data.length < CHECK || !Arrays.equals(Arrays.copyOf(digest(plain), CHECK), Arrays.copyOf(data, CHECK))) {
            throw new GeneralSecurityException("not cipher text of this key");
        }
        return new String(plain, UTF8);
    }

    private static byte[] digest(byte[] bytes) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(bytes);
    }

    private static SecretKeySpec createKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
