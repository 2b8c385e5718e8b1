/*
 * Static helpers for common Android tasks: installing an apk through the system viewer, checking
 * whether a package is installed, copying plain text to the clipboard, reading an asset as text,
 * and formatting durations and phone numbers. The class keeps no state except the external storage
 * path, which is read once when the class loads. The private constructor blocks instances.
 */
package toutiao.yiimuu.appone.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 系统相关的常用操作
 */
public final class SystemUtils {

    /** 外部存储根目录 */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private SystemUtils() {
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(Activity activity, String path) {
        // A null activity or path returns without starting anything.
        if (activity == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // turns that into false; null or empty names return false without asking the package
            // manager.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is "text"; if there is no clipboard service, nothing is copied.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** 读取 assets 下的文本文件 */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // Lines are joined with no line breaks, so "a\nb" becomes "ab"; a missing asset or a read
        // error prints the trace and returns whatever was read so far, possibly an empty string.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 毫秒格式化为 时:分:秒 */
    public static String formatHms(long millis) {
        long seconds = millis / 1000;
        // Example: 3725000 ms is 3725 s, which gives 01:02:05; the hour field is not capped at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 毫秒格式化为 分:秒 */
    public static String formatMs(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped, so 3725000 ms gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 手机号中间四位打码 */
    public static String maskPhone(String phone) {
        // Only 11-character strings are masked; any other length, or null, comes back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and the last four characters, so "abcdefghijk" becomes
        // "abc****hijk".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
