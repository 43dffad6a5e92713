/*
 * A ScrollView that forwards each scroll change to every registered listener, passing only the new
 * vertical offset. Listeners can only be added, and they are called in the order they were added.
 */
package com.dranero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its listeners how far it has scrolled.
 */
public class SimpleScrollView extends ScrollView {
    /**
     * Kept for the view's lifetime. Adding the same listener twice makes it get called twice.
     */
    private final List<onScrollChangedListener> listeners = new ArrayList<>();

    public SimpleScrollView(Context context) {
        super(context);
    }

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(onScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (onScrollChangedListener listener : listeners) {
            // Passes the new offset t, not the change since the last call.
            listener.onScrollChanged(t);
        }
    }

    public interface onScrollChangedListener {
        /**
         * @param dt the vertical scroll distance from the top
         */
        void onScrollChanged(int dt);
    }
}
