package com.quadario.common.utils;

import kotlin.text.Charsets;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class SHA1Util {
    public static final SHA1Util INSTANCE = new SHA1Util();

    private SHA1Util(){}

    public final String getSHA1(String data) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = data.getBytes(Charsets.UTF_8);
            msgDigest.update(bytes);
            byte[] m = msgDigest.digest();
            // The 20-byte digest is returned as 40 lowercase hex characters. Any
            // failure, including null data, is rethrown unchecked.
            return String.format("%040x", new BigInteger(1, m));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them on the method.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
