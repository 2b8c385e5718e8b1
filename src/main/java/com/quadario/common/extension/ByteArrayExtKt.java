/*
 * Converts between byte arrays and lowercase hexadecimal text, using two characters per byte in
 * both directions.
 */
package com.quadario.common.extension;

import java.io.IOException;

/*
 * ByteArray Ext
 */
public final class ByteArrayExtKt {

    /**
     * byte 数组转16进制字符串
     * @param bytes ByteArray
     * @return String
     */
    public static final String toHex(byte[] bytes) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
            // and not "-1".
            String s = Integer.toString(value & 0xff, 16);
            // 不足两位时左侧补 0
            while (s.length() < 2) {
                s = "0" + s;
            }
            builder.append(s);
        }
        return builder.toString();
    }

    public static final byte[] hexStringToByteArray(String hex) {
        // Integer division drops the last character of an odd-length string, and a pair that is
        // not hex makes parseInt throw NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        int end = b.length;
        for (int i = 0; i < end; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return b;
    }
}
