/*
 * Declares one callback, e, which reports the two flags isTop and isEnd.
 */
package com.scwang.smartrefresh.layout.c;

public interface a {
    /**
     * 偏移状态变化
     */
    void e(boolean isTop, boolean isEnd);
}
