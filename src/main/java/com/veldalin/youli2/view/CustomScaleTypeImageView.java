/*
 * Positions the drawable inside the view with a hand-built image matrix, using one of five
 * alignments. Whenever the view's frame is set during layout and the scale type is MATRIX,
 * updateImageMatrix rebuilds the matrix from the view size, the drawable's intrinsic size and the
 * current alignment. With any other scale type the computed matrix is not applied. setAlignType
 * stores the new alignment and requests a layout, so the matrix is rebuilt on the next frame.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomScaleTypeImageView extends AppCompatImageView {

    private AlignType alignType;

    public CustomScaleTypeImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomScaleTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomScaleTypeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // TOP_CENTER is the default until setAlignType is called.
        alignType = AlignType.TOP_CENTER;
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        // 没有图片时无法计算缩放
        if (getDrawable() == null) {
            return;
        }
        Matrix matrix = getImageMatrix();
        matrix.reset();

        float viewHeight = getHeight();
        float viewWidth = getWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();
        float imageWidth = getDrawable().getIntrinsicWidth();

        // Ratios that would make the image exactly fill the view's width or height; for example, a
        // 400x800 view and a 500x500 image give xScale 0.8 and yScale 1.6.
        float xScale = (float) viewWidth / imageWidth;
        float yScale = (float) viewHeight / imageHeight;

        if (alignType == AlignType.LEFT) {

            // Fits the height with the top-left corner as anchor; the width follows the same
            // ratio, so it may spill past the right edge or leave space there.
            float scale = yScale;
            matrix.postScale(scale, scale, 0, 0);
        } else if (alignType == AlignType.RIGHT) {

            // 图片在X轴移动到右侧
            matrix.postTranslate(viewWidth - imageWidth, 0);
            // 图片以右上角为基准点放大
            float scale = yScale;
            matrix.postScale(scale, scale, viewWidth, 0);
        } else if (alignType == AlignType.BOTTOM) {

            // 图片Y轴移动到底部
            matrix.postTranslate(0, viewHeight - imageHeight);
            // 图片以左下角为基准点放大
            float scale = xScale;
            matrix.postScale(scale, scale, 0, viewHeight);
        } else if (alignType == AlignType.TOP_CENTER) {
            // The larger ratio makes the image cover the whole view. With a 400x800 view and a
            // 500x500 image the scale is 1.6, so the image becomes 800x800. It is then shifted by
            // (400 - 800) / 2 = -200 to center it, and the extra height is cut at the bottom.
            float scale = Math.max(xScale, yScale);
            matrix.postScale(scale, scale, 0, 0);
            //如果imageWidth比view宽，再处理水平平移(居中)
            if(viewWidth < imageWidth * scale){
                matrix.postTranslate((viewWidth - imageWidth * scale)/2, 0);
            }
        } else {
            //默认处理方式（TOP）宽度强制适配
            matrix.postScale(xScale, xScale, 0, 0);
        }

        // Writes the reset and rebuilt matrix back so the view redraws with it.
        setImageMatrix(matrix);
    }

    public void setAlignType(AlignType alignType) {
        this.alignType = alignType;
        // The matrix is recomputed in setFrame during the layout that this requests.
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is rebuilt on every frame set, not only when changed is true, so a new
        // alignment from setAlignType takes effect even when the bounds stay the same.
        boolean changed = super.setFrame(l, t, r, b);
        if (getScaleType() == ImageView.ScaleType.MATRIX) {
            updateImageMatrix();
        }
        return changed;
    }

    public enum AlignType {
        LEFT(0),
        TOP(1),
        RIGHT(2),
        BOTTOM(3),
        TOP_CENTER(4);

        final int nativeInt;

        AlignType(int ni) {
            nativeInt = ni;
        }
    }
}
