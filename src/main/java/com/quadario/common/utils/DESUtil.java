/*
 * Encrypts and decrypts strings with DES, taking the key from a string's bytes. Ciphertext is
 * carried as text through BASE64.encode and BASE64.decode. Both directions build the key in the
 * same way, through DESKeySpec and SecretKeyFactory, and use the bare "DES" transformation.
 */
package com.quadario.common.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    private static final String DES = "DES";



    public static String encrypt(String message, String key) throws Exception {
        // Message and key are converted with the platform default charset, so encryption and
        // decryption must share that charset to round-trip non-ASCII text.
        return BASE64.encode(encrypt(message.getBytes(), key.getBytes()));
    }

    public static String decrypt(String message, String key) throws Exception {
        // A null message returns null instead of throwing.
        return message == null ? null : new String(decrypt(BASE64.decode(message), key.getBytes()));
    }

    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();

        // DESKeySpec uses the first 8 bytes of key and throws InvalidKeyException when there are
        // fewer than 8.
        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dks);

        // The bare algorithm name leaves mode and padding to the provider default; decrypt uses
        // the same name, so both sides match.
        Cipher cipher = Cipher.getInstance(DES);

        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);
    }


    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);

    }
}
