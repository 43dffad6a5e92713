/*
 * Compares, rounds and subtracts decimal numbers through BigDecimal, formats times, and reads URL
 * query parameters.
 */
package com.dranero.util;

import android.net.Uri;

import com.dranero.base.BaseDataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** True when the first number is greater than the second; false when either is not a number. */
    public static boolean compareStringNumber(String first, String second) {
        try {
            // A null argument throws NullPointerException and bad text throws
            // NumberFormatException, and both are caught below. Equal values, such as "9.9" and
            // "9.90", give false.
            return new BigDecimal(first.trim()).compareTo(new BigDecimal(second.trim())) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The number with exactly that many decimals, rounded half up, e.g. 9.5 gives "9.50". */
    public static String keepTwoDecimalDigits(double value, int scale) {
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 2.675 with scale 2
        // gives "2.68". The exact binary value would round to 2.67.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** first - second without binary rounding residue, e.g. 10 - 0.3 gives 9.7. */
    public static double subtractBigDecimal(double first, double second) {
        // The difference is turned back into a double, so the result is the double nearest the
        // exact decimal difference.
        return BigDecimal.valueOf(first).subtract(BigDecimal.valueOf(second)).doubleValue();
    }

    /** The day of the time, e.g. "20240105". */
    public static String getDateString4(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The time now, e.g. "2024-01-05 09:30:00". */
    public static String getLocalFormatData() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** A marker of the caller for loading texts: the tag itself in a debuggable build, else "". */
    public static String getSimpleStr(String tag) {
        return Utils.isApkInDebug(BaseDataManager.getInstance().getApplicationContext()) ? tag : "";
    }

    /** The value of a query parameter of the URL, or null when it has none. */
    public static String parseUrlKey(String url, String key) {
        try {
            // Uri.parse of null throws, and opaque URIs such as "mailto:" ones make
            // getQueryParameter throw; both give null. Returned values come back decoded.
            return Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
