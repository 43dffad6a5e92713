package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Single callback that receives the layout j.
 */
public interface b_2 {
    void n(j layout);
}
