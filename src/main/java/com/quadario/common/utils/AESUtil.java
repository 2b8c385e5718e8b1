/*
 * Encrypts a UTF-8 string with AES, using the password's UTF-8 bytes directly as the key. It
 * returns either the raw cipher bytes or, through encryptToHex, those bytes as a hex string. Both
 * public methods are static and keep no state. Any exception from the JCE calls is rethrown
 * unchanged through sneakyThrow, so checked exceptions reach callers without a throws clause on
 * encrypt.
 */
package com.quadario.common.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import com.quadario.common.extension.ByteArrayExtKt;

import java.io.IOException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {
    public static final AESUtil INSTANCE;

    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @param password 加密密码
     */
    public static final byte[] encrypt(String content, String password) {
        try {
            // A null content or password makes Intrinsics throw, and the catch below rethrows that
            // same exception.
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(password, "password");
            byte[] passwordBytes = password.getBytes(Charsets.UTF_8);
            Intrinsics.checkExpressionValueIsNotNull(passwordBytes, "(this as java.lang.String).getBytes(charset)");
            // The key length equals the password's UTF-8 byte count. AES accepts only 16, 24 or 32
            // bytes, so any other length makes cipher.init throw.
            SecretKeySpec secretKeySpec = new SecretKeySpec(passwordBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, (Key)secretKeySpec);
            byte[] contentBytes = content.getBytes(Charsets.UTF_8);
            Intrinsics.checkExpressionValueIsNotNull(contentBytes, "(this as java.lang.String).getBytes(charset)");
            // PKCS5 padding fills the input to whole 16-byte blocks, so a 5-byte input yields 16
            // bytes and a 16-byte input yields 32.
            byte[] encrypted = cipher.doFinal(contentBytes);
            Intrinsics.checkExpressionValueIsNotNull(encrypted, "cipher.doFinal(content.t…yteArray(Charsets.UTF_8))");
            return encrypted;
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself; the throw keyword here only satisfies the
            // compiler's return check.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 加密成16进制
     *
     * @param content 加密内容
     * @param password 加密密钥
     * @return 加密并转成16进制的字符串
     * @throws IOException
     */
    public static final String encryptToHex(String content, String password) throws IOException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(password, "password");
        return ByteArrayExtKt.toHex(encrypt(content, password));
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is, whether
        // checked or not.
        throw (T) thrown;
    }

    private AESUtil() {
    }

    static {
        AESUtil instance = new AESUtil();
        INSTANCE = instance;
    }
}
