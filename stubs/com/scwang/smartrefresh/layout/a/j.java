package com.scwang.smartrefresh.layout.a;

/**
 * Stands for SmartRefreshLayout 1.x's RefreshLayout interface (api.RefreshLayout), in the obfuscated
 * name the app uses. The library is not served by any registry; only the member called through this
 * type is here: f = setEnableNestedScroll.
 */
public interface j {
    j f(boolean enabled);
}
