/*
 * A View that draws its string one character per row, each centred in the padded width. onMeasure
 * sizes the view from the paint: one text size wide, and one font line height per character tall.
 * setText asks for both a new measure and a redraw, so the size follows the text.
 */
package com.dranero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws its text top to bottom, one character under the other. Text size and colour come from
 * android:textSize and android:textColor.
 */
public class VerticalText extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public VerticalText(Context context) {
        this(context, null);
    }

    public VerticalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The values come back indexed by their position in this array: 0 for textSize and 1 for
        // textColor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // Defaults to 14 sp when the layout gives no text size.
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.WHITE));
        a.recycle();
        // CENTER alignment makes the x passed to drawText the middle of each glyph.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null is stored as empty, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this gives the full line height. For example, ascent -38 and
        // descent 10 give 48.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width assumes no glyph is wider than the text size.
        int width = (int) Math.ceil(paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        // For example, three characters with a 48 px line and no padding ask for 144 px.
        // resolveSize then fits this to the parent's constraints.
        int height = (int) Math.ceil(lineHeight() * text.length()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Subtracting the negative ascent puts the first baseline low enough for the first glyph's
        // top to sit at the top padding.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, y, paint);
            // Each row moves down one line height, matching the height that onMeasure reserved.
            y += lineHeight();
        }
    }
}
