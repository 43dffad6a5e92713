/*
 * Builds SpannableStrings that colour ranges of a text and can make them bold, using
 * SpannableStrVo ranges.
 */
package com.dranero.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanStringUtils {

    /** Colours each given span of the text. */
    public static SpannableString setStyleForegroundColor(String text, SpannableStrVo... spans) {
        SpannableString spannable = new SpannableString(text);
        for (SpannableStrVo vo : spans) {
            // parseColor throws on an unrecognised colour string, and setSpan throws when start or
            // end fall outside the text. One bad range therefore fails the whole call.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(vo.color)), vo.start, vo.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Colours the text from start to end. */
    public static SpannableString setStyleForegroundColor(String text, int start, int end, String color) {
        // A single range is wrapped so both overloads share one path.
        return setStyleForegroundColor(text, new SpannableStrVo(start, end, color));
    }

    /** Colours each given span, and makes the ones marked bold bold. */
    public static SpannableString setTextForegroundColorAndBold(String text, SpannableStrVo[] spans) {
        SpannableString spannable = setStyleForegroundColor(text, spans);
        for (SpannableStrVo vo : spans) {
            // Bold is added in a second pass over the same ranges, on top of the colour spans.
            if (vo.bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), vo.start, vo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
