/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns Base64 text. A single
 * static instance assigns shared static settings when the class loads. encrypt passes these
 * settings to encryptString. encryptString derives a key with PBKDF2 from the passphrase and the
 * hex salt, runs the shared Cipher with the hex IV, and Base64-encodes the result. Checked
 * failures in key derivation, in the cipher and in hex decoding are rethrown as
 * IllegalStateException.
 */
package com.peltania.cloud.viewutil;

import java.io.UnsupportedEncodingException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class AesEncryptor {

    /**
     * Created during static initialisation, before the static fields below are reached. Those
     * fields have no initialisers, so the values this constructor assigns to them stay. Giving any
     * of them an initialiser would overwrite the constructor's value.
     */
    private static AesEncryptor instance = new AesEncryptor();
    private static int keySize;
    private static int iterationCount;
    /**
     * Shared by all calls. A Cipher keeps state between init and doFinal, which is why encrypt is
     * synchronized.
     */
    private static Cipher cipher;
    private static String salt;
    private static String iv;
    private static String password;

    /**
     * Assigns the static settings. Any later new AesEncryptor() assigns them again and replaces
     * the shared Cipher.
     */
    public AesEncryptor() {
        try {
            // Key length in bits, passed to PBEKeySpec. 128 bits gives a 16-byte AES key.
            keySize = Integer.parseInt("128");
            iterationCount = Integer.parseInt("800");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 获取加密类
            // Development values, shared with the stand-in backend (stubs/backend).
            salt = "3fa1c07e5b9d2468a0c4e6f8b2d41357";
            // Hex text that hexToBytes decodes on each call. CBC needs a 16-byte IV, which is 32
            // hex characters.
            iv = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
            password = "peltania-dev-passphrase";
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave init and doFinal on the shared
     * Cipher.
     */
    public static synchronized String encrypt(String plainText) {
        return instance.encryptString(salt, iv, password, plainText);
    }

    private String encryptString(String salt, String iv, String passphrase,
                                 String plaintext) {
        try {
            // The key is derived again with PBKDF2 on every call, so each encrypt pays for the
            // full iteration count.
            SecretKey key = deriveKey(salt, passphrase);
            byte[] encrypted = runCipher(Cipher.ENCRYPT_MODE, key, iv,
                    plaintext.getBytes("UTF-8"));
            return toBase64String(encrypted);
        } catch (UnsupportedEncodingException e) {
            throw wrapException(e);
        }
    }

    private byte[] runCipher(int opMode, SecretKey key, String iv, byte[] input) {
        try {
            // Re-initialising before each doFinal resets the shared Cipher with the derived key
            // and the decoded IV.
            cipher.init(opMode, key, new IvParameterSpec(hexToBytes(iv)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    private SecretKey deriveKey(String salt, String passphrase) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(),
                    hexToBytes(salt), iterationCount, keySize);
            SecretKey tmp = factory.generateSecret(keySpec);
            byte[] encoded = tmp.getEncoded();
            // Wraps the raw PBKDF2 output bytes as an AES key. Their length follows keySize.
            return new SecretKeySpec(encoded, "AES");
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    public static String toBase64String(byte[] buffer) {
        try {
            return new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported. The Java platform requires UTF-8, so callers in
        // practice always get a string.
        return null;
    }

    public static byte[] hexToBytes(String str) {
        try {
            // Hex.decodeHex rejects odd-length text or non-hex characters with DecoderException,
            // which is rethrown here unchecked.
            return Hex.decodeHex(str.toCharArray());
        } catch (DecoderException e) {
            throw new IllegalStateException(e);
        }
    }

    private IllegalStateException wrapException(Exception e) {
        return new IllegalStateException(e);
    }
}
