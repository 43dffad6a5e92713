/*
 * Links app bar scrolling to a listener. When the root view is a CoordinatorLayout, a registers an
 * offset listener on every direct AppBarLayout child; it reports whether the bar is fully expanded
 * and whether it is fully collapsed. Any other root is left alone, and any failure is only logged.
 */
package com.scwang.smartrefresh.layout.d;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

public class a {
    public static void a(final View rootView, RefreshKernel kernel, final com.scwang.smartrefresh.layout.c.a listener) {
        try {
            if (rootView instanceof CoordinatorLayout) {
                // This only acts for a CoordinatorLayout root, and it turns nested scrolling off on
                // the kernel's refresh layout before the listeners are attached.
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup root = (ViewGroup) rootView;
                for (int index = root.getChildCount() - 1; index >= 0; index--) {
                    View view = root.getChildAt(index);
                    // With a total scroll range of 300, offset 0 reports (true, false) and offset
                    // -300 reports (false, true).
                    if (view instanceof AppBarLayout) {
                        ((AppBarLayout) view).addOnOffsetChangedListener((appBarLayout, verticalOffset) -> listener.e(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
