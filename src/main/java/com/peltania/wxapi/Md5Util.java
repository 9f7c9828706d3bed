/*
 * Hashes a byte array with the platform's MD5 and writes the 16-byte digest as 32 hex characters.
 */
package com.peltania.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（微信支付签名用）
 */
public class Md5Util {

    /**
     * 32 lower-case hex digits of the MD5 of buffer.
     */
    public static String md5(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high and then the low half of each byte. The & 0xf removes the sign
                // bits that b >> 4 carries from a negative byte. Example: byte 0x0A gives "0a",
                // keeping its leading zero.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is not expected.
            throw new IllegalStateException(e);
        }
    }
}
