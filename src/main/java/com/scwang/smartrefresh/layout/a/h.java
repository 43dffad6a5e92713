package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.c.e_2;

/**
 * Callback contract for a refresh header or footer component.
 */
public interface h extends e_2 {
    void b(j layout, int height, int maxDragHeight);

    void d(i kernel, int height, int maxDragHeight);

    void f(float percent, int offset, int height);

    void g(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    c_2 getSpinnerStyle();

    View getView();

    /**
     * The returned int comes from the component for this layout and success flag.
     */
    int j(j layout, boolean success);

    boolean k();

    void l(j layout, int height, int maxDragHeight);

    void setPrimaryColors(int... colors);
}
