package com.peltania.crypto;

import com.peltania.cloud.viewutil.AesEncryptor;

/**
 * Encryption of the "data" of client-token requests and of e-card passwords: the app's one AES
 * scheme (AesEncryptor).
 */
public class CryptoUtil {

    public static String encrypt(String plainText) {
        return AesEncryptor.encrypt(plainText);
    }
}
