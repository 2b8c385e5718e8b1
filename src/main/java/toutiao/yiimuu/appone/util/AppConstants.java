package toutiao.yiimuu.appone.util;

import android.os.Environment;

/**
 * 应用常量
 */
public class AppConstants {

    /** 外部存储根目录，图片保存到这里 */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
