/*
 * Barrage run by a 200 ms loop that start begins. Each tick moves queued items into rows whose
 * last item has moved far enough, binds a view through the adapter (reusing a recycled one the
 * adapter accepts), places it at its row's top margin and animates it across at constant speed.
 * When the animation ends, the view is removed and handed back for reuse. If nothing is queued,
 * the listener hears how long the rest still run. Row count, gap, height, gravity, speed and mode
 * are read on every tick. destroy stops the loop and clears all state.
 */
package com.veldalin.youli2.view.cbarrage;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A barrage: items from the adapter run across the view in rows, one after another with a gap. In
 * mode 0 they run from right to left, in any other mode from left to right. Items wait in a queue
 * until a row has room; views of items that have left are handed back to the adapter and reused.
 */
public class CBarrageView extends FrameLayout {
    /**
     * Milliseconds between fills while started, so a queued item can wait up to this long for a
     * row with room.
     */
    private static final long FILL_INTERVAL = 200;

    private final float density;
    private BarrageAdapter adapter;
    private BarrageViewListener listener;
    /**
     * Items waiting for a row, oldest first unless added with first set to true.
     */
    private final LinkedList<Object> pending = new LinkedList<>();
    /**
     * Views whose animation has ended, offered again for items the adapter says they match.
     */
    private final List<View> recycled = new ArrayList<>();
    /**
     * Maps each item to its view on screen, for updateBarrage and for cancelling animations in
     * destroy. Equal items share one entry, so a later one replaces the earlier one's view.
     */
    private final Map<Object, View> showing = new HashMap<>();
    /**
     * Last view placed in each row; its position decides whether the row has room. There is one
     * row until setRowNum.
     */
    private View[] rowTails = new View[1];
    private int itemGap;
    private int rowHeight;
    private int itemGravity = Gravity.TOP;
    /**
     * Milliseconds to cross the view's width. fill stretches it by the item's width.
     */
    private int rowSpeed = 8000;
    private int mode;
    private boolean started;
    private boolean prepared;
    /**
     * Uptime at which the item started last will finish.
     */
    private long lastItemGoneAt;

    private final Runnable fillRows = new Runnable() {
        @Override
        public void run() {
            fill();
            // The loop stops rescheduling once started is false, and destroy also removes any
            // pending run.
            if (started) {
                postDelayed(this, FILL_INTERVAL);
            }
        }
    };

    public CBarrageView(Context context) {
        this(context, null);
    }

    public CBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Default row height is 35 dp, which is 105 px at density 3.
        rowHeight = (int) (35 * density);
    }

    public void setAdapter(BarrageAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
    }

    /**
     * The listener is told once the view has its size, and is then the place to set the rows up.
     */
    public void setListener(BarrageViewListener listener) {
        this.listener = listener;
        // If the view already has a size the listener is told now; otherwise onSizeChanged tells
        // it.
        if (getWidth() > 0) {
            notifyPrepared();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            notifyPrepared();
        }
    }

    private void notifyPrepared() {
        // prepared makes onPrepared fire once per view, so a listener set after that point never
        // hears it.
        if (!prepared && listener != null) {
            prepared = true;
            // Posted, so the listener runs after the current size change is handled rather than
            // inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepared(CBarrageView.this);
                }
            });
        }
    }

    /** @param gap the room between two items of a row, in dp */
    public void setItemGap(int gap) {
        // For example, 10 dp at density 3 gives 30 px.
        itemGap = (int) (gap * density);
    }

    public void setRowNum(int rowNum) {
        // Values below 1 give one row. The array is replaced, so the tails of the current rows are
        // forgotten.
        rowTails = new View[Math.max(1, rowNum)];
    }

    /** @param gravity where an item sits in its row: Gravity.TOP, CENTER or BOTTOM */
    public void setItemGravity(int gravity) {
        itemGravity = gravity;
    }

    /** @param height in dp */
    public void setRowHeight(int height) {
        rowHeight = (int) (height * density);
    }

    /** @param speed the milliseconds an item takes to cross the view */
    public void setRowSpeed(int speed) {
        rowSpeed = speed;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start() {
        if (!started) {
            started = true;
            // The first fill runs on a later turn of the message loop, not inside start.
            post(fillRows);
        }
    }

    public void destroy() {
        started = false;
        removeCallbacks(fillRows);
        for (View view : showing.values()) {
            // Cancel does not run the end actions, so itemGone is not called and the adapter's
            // recycle is not called for these views.
            view.animate().cancel();
        }
        removeAllViews();
        pending.clear();
        showing.clear();
        recycled.clear();
        // The row count is kept; only the tails are cleared.
        rowTails = new View[rowTails.length];
    }

    public void addBarrage(Object item) {
        addBarrage(item, false);
    }

    /**
     * @param first true to show the item before those already waiting
     */
    public void addBarrage(Object item, boolean first) {
        if (first) {
            pending.addFirst(item);
            // A first item is placed at once if a row has room, instead of waiting for the next
            // tick. fill does nothing before start.
            fill();
        } else {
            // Other items wait for the next tick.
            pending.addLast(item);
        }
    }

    /**
     * Binds the item's view again, when it is on screen.
     */
    public void updateBarrage(Object item) {
        View view = showing.get(item);
        // Only items on screen are bound again; queued items are bound when they are placed.
        if (view != null && adapter != null) {
            adapter.getView(this, view, item);
        }
    }

    private boolean rowHasRoom(View tail) {
        // An empty row, or one whose last view was removed after its run, always has room.
        if (tail == null || tail.getParent() == null) {
            return true;
        }
        float x = tail.getTranslationX();
        // Right to left: with width 1080, a tail 300 wide and a gap of 30, the row has room once
        // translationX is 750 or less. Left to right: the tail's left edge must be at least one
        // gap from 0.
        return mode == 0 ? x + tail.getWidth() + itemGap <= getWidth() : x - itemGap >= 0;
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        // Width is divided by below, so zero must be ruled out along with a missing start or
        // adapter.
        if (!started || adapter == null || getWidth() == 0) {
            return;
        }
        // At most one item goes into each row per call, top row first.
        for (int row = 0; row < rowTails.length && !pending.isEmpty(); row++) {
            if (!rowHasRoom(rowTails[row])) {
                continue;
            }
            final Object item = pending.poll();
            View convertView = null;
            // Takes the first recycled view the adapter accepts. With none, null asks the adapter
            // for a new view.
            for (View view : recycled) {
                if (adapter.matchesView(view, item)) {
                    convertView = view;
                    break;
                }
            }
            // remove(null) changes nothing when no view matched.
            recycled.remove(convertView);
            final View view = adapter.getView(this, convertView, item);
            // A null view drops the item: it has already left the queue and is never shown.
            if (view == null) {
                continue;
            }
            // Measured with no limits to get the natural size. An explicit pixel width in the
            // layout params wins over the measured width.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width : view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int vertical = itemGravity & Gravity.VERTICAL_GRAVITY_MASK;
            // With row height 105 and item height 60, CENTER gives 22 and BOTTOM gives 45. An item
            // taller than the row gets a negative offset, which the max below turns into 0.
            int offset = vertical == Gravity.CENTER_VERTICAL ? (rowHeight - height) / 2
                    : vertical == Gravity.BOTTOM ? rowHeight - height : 0;
            LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // Row 2 with height 105 and offset 22 gets a top margin of 232.
            params.topMargin = row * rowHeight + Math.max(offset, 0);
            addView(view, params);
            showing.put(item, view);
            // Becomes the row's tail, so the row has room again only once this view has moved
            // clear.
            rowTails[row] = view;

            // Starts just outside one edge and ends just outside the other.
            float from = mode == 0 ? getWidth() : -width;
            float to = mode == 0 ? -width : getWidth();
            view.setTranslationX(from);
            // The run covers the view's width plus the item's, so all items move at the same
            // speed: rowSpeed 8000, width 1080 and an item 270 wide give 8000 * 1350 / 1080 =
            // 10000 ms.
            long duration = (long) rowSpeed * (getWidth() + width) / getWidth();
            view.animate().translationX(to).setDuration(duration).setInterpolator(new LinearInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            itemGone(item, view);
                        }
                    });
            // Overwritten by each new item, so it holds the end of the item started last, not the
            // latest end of all.
            lastItemGoneAt = SystemClock.uptimeMillis() + duration;
        }
    }

    @SuppressWarnings("unchecked")
    private void itemGone(Object item, View view) {
        // The view goes back to the recycle list before the adapter's recycle is called.
        removeView(view);
        showing.remove(item);
        recycled.add(view);
        adapter.recycle(this, item, view);
        // The listener is told only when nothing is queued. The value is 0 once the item started
        // last has also ended.
        if (pending.isEmpty() && listener != null) {
            // Reports how long the items still on screen keep running with nothing queued.
            listener.onTimeRedundant(Math.max(0, lastItemGoneAt - SystemClock.uptimeMillis()), this);
        }
    }

    public interface BarrageViewListener {
        void onPrepared(CBarrageView view);

        void onTimeRedundant(long timeRedundant, CBarrageView view);
    }
}
