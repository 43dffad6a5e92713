package com.scwang.smartrefresh.layout.a;

/**
 * Stands for SmartRefreshLayout 1.x's RefreshHeader interface (api.RefreshHeader), in the obfuscated
 * name the app uses. Like the footer (f_2) it is a refresh component (h).
 */
public interface g extends h {
}
