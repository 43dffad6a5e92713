/*
 * Extends h with c, which takes a noMoreData flag and returns a boolean.
 */
package com.scwang.smartrefresh.layout.a;

public interface f_2 extends h {
    boolean c(boolean noMoreData);
}
