package com.scwang.smartrefresh.layout.c;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Single callback that receives the refresh layout.
 */
public interface b_2 {
    void n(RefreshLayout layout);
}
