package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stands for SmartRefreshLayout 1.x's OnRefreshListener (listener.OnRefreshListener), in the
 * obfuscated name the app uses: b = onRefresh.
 */
public interface d_2 {
    void b(j refreshLayout);
}
