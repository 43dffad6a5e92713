/*
 * Holds the bounds, colour and bold flag of one range as public mutable fields, which
 * SpanStringUtils reads.
 */
package com.dranero.util;

/** A span of text [start, end) in a colour ("#RRGGBB"), optionally bold. */
public class SpannableStrVo {
    public int start;
    public int end;
    public String color;
    public boolean bold;

    public SpannableStrVo(int start, int end, String color) {
        // The three-argument form is never bold.
        this(start, end, color, false);
    }

    public SpannableStrVo(int start, int end, String color, boolean bold) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.bold = bold;
    }
}
