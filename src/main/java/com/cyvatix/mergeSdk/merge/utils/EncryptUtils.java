/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lower-case
 * hex characters.
 */
package com.cyvatix.mergeSdk.merge.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: EncryptUtils
 * @Description: 加密工具（请求签名）
 */
public class EncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * md5 of the UTF-8 bytes, as 32 lower-case hex digits
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // text must be non-null, because getBytes is called on it.
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The 0x0f masks undo the sign extension of negative bytes. For the byte 0xA7
                // (-89), b >> 4 is -6, which masks to 10 and gives a; the low nibble gives 7, so
                // the pair is a7.
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, callers receive an empty string instead of an exception, not
            // a 32-character digest.
            return "";
        }
    }
}
