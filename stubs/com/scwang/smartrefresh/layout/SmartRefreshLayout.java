package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Stands for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, served by no
 * registry). It shows its content; pulled down at the top it calls the refresh listener, pulled up
 * at the end it calls the load-more listener, and it ends either when told. The one-letter names are
 * the ones the app calls: K = setOnRefreshListener, J = setOnLoadMoreListener, x = finishRefresh,
 * s = finishLoadMore, w = finishLoadMoreWithNoMoreData, H = setEnableLoadMore, e = setEnableRefresh,
 * q = autoRefresh, f = setEnableNestedScroll.
 */
public class SmartRefreshLayout extends FrameLayout implements j {

    private d_2 refreshListener;
    private b_2 loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableNestedScroll = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private ClassicsFooter footer;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
                ((LayoutParams) footer.getLayoutParams()).gravity = Gravity.BOTTOM;
                footer.setVisibility(GONE);
            }
        }
    }

    public j K(d_2 listener) {
        refreshListener = listener;
        return this;
    }

    public j J(b_2 listener) {
        loadMoreListener = listener;
        return this;
    }

    public j x() {
        refreshing = false;
        noMoreData = false;
        return this;
    }

    public j s() {
        loading = false;
        showFooter(false);
        return this;
    }

    public j w() {
        noMoreData = true;
        return s();
    }

    public j H(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public j e(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public j f(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    public boolean q() {
        if (!enableRefresh || refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.b(this);
        return true;
    }

    private View content() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canRefresh() {
        View content = content();
        return enableRefresh && !refreshing && !loading && refreshListener != null
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        View content = content();
        return enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null
                && (content == null || !content.canScrollVertically(1));
    }

    private void showFooter(boolean show) {
        if (footer != null) {
            footer.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && canRefresh()) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && canLoadMore()) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = dy > touchSlop && canRefresh() ? 1 : dy < -touchSlop && canLoadMore() ? -1 : 0;
                }
                if (dragDirection != 0 && content != null) {
                    content.setTranslationY(dragDirection > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                float pulled = event.getY() - downY;
                int direction = dragDirection;
                dragDirection = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0 && pulled >= triggerDistance) {
                        q();
                    } else if (direction < 0 && -pulled >= triggerDistance) {
                        loading = true;
                        showFooter(true);
                        loadMoreListener.n(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
