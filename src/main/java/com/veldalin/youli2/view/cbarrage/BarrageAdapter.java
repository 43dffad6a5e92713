package com.veldalin.youli2.view.cbarrage;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base adapter that creates and reuses barrage item views for CBarrageView.
 */
public abstract class BarrageAdapter<T> {

    /**
     * A weak reference, so the adapter does not keep the barrage view alive. It starts empty until
     * attach is called.
     */
    private WeakReference<CBarrageView> barrageView = new WeakReference<CBarrageView>(null);

    /**
     * Implement this method. Ideally inflate a layout, bind data to the view, and return.
     */
    public abstract View getView(ViewGroup parent, View convertView, T item);

    /**
     * Called when an item's view leaves the barrage.
     */
    public abstract void recycle(ViewGroup parent, T item, View view);

    /**
     * Whether the given view can be reused to show the given item.
     */
    public abstract boolean matchesView(View view, T item);

    /**
     * Forwards the item to the attached barrage view. Nothing happens if the adapter was never
     * attached or the view has been collected.
     */
    public void addItem(T item) {
        if (barrageView.get() == null) {
            // do nothing if the adapter is not attached to a layout
            return;
        }
        barrageView.get().addBarrage(item);
    }

    public void updateItem(T item) {
        if (barrageView.get() == null) {
            return;
        }
        barrageView.get().updateBarrage(item);
    }

    /**
     * Package-private, so only classes in this package can attach the adapter.
     */
    void attach(CBarrageView barrageView) {
        this.barrageView = new WeakReference<CBarrageView>(barrageView);
    }
}
