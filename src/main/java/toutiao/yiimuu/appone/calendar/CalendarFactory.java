/*
 * Builds CalendarDate instances preset from CalendarConfig, and declares patterns and a format for
 * date and time text.
 */
package toutiao.yiimuu.appone.calendar;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class CalendarFactory {

    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d+)-(\\d+)-(\\d+)(\\s+(\\d+):(\\d+)(:(\\d+))?)?");
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d+):(\\d+)");

    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Date fields stay zero and yearDay and weekDay uncomputed; callers must call a setter or
     * setToNow next.
     */
    public static CalendarDate createDefault() {
        // Apply the configured time zone and first day of week
        CalendarDate calendar = new CalendarDate();
        calendar.timezone = CalendarConfig.getTimeZoneId();
        calendar.firstDayOfWeek = CalendarConfig.calendarMode;
        return calendar;
    }
}
