package com.scwang.smartrefresh.layout.a;

/**
 * Stands for SmartRefreshLayout 1.x's RefreshKernel interface (api.RefreshKernel), in the obfuscated
 * name the app uses: a = getRefreshLayout.
 */
public interface i {
    j a();
}
