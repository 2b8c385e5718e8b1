/*
 * Holds a wall-clock date (year, 1-based month, day, hour, minute) and keeps it consistent through
 * normalize, which every setter and value constructor calls: out-of-range fields are carried into
 * larger units, then yearDay and weekDay are recomputed. Week numbers, week, month and year
 * boundaries, differences and festival lookups all read those derived fields, so fields assigned
 * directly must be followed by normalize(). Conversion to and from Calendar, Date and epoch
 * milliseconds goes through a Calendar in the zone named by timezone, or the default zone when it
 * is null.
 */
package toutiao.yiimuu.appone.calendar;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarDate implements Serializable, Cloneable, Comparable<CalendarDate> {

    /**
     * Weekday numbers as stored in weekDay: 0 is Sunday through 6 for Saturday, unlike Calendar's
     * 1-based DAY_OF_WEEK; WEEKDAYS_STRING and the short list are indexed the same way.
     */
    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    public static final int DAYS_PER_WEEK = 7;
    public static final int HOURS_PER_DAY = 24;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int MINUTES_PER_DAY = HOURS_PER_DAY * MINUTES_PER_HOUR;
    public static final int MINUTES_PER_WEEK = DAYS_PER_WEEK * MINUTES_PER_DAY;

    public static final String[] WEEKDAYS_STRING = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static final String[] MONTH_ENGLISH_ABBREVIATION = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static final List<String> WEEKDAYS_SHORT_STRING = Collections.unmodifiableList(Arrays.asList(new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"}));

    /**
     * Months are 1-based here, one more than Calendar.MONTH; set(Calendar) and toCalendar convert
     * between the two.
     */
    public static final int JANUARY = 1;
    public static final int FEBRUARY = 2;
    public static final int MARCH = 3;
    public static final int APRIL = 4;
    public static final int MAY = 5;
    public static final int JUNE = 6;
    public static final int JULY = 7;
    public static final int AUGUST = 8;
    public static final int SEPTEMBER = 9;
    public static final int OCTOBER = 10;
    public static final int NOVEMBER = 11;
    public static final int DECEMBER = 12;


    public int year;
    public int month;
    public int monthDay;
    public int hour;
    public int minute;

    /**
     * Derived by normalize (yearDay is 1 for January 1); they go stale if the fields above are
     * assigned without calling it.
     */
    public int yearDay;
    public int weekDay;
    public int maxYear = 2200;
    public int minYear = 1900;
    /**
     * Zone ID used when converting to or from Calendar; null means the JVM default zone.
     */
    public String timezone = null;
    /**
     * Read by getWeekOfYear, getWeekOfMonth and the week-boundary methods; firstDayOfWeek holds a
     * weekDay value from 0 to 6.
     */
    public int firstDayOfWeek = SUNDAY;
    public int minimalDaysInFirstWeek = 1;

    /**
     * Indexed by 1-based month, so slot 0 is padding; February's 28 is raised to 29 by
     * getMaxMonthDay in leap years.
     */
    private static int[] daysInMonth =
            {
                    0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
            };

    private static String[] chineseWeekdayNames = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Fields stay zero and yearDay and weekDay are not computed until a setter or setToNow runs.
     */
    public CalendarDate() {

    }

    public CalendarDate(int year, int month, int monthDay) {
        set(year, month, monthDay);
    }

    public CalendarDate(int year, int month, int monthDay, int hour, int minute) {
        set(year, month, monthDay, hour, minute);
    }

    /**
     * Hour and minute keep their previous values; out-of-range input is rolled over, e.g.
     * set(2021, 2, 30) gives 2021-03-02.
     */
    public CalendarDate set(int year, int month, int monthDay) {
        this.year = year;
        this.month = month;
        this.monthDay = monthDay;
        normalize();
        return this;
    }

    public CalendarDate set(int year, int month, int monthDay, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.monthDay = monthDay;
        this.hour = hour;
        this.minute = minute;
        normalize();
        return this;
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1; seconds and milliseconds are dropped.
     */
    public CalendarDate set(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        monthDay = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        normalize();
        return this;
    }

    public CalendarDate set(Date date) {
        set(date.getTime());
        return this;
    }

    /**
     * Reads the instant in this object's timezone, so the same timestamp yields different fields
     * under different zones.
     */
    public CalendarDate set(long timestamp) {
        Calendar c = newCalendar();
        c.setTimeInMillis(timestamp);
        set(c);
        return this;
    }

    @Override
    public CalendarDate clone() {
        try {
            CalendarDate date = (CalendarDate) super.clone();
            return date;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public CalendarDate setToNow() {
        set(newCalendar());
        return this;
    }

    /**
     * Each placeholder is replaced at its first occurrence only; values below 10 get a leading
     * zero, so %y for 2021 stays 2021 while %m for March gives 03. %w writes one Chinese weekday
     * character indexed by weekDay, which must therefore be normalized.
     */
    public String format(String format) {
        StringBuilder buf = new StringBuilder(format);
        replacePlaceholderInt(buf, "%y", year);
        replacePlaceholderInt(buf, "%m", month);
        replacePlaceholderInt(buf, "%d", monthDay);
        replacePlaceholderInt(buf, "%h", hour);
        replacePlaceholderInt(buf, "%M", minute);
        replacePlaceholderInt(buf, "%W", getWeekOfYear());
        replacePlaceholder(buf, "%w", chineseWeekdayNames[weekDay]);
        return buf.toString();
    }

    /**
     * Order matters: month first, since getMaxMonthDay indexes daysInMonth by month, then minute
     * into hour, hour into monthDay, then monthDay across months.
     */
    public CalendarDate normalize() {
        // Normalize month
        if (month < 1 || month > 12) {
            // Shifting to 0-based makes division and remainder wrap: month 14 gives _month 13,
            // year +1, month 2; month 0 gives _month -1, which Java's remainder keeps negative, so
            // a year is borrowed and month becomes 12.
            int _month = month - 1;

            year += _month / 12;
            _month %= 12;
            if (_month < 0) {
                year--;
                _month += 12;
            }
            month = _month + 1;
        }

        // Normalize minute
        if (minute < 0 || minute >= 60) {
            // Java division truncates toward zero, so negatives need a borrow: minute -30 leaves
            // hour unchanged by the division, then becomes 30 with hour reduced by one.
            hour += minute / 60;
            minute %= 60;
            if (minute < 0) {
                hour--;
                minute += 60;
            }
        }

        // Normalize hour
        if (hour < 0 || hour >= 24) {
            // Same carry as for minutes; a negative hour borrows a day, which the loops below may
            // push into the previous month.
            monthDay += hour / 24;
            hour %= 24;
            if (hour < 0) {
                monthDay--;
                hour += 24;
            }
        }

        // Normalize day
        while (true) {
            // Loops to handle overflows spanning several months, subtracting each month's length
            // in turn; e.g. 2021-02-30 becomes 2021-03-02.
            int maxMonthDay = getMaxMonthDay(year, month);
            if (monthDay <= maxMonthDay) {
                break;
            }

            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
            monthDay -= maxMonthDay;
        }

        while (true) {
            // Borrows the previous month's length until monthDay is positive: day 0 of March 2021
            // becomes February 28.
            if (monthDay <= 0) {
                month--;
                if (month < 1) {
                    month = 12;
                    year--;
                }

                int maxDayMonth = getMaxMonthDay(year, month);
                monthDay += maxDayMonth;
            } else {
                break;
            }
        }

        // Calculate yearDay
        yearDay = monthDay;
        // Adds the lengths of every earlier month of the same year.
        for (int i = month - 1; i >= 1; i--) {
            yearDay += CalendarDate.getMaxMonthDay(year, i);
        }

        // Calculate weekDay
        weekDay = (getDaysSince1900() + 1 /* 1900-01-01 is monday */) % 7;
        return this;
    }

    /**
     * Returns the week number of this date within its year.
     */
    public int getWeekOfYear() {
        int yearDay = this.yearDay;
        // How many days this date lies after the start of its week, 0 to 6.
        int relativeOffset = weekDay - firstDayOfWeek;
        if (relativeOffset < 0) {
            relativeOffset += 7;
        }

        // With the defaults (firstDayOfWeek Sunday, minimalDaysInFirstWeek 1) i ends at 6.
        int i = firstDayOfWeek - minimalDaysInFirstWeek;
        if (i < 0) {
            i += 7;
        }
        i -= firstDayOfWeek;
        if (i < 0) {
            i += 7;
        }

        // Example with defaults: 2021-01-03, a Sunday with yearDay 3, gives i 9, then 8 after the
        // decrement, week 2; 2021-01-01, a Friday, gives i 2, then 1, week 1.
        i += yearDay - relativeOffset;
        if (i < 1) { // week of previous year
            i += isLeapYear(year - 1) ? 366 : 365;
        } else {
            int num = isLeapYear(year) ? 366 : 365;
            if (i > num) // week of next year
                i -= num;
        }
        // Shift to 0-based so that i values 1 to 7 map to week 1.
        i--;
        return i / DAYS_PER_WEEK + 1;
    }

    /**
     * Same computation as getWeekOfYear with monthDay in place of yearDay; a non-positive result
     * borrows the previous month's length, wrapping January back to December of the prior year.
     */
    public int getWeekOfMonth() {
        int monthDay = this.monthDay;
        int relativeOffset = weekDay - firstDayOfWeek;
        if (relativeOffset < 0) {
            relativeOffset += 7;
        }

        int i = firstDayOfWeek - minimalDaysInFirstWeek;
        if (i < 0) {
            i += 7;
        }
        i -= firstDayOfWeek;
        if (i < 0) {
            i += 7;
        }

        i += monthDay - relativeOffset;
        if (i < 1) { // week of previous month
            int m = month - 1;
            int y = year;
            if (m == 0) {
                m = 12;
                y--;
            }
            i += getMaxMonthDay(y, m);
        }
        i--;
        return i / DAYS_PER_WEEK + 1;
    }

    @Override
    public int compareTo(CalendarDate another) {
        // Compares from year down to minute and returns the first nonzero difference, not just -1,
        // 0 or 1; yearDay, weekDay and the settings are ignored, matching equals.
        int d = year - another.year;
        if (d == 0) {
            d = month - another.month;
            if (d == 0) {
                d = monthDay - another.monthDay;
                if (d == 0) {
                    d = hour - another.hour;
                    if (d == 0) {
                        d = minute - another.minute;
                    }
                }
            }
        }
        return d;
    }

    public boolean isBefore(CalendarDate another) {
        return compareTo(another) < 0;
    }

    public boolean isAfter(CalendarDate another) {
        return compareTo(another) > 0;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields equals compares, so equal dates hash alike.
        return ((((year * 12 + month) * 31 + monthDay) * 24) + hour) * 60 + minute;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof CalendarDate) {
            CalendarDate another = (CalendarDate) object;
            return year == another.year
                    && month == another.month
                    && monthDay == another.monthDay
                    && hour == another.hour
                    && minute == another.minute;
        }
        return false;
    }

    public CalendarDate weekStart() {
        // The result is built with default settings and time 00:00, not this object's
        // firstDayOfWeek or timezone; a negative day rolls into the previous month via normalize.
        int relativeOffset = weekDay - firstDayOfWeek;
        if (relativeOffset < 0) {
            relativeOffset += 7;
        }
        return new CalendarDate(year, month, monthDay - relativeOffset);
    }

    public CalendarDate weekEnd() {
        int relativeOffset = weekDay - firstDayOfWeek;
        if (relativeOffset < 0) {
            relativeOffset += 7;
        }
        // Six days after weekStart.
        return new CalendarDate(year, month, monthDay - relativeOffset + 7 - 1);
    }

    public CalendarDate nextWeekStart() {
        int relativeOffset = weekDay - firstDayOfWeek;
        if (relativeOffset < 0) {
            relativeOffset += 7;
        }
        // Seven days after weekStart.
        return new CalendarDate(year, month, monthDay - relativeOffset + 7);
    }

    public CalendarDate monthStart() {
        return new CalendarDate(year, month, 1);
    }

    public CalendarDate nextMonthStart() {
        // Month 13 is rolled into January of the next year by normalize.
        return new CalendarDate(year, month + 1, 1);
    }

    public CalendarDate yearStart() {
        return new CalendarDate(year, 1, 1);
    }

    public CalendarDate nextYearStart() {
        return new CalendarDate(year + 1, 1, 1);
    }

    public int getDaysSince1900() {
        // Counts one leap day per full four years after 1900, excluding this year's own, which
        // yearDay already includes; 2100 is dropped for later years. Example: 1905-01-01 gives
        // 5*365 + 1 + 0 = 1826.
        int years = this.year - 1900;
        int leapDays = (years - 1) / 4;
        if (this.year > 2100) {
            leapDays--;
        }
        return years * 365 + leapDays + this.yearDay - 1;
    }

    public int getMonths(CalendarDate another) {
        // Only months count, days are ignored: February 1 minus January 31 gives 1.
        return (this.year * 12 + this.month) - (another.year * 12 + another.month);
    }

    public int getDays(CalendarDate another) {
        // Within one year the yearDay difference is enough; across years both sides go through
        // getDaysSince1900. Positive when this date is later.
        if (this.year != another.year) {
            return getDaysSince1900() - another.getDaysSince1900();
        }
        return this.yearDay - another.yearDay;
    }

    public int getMinutes(CalendarDate another) {
        // Example: 2021-01-02 01:10 minus 2021-01-01 23:50 gives 1*1440 + (1-23)*60 + (10-50) =
        // 80.
        return getDays(another) * MINUTES_PER_DAY + (this.hour - another.hour) * 60 + this.minute - another.minute;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4, excluding centuries not divisible by 400.
        return ((year % 4) == 0) && (((year % 400) == 0) || ((year % 100) != 0));
    }

    public static int getMaxMonthDay(int year, int month) {
        // month must be 1 to 12; other values fall outside daysInMonth and throw
        // ArrayIndexOutOfBoundsException.
        return (month == 2 && isLeapYear(year)) ? 29 : daysInMonth[month];
    }

    public static int getMaxYearDay(int year) {
        return isLeapYear(year) ? 366 : 365;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public String getFestival() {
        String name = null;
        // The key packs month and day, e.g. May 10 becomes 510; returns null when nothing matches.
        switch (month * 100 + monthDay) {
            case 101:
                name = "元旦";
                break;
            case 214:
                name = "情人节";
                break;
            case 308:
                name = "妇女节";
                break;
            case 401:
                name = "愚人节";
                break;
            case 501:
                name = "劳动节";
                break;
            case 504:
                name = "青年节";
                break;
            case 508:
            case 509:
            case 510:
            case 511:
            case 512:
            case 513:
            case 514:
                // A seven-day window holds exactly one Sunday, so this picks the second Sunday of
                // May.
                if (weekDay == 0) {
                    name = "母亲节";
                }
                break;
            case 601:
                name = "儿童节";
                break;
            case 615:
            case 616:
            case 617:
            case 618:
            case 619:
            case 620:
            case 621:
                // Likewise picks the third Sunday of June.
                if (weekDay == 0) {
                    name = "父亲节";
                }
                break;
            case 801:
                name = "建军节";
                break;
            case 1001:
                name = "国庆节";
                break;
            case 1031:
                name = "万圣节";
                break;
            case 1122:
            case 1123:
            case 1124:
            case 1125:
            case 1126:
            case 1127:
            case 1128:
                // weekDay 4 is Thursday; this window picks November's fourth Thursday.
                if (weekDay == 4) {
                    name = "感恩节";
                }
                break;
            case 1225:
                name = "圣诞节";
                break;
        }
        return name;
    }

    /**
     * 取得指定日期的下一个节日，以day为单位进行搜索
     */
    public CalendarDate getNextFestival() {
        // Works on a copy so this object is unchanged; the search starts the day after, and ends
        // within a year since January 1 always matches.
        CalendarDate date = clone();

        do {
            date.monthDay++;
            date.normalize();
        } while (date.getFestival() == null);

        return date;
    }

    public String getJieQi() {
        return LunarCalendar.getSolarTermName(year, month, monthDay);
    }

    /**
     * 取得指定日期的下一个节气，以day为单位进行搜索
     */
    public CalendarDate getNextJieQi() {
        // Same day-by-day scan on a copy, stopping at the first day for which getJieQi returns a
        // name.
        CalendarDate date = clone();

        do {
            date.monthDay++;
            date.normalize();
        } while (date.getJieQi() == null);

        return date;
    }

    @Override
    public String toString() {
        // Produces text such as 2021-03-05 09:07.
        return format("%y-%m-%d %h:%M");
    }

    private void replacePlaceholderInt(StringBuilder buf, String placeholder, int value) {
        replacePlaceholder(buf, placeholder, twoDigits(value));
    }

    private void replacePlaceholder(StringBuilder buf, String placeholder, String value) {
        // Only the first match changes; an absent placeholder leaves buf as is.
        int index = buf.indexOf(placeholder);
        if (index >= 0) {
            buf.replace(index, index + placeholder.length(), value);
        }
    }

    private String twoDigits(int i) {
        StringBuilder buf = new StringBuilder();
        // Values of 10 or more are appended as is, so years keep all their digits.
        if (i < 10) {
            buf.append('0');
        }
        buf.append(i);
        return buf.toString();
    }

    private TimeZone resolveTimeZone() {
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
        return timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
    }

    private Calendar newCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(resolveTimeZone());
        return c;
    }

    public Calendar toCalendar() {
        Calendar c = newCalendar();
        // Calendar months are 0-based; seconds and milliseconds are zeroed so equal dates give
        // equal times.
        c.set(year, month - 1, monthDay, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public Date toDate() {
        // The instant depends on timezone, as in toCalendar.
        return toCalendar().getTime();
    }

}
