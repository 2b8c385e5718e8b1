/*
 * Formats timestamps for display. The two relative formatters share one cascade of checks (this
 * year, today, yesterday, this week), built on Date getters in the default time zone. They differ
 * only in the clock pattern: HH:mm versus MM/dd HH:mm. Other helpers format with a given pattern,
 * test whether two times are within 30 seconds, and shift Calendar's weekday number.
 */
package com.quadario.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils
{
    public static final String MDHM_BREAK = "MM/dd HH:mm";
    public static final String YMDHMS = "yyyyMMddHHmmss";
    public static final String YMDHMS_BREAK_HALF = "yyyy-MM-dd HH:mm";
    public static final String YMD = "yyyyMMdd";
    public static final String YMD_YEAR = "yyyy";
    public static final String YMD_BREAK = "yyyy-MM-dd";
    public static final String YMDHMS_BREAK = "yyyy-MM-dd HH:mm:ss";

    /**
     * Durations in milliseconds; CAL_DAYS is 86,400,000, which still fits in an int.
     */
    public static final int CAL_MINUTES = 60 * 1000;
    public static final int CAL_HOURS = 60 * 60 * 1000;
    public static final int CAL_DAYS = 24 * 60 * 60 * 1000;

    /***
     * 获取一周信息
     */
    public static int formatWeek(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result runs from 2 to 8; for
        // example, a Monday gives 3.
        return calendar.get(Calendar.DAY_OF_WEEK) + 1;
    }

    public static String formatTime(long time, String format)
    {
        Date date = new Date(time);
        return formatTime(date, format);
    }

    /***
     * 格式化时间
     */
    public static String formatTime(Date date, String format)
    {
        // A new SimpleDateFormat per call means no instance is shared between threads; it uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    // 两个时间相差是否小于30秒
    public static boolean isCloseEnough(long first, long second)
    {
        // Compares the absolute difference with 30,000 ms. For example, 10,000 and 39,999 are
        // close (29,999), while 10,000 and 40,000 are not.
        long diff = first - second;
        if (diff < 0L)
        {
            diff = -diff;
        }

        return diff < 30000L;
    }




    /**
     * 格式化时间，取短
     */
    public static String DateformatTime(Date date)
    {
        long m = date.getTime();
        String result = "";
        // The order matters: yesterday also passes isThisWeek, so checking today and yesterday
        // first keeps the yesterday label.
        boolean isThisYear = isThisYear(date);
        if (isThisYear)
        {
            SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm");
            if (isToday(date))
            {
                int minute_int = minutesAgo(m);
                // Minutes are truncated. 0 or 1 shows the just-now label, 2..59 show the count
                // with a minutes-ago suffix, and 60 or more show the clock time. A future
                // timestamp gives a negative count and also shows just-now.
                if (minute_int < 60)
                {
                    result = minute_int <= 1 ? "刚刚" : minute_int + "分钟前";
                }
                else
                {
                    result = sdfT.format(date);
                }
            }
            else if (isYestYesterday(date))
            {
                result = "昨天 " + sdfT.format(date);
            }
            else if (isThisWeek(date))
            {
                // Date.getDay returns 0 for Sunday through 6 for Saturday, so exactly one branch
                // sets the weekday label.
                if (date.getDay() == 1)
                {
                    result = "周一";
                }
                if (date.getDay() == 2)
                {
                    result = "周二";
                }
                if (date.getDay() == 3)
                {
                    result = "周三";
                }
                if (date.getDay() == 4)
                {
                    result = "周四";
                }
                if (date.getDay() == 5)
                {
                    result = "周五";
                }
                if (date.getDay() == 6)
                {
                    result = "周六";
                }
                if (date.getDay() == 0)
                {
                    result = "周日";
                }
                result += " " + sdfT.format(date);
            }
            else
            {
                SimpleDateFormat date_sdf = new SimpleDateFormat("MM-dd HH:mm");
                result = date_sdf.format(date);
            }
        }
        else
        {
            // Dates in any other year show the full yyyy-MM-dd HH:mm form.
            SimpleDateFormat date_sdf = new SimpleDateFormat(YMDHMS_BREAK_HALF);
            result = date_sdf.format(date);
        }
        return result;
    }

    /**
     * 历史发布时间
     */
    public static String LongFormatTime(long date)
    {
        Date time1 = new Date();
        time1.setTime(date);
        long m = date;
        String result = "";
        boolean isThisYear = isThisYear(time1);
        if (isThisYear)
        {
            // Unlike DateformatTime, this variant shows month and day in the today, yesterday and
            // this-week labels.
            SimpleDateFormat sdfT = new SimpleDateFormat(MDHM_BREAK);
            if (isToday(time1))
            {
                int minute_int = minutesAgo(m);
                if (minute_int < 60)
                {
                    result = minute_int <= 1 ? "刚刚" : minute_int + "分钟前";
                }
                else
                {
                    result = sdfT.format(time1);
                }
            }
            else if (isYestYesterday(time1))
            {
                result = "昨天 " + sdfT.format(time1);
            }
            else if (isThisWeek(time1))
            {
                if (time1.getDay() == 1)
                {
                    result = "周一";
                }
                if (time1.getDay() == 2)
                {
                    result = "周二";
                }
                if (time1.getDay() == 3)
                {
                    result = "周三";
                }
                if (time1.getDay() == 4)
                {
                    result = "周四";
                }
                if (time1.getDay() == 5)
                {
                    result = "周五";
                }
                if (time1.getDay() == 6)
                {
                    result = "周六";
                }
                if (time1.getDay() == 0)
                {
                    result = "周日";
                }
                result += " " + sdfT.format(time1);
            }
            else
            {
                SimpleDateFormat date_sdf = new SimpleDateFormat("MM-dd HH:mm");
                result = date_sdf.format(time1);

            }
        }
        else
        {
            SimpleDateFormat date_sdf = new SimpleDateFormat(YMDHMS_BREAK_HALF);
            result = date_sdf.format(time1);
        }
        return result;
    }

    /**
     * 历史发布时间
     */
    public static String Str2longFormatTime(String date)
    {
        // Throws NumberFormatException when the string is not a decimal long.
        return LongFormatTime(Long.parseLong(date));
    }

    private static int minutesAgo(long date)
    {
        // Whole minutes between now and date, truncated toward zero; for example, 119,999 ms gives
        // 1.
        return (int) ((System.currentTimeMillis() - date) / (1000 * 60));

    }


    /**
     * 判断是否是今日时间戳
     */
    private static boolean isToday(Date time1)
    {
        Date time2 = new Date();
        return time1.getYear() == time2.getYear() && time1.getMonth() == time2.getMonth() && time1.getDate() == time2.getDate();
    }

    /**
     * 判断是否是昨日时间戳
     */
    private static boolean isYestYesterday(Date time1)
    {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls across month and year boundaries, so the first of a month maps to the
        // last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date time2 = calendar.getTime();
        return time1.getYear() == time2.getYear() && time1.getMonth() == time2.getMonth() && time1.getDate() == time2.getDate();
    }

    /**
     * 判断是否是近一周
     */
    private static boolean isThisWeek(Date time1)
    {
        Date time2 = new Date();
        // Requires the same year and month and a day of month 1 to 6 days before today. For
        // example, on the 10th the days 4 through 9 qualify, while any date in the previous month
        // does not.
        return time1.getYear() == time2.getYear() && time1.getMonth() == time2.getMonth() && time2.getDate() - time1.getDate() > 0 && time2.getDate() - time1.getDate() < 7;
    }

    /**
     * 判断是否是今年
     */
    private static boolean isThisYear(Date time1)
    {
        Date time2 = new Date();
        // getYear returns the year minus 1900, which is enough for an equality test.
        return time1.getYear() == time2.getYear();
    }

}
