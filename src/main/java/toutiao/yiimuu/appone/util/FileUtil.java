/*
 * Formats a byte count as a short size string in 1024-based units, with one decimal place for KB,
 * MB and GB and whole numbers for bytes.
 */
package toutiao.yiimuu.appone.util;

import java.text.DecimalFormat;

public class FileUtil {

    private static String TAG = FileUtil.class.getSimpleName();

    private static int BUFFER_SIZE = 4 * 1024;

    /**
     * 格式化工具方法
     * @param size 字节
     */
    public static String formatFileSize(long size) {
        StringBuffer sizeStr = new StringBuffer();
        // "###.0" keeps one decimal: 1536 gives "1.5KB" and 3145728 gives "3.0MB".
        DecimalFormat df = new DecimalFormat("###.0");

        // Thresholds are checked largest first, so 1048576 prints "1.0MB". Rounding can still show
        // the lower unit at 1024: 1048575 bytes is 1023.999 KB, which prints "1024.0KB".
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024 * 1024));
            sizeStr.append(df.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024));
            sizeStr.append(df.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            sizeStr.append(df.format(i)).append("KB");
        } else if (size <= 0) {
            sizeStr.append("0B");
        } else {
            // Only 1 to 1023 reach here, printed as whole bytes.
            sizeStr.append((int) size).append("B");
        }
        return sizeStr.toString();
    }

}
