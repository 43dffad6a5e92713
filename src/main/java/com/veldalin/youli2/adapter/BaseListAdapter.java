/*
 * Generic RecyclerView adapter base that owns the backing list and the context, and leaves row
 * inflation and bindItem to subclasses. onBindViewHolder stores the position in the row view's tag
 * and attaches touch, click and long-click listeners when a listener is set, then delegates to
 * bindItem. The click handlers read that tag back, so the listener receives the position the row
 * was last bound at. The touch listener records the latest ACTION_DOWN event, which is handed to
 * onItemClick. Clicks within 800 ms of the previous accepted click are dropped, and that timestamp
 * is shared by all rows.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * May be null until data arrives; getItemCount and getItem treat null as empty. The
     * constructor keeps the caller's list by reference, so later changes the caller makes to that
     * list show up here.
     */
    protected List<T> items;
    protected Context context;
    /**
     * Must be set before rows are bound, because bindItemClickListeners attaches handlers only
     * when this is non-null.
     */
    protected OnRecyclerViewOptionListener listener;

    public BaseListAdapter(Context context) {
    	 new LogUtils();
        this.context = context;
    }

    public BaseListAdapter(Context context, List<T> items) {
    	 new LogUtils();
        this.items = items;
        this.context = context;
    }

    /**
     * 追加数据
     *
     * @param list 要追加的数据
     */
    @Deprecated
    public void appendItems(List<T> list) {
        // Appends after the existing entries. If no list was set yet, a new ArrayList is created,
        // so the caller's list is not adopted as storage.
        if (items != null) {
            items.addAll(list);
        } else {
            items = new ArrayList<>();
            items.addAll(list);
        }
        // Sends a full refresh rather than a ranged insert notification.
        notifyDataSetChanged();
    }

    @Deprecated
    public void setItems(List<T> activityList) {
        replaceItems(activityList);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * 替换数据，list为空时不做处理
     *
     * @param list 新数据
     */
    public void replaceItems(List<T> list) {
        // Null or empty input leaves the current rows in place, so this method can never clear the
        // list.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (items != null) {
            int prevSize = items.size();
            // When the caller passes the very same list object, clear() would empty it before
            // addAll could copy it. The copy is therefore skipped, and only the notifications are
            // sent.
            if (items != list) {
                items.clear();
                items.addAll(list);
            }
            // Reports every old row as removed and every new row as inserted. For example, 5 old
            // and 3 new items give remove(0,5), then insert(0,3), then change(0,3), which rebinds
            // the 3 new rows.
            notifyItemRangeRemoved(0, prevSize);
            notifyItemRangeInserted(0, list.size());
            notifyItemRangeChanged(0, list.size());
        } else {
            // On the first data, the items are copied into a new ArrayList, so this storage is
            // independent of the caller's list.
            items = new ArrayList<>();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to an item when the data changes.
        return position;
    }

    public T getItem(int position) {
        // Missing data or an out-of-range position returns null instead of throwing; subclasses
        // then receive that null in bindItem.
        if (items == null || position < 0 || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The click handlers cast this tag back to int, so it must be set on every bind, including
        // recycled views that still hold an older position.
        holder.itemView.setTag(position);
        bindItemClickListeners(holder.itemView);
        // A negative position skips bindItem, but the tag and listeners above are still set.
        if (position >= 0) {
            bindItem(holder, getItem(position), position);
        }
    }

    protected abstract void bindItem(VH holder, T item, int position);

    /**
     * Shared by all rows: the last ACTION_DOWN event seen on any row, passed on to onItemClick.
     * lastClickTime is likewise a single timestamp for every row.
     */
    private MotionEvent lastTouchEvent = null;
    private long lastClickTime;

    protected void bindItemClickListeners(View itemView) {
        if (listener != null) {
            itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchEvent = event;
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // detection still run on the view.
                    return false;
                }

            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 800毫秒内的重复点击忽略
                    long nowtime = System.currentTimeMillis();
                    // For example, a click at t=1000 passes, one at 1600 is dropped (600 ms gap),
                    // and one at 1801 passes. lastClickTime starts at 0, so the first click always
                    // passes.
                    if (nowtime - lastClickTime > 800) {
                        lastClickTime = nowtime;
                        listener.onItemClick(v, (int) v.getTag(), lastTouchEvent);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(v, (int) v.getTag());
                    // Returning false does not mark the long press as consumed.
                    return false;
                }
            });

        }
    }

    public interface OnRecyclerViewOptionListener {

        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position, MotionEvent e);
    }

    public void setOnRecyclerViewOptionListener(OnRecyclerViewOptionListener listener) {
        this.listener = listener;
    }

}
