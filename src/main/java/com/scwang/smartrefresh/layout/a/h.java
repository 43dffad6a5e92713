/*
 * Declares, on top of the OnStateChangedListener callbacks, methods given a RefreshLayout or
 * RefreshKernel with height and maximum drag height, drag state with percent and offset, and a
 * success flag returning an int. It also asks for a spinner style, the backing View and primary
 * colors.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

public interface h extends OnStateChangedListener {
    void b(RefreshLayout layout, int height, int maxDragHeight);

    void d(RefreshKernel kernel, int height, int maxDragHeight);

    void f(float percent, int offset, int height);

    void g(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    SpinnerStyle getSpinnerStyle();

    View getView();

    int j(RefreshLayout layout, boolean success);

    boolean k();

    void l(RefreshLayout layout, int height, int maxDragHeight);

    void setPrimaryColors(int... colors);
}
