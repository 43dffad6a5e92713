/*
 * Text view that sizes and draws its text from the tight glyph bounds of the whole string rather
 * than the font's line metrics, dropping the space above and below the glyphs. onMeasure lets the
 * text view build its layout, then copies size, color and typeface into a private paint, takes the
 * text bounds, splits the layout into line strings and computes the size with measureDimensions.
 * onDraw then draws those strings itself with the private paint, without the default text drawing.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {
    /**
     * Tight bounds of the full text measured as one run; top is the distance above the baseline,
     * usually negative.
     */
    private Rect textBounds;
    private String[] lines;
    private TextPaint textPaint;
    /**
     * Layout width from the last measure pass; -1 until a layout exists.
     */
    private int fixedWidth = -1;
    private float lineSpacingExtra = 0;
    private float lineSpacingMult = 1;
    private final String logTag = NoPaddingTextView.class.getSimpleName();

    public NoPaddingTextView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    /**
     * Each line string is cut from the layout's start and end offsets, so it can hold a trailing
     * line break character.
     */
    private void splitLines(Layout layout) {
        lines = new String[layout.getLineCount()];
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            lines[i] = String.valueOf(getText().subSequence(start, end));
        }
    }

    private int[] measureDimensions(int widthMeasureSpec, int heightMeasureSpec,int fixedWidth, int realLineCount, int lineHeightNoSpacing) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an EXACTLY width the layout width is used, reduced by the left offset of the
            // glyph bounds.
            width = fixedWidth - textBounds.left;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (realLineCount > 1) {
                height = (int) (lineSpacingExtra * lineSpacingMult * (realLineCount - 1)) + lineHeightNoSpacing * realLineCount;
            } else {
                height = lineHeightNoSpacing * realLineCount;
            }
        }
        return new int[]{width, height};
    }

    private void initPaint(Context context, AttributeSet attrs) {
        textPaint = new TextPaint();
        textBounds = new Rect();
        // The spacing values are read once at construction; later changes to the view's spacing do
        // not update these fields.
        lineSpacingExtra = getLineSpacingExtra();
        lineSpacingMult = getLineSpacingMultiplier();
    }

    private void captureFixedWidth(Layout layout) {
        // Updated from each new layout, so the width used for non-EXACTLY measuring follows the text.
        fixedWidth = layout.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line step uses the same spacing term as measureDimensions, so drawn lines match the
        // measured height.
        float lineHeightNoSpacing = textBounds.bottom - textBounds.top;
        float lineHeight = lineHeightNoSpacing + lineSpacingExtra * lineSpacingMult;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Log.e(logTag, "LINE[" + (i + 1) + "]=" + line);
            // x is 0, so padding is not applied; the baseline sits at -top below each line's
            // start, which puts the top of the first line's glyphs at the view's top edge.
            canvas.drawText(line, 0,  lineHeight * i + (-textBounds.top), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call builds the layout that the rest of the method reads; with no layout the
        // super result stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            String text = TextUtils.isEmpty(getText()) ? "" : getText().toString();
            int textLen = text.length();
            // The bounds are taken after size, color and typeface are copied, so every pass
            // measures with the current paint.
            textPaint.setTextSize(this.getTextSize());
            textPaint.setColor(this.getCurrentTextColor());
            textPaint.setTypeface(getTypeface());
            textPaint.getTextBounds(text, 0, textLen, textBounds);

            splitLines(layout);
            int realLineHeight = (textBounds.bottom - textBounds.top);
            captureFixedWidth(layout);
            int[] dimensions = measureDimensions(widthMeasureSpec, heightMeasureSpec,fixedWidth, layout.getLineCount(), realLineHeight);
            setMeasuredDimension(dimensions[0], dimensions[1]);
        }
    }
}
