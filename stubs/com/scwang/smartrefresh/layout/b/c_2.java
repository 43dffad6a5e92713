package com.scwang.smartrefresh.layout.b;

/**
 * Stands for SmartRefreshLayout 1.x's SpinnerStyle (constant.SpinnerStyle), in the obfuscated name
 * the app uses. The app only names it as a return type.
 */
public class c_2 {
}
