package com.scwang.smartrefresh.layout.c;

/**
 * Stands for SmartRefreshLayout 1.x's OnStateChangedListener (listener.OnStateChangedListener), in the
 * obfuscated name the app uses. The app only extends it.
 */
public interface e_2 {
}
