/*
 * Combines OnRefreshListener, b_2 and OnStateChangedListener into one listener. It adds paired
 * callbacks for a RefreshHeader and an f_2 footer: some get the item's height and maximum drag
 * height, some get drag state with percent and offset, and some get a success flag.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;
import com.scwang.smartrefresh.layout.a.f_2;

public interface c_2 extends OnRefreshListener, b_2, OnStateChangedListener {
    void e(RefreshHeader header, int headerHeight, int maxDragHeight);

    void h(f_2 footer, int footerHeight, int maxDragHeight);

    void i(RefreshHeader header, boolean success);

    void m(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void o(f_2 footer, int footerHeight, int maxDragHeight);

    void q(RefreshHeader header, int headerHeight, int maxDragHeight);

    void r(f_2 footer, boolean success);

    void t(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
