/*
 * Converts dp to whole pixels using the display density of the given context.
 */
package com.dranero.util;

import android.content.Context;

public class UnitConvertUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 is 27.5, and adding 0.5 before truncation gives 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }
}
