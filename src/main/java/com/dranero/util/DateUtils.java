/*
 * Formats times as strings with SimpleDateFormat patterns in the default locale. The day-offset
 * and countdown helpers all go through formartDate, and int2w shortens large counts.
 */
package com.dranero.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT_DEFAULT_24H = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MONTH_24H = "MM-dd HH:mm";

    /** Formats a time in milliseconds with the given pattern. */
    public static String formartDate(long timeMillis, String pattern) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatNow(String pattern) {
        return formartDate(System.currentTimeMillis(), pattern);
    }

    /** The date num days from today (negative for past days), e.g. -1 with "yyyyMMdd" is yesterday. */
    public static String formatDateStrByNum(int num, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends and keeps the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, num);
        return formartDate(calendar.getTimeInMillis(), pattern);
    }

    /** The time now plus the given days. */
    public static String plusDay(int days, String pattern) {
        return formatDateStrByNum(days, pattern);
    }

    /** A remaining time in milliseconds as HH:mm:ss (negative counts as 0). */
    public static String getStringOfTime(long millis) {
        // Seconds are truncated, so 3725999 ms becomes 3725 s, which gives 01:02:05. Hours above
        // 99 print with more digits.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A count in units of ten thousand ("w") from 10000 on, e.g. 12345 gives "1.2w"; below that as is. */
    public static String int2w(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // One decimal is kept with half-up rounding, so 19999 gives "2.0w". The decimal separator
        // follows the default locale.
        return String.format(Locale.getDefault(), "%.1fw", num / 10000f);
    }
}
