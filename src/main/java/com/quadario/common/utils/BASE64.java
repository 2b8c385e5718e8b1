package com.quadario.common.utils;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding). encode gives one line with no line breaks.
 */
public final class BASE64 {

    private BASE64() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
