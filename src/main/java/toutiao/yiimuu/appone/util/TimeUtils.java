/*
 * Turns millisecond values into display text: durations, relative "time ago" labels that fall back
 * to a date, and date patterns. It also splits a "date time" string and checks whether the current
 * half day differs from a stored time. Each format call builds its own SimpleDateFormat in the
 * default time zone, so no formatter is shared between threads.
 */
package toutiao.yiimuu.appone.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** 时长（毫秒）格式化为 mm:ss，满一小时为 HH:mm:ss；null 按 0 */
    public static String formatDuration(Long millis) {
        long seconds = millis == null ? 0 : millis / 1000;
        // Example: 59999 ms truncates to 59 s and gives 00:59, while 3600000 ms gives 01:00:00.
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 距今的相对时间：刚刚 / N分钟前 / N小时前 / N天前，更早显示日期 */
    public static String formatRelativeTime(long millis) {
        // A timestamp in the future gives a negative diff and so returns "刚刚"; integer division
        // truncates, so 90 minutes gives 1小时前.
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // The L suffix keeps the 30-day product in long, because it exceeds the int range.
        if (diff < 30 * 24 * 60 * 60 * 1000L) {
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return formatDate(millis, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return formatDate(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** "日期 时间" 文本按空格拆分：part 1 取日期，part 2 取时间 */
    public static String getDatePart(String dateTime, int part) {
        if (dateTime == null) {
            return "";
        }
        // The split is on single spaces, so two spaces between the parts give an empty part 2; any
        // part value other than 1 selects the second piece.
        String[] parts = dateTime.trim().split(" ");
        if (part == 1) {
            return parts[0];
        }
        return parts.length > 1 ? parts[1] : "";
    }

    /** 当前时间与 last 是否不在同一个半天（上午/下午）；last 为 -1 表示从未记录 */
    public static boolean isDifferentHalfDay(long last) {
        if (last < 0) {
            return true;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(last);
        Calendar now = Calendar.getInstance();
        // The same half day needs a matching year, day of year and AM/PM in the default time zone,
        // so 11:59 and 12:00 on one day count as different.
        return now.get(Calendar.YEAR) != then.get(Calendar.YEAR)
                || now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)
                || now.get(Calendar.AM_PM) != then.get(Calendar.AM_PM);
    }

    public static String turnCurrent(long millis, String pattern) {
        return formatDate(millis, pattern);
    }
}
