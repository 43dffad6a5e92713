package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g;

/**
 * Combined listener for header and footer drag, release and finish events.
 */
public interface c_2 extends d_2, b_2, e_2 {
    void e(g header, int headerHeight, int maxDragHeight);

    void h(f_2 footer, int footerHeight, int maxDragHeight);

    void i(g header, boolean success);

    /**
     * Called during footer movement, with the drag percent and pixel offset.
     */
    void m(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void o(f_2 footer, int footerHeight, int maxDragHeight);

    void q(g header, int headerHeight, int maxDragHeight);

    void r(f_2 footer, boolean success);

    void t(g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
