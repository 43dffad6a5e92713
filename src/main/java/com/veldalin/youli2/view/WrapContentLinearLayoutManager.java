/*
 * Linear layout manager that catches IndexOutOfBoundsException from the layout pass and logs it
 * instead of letting it propagate.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.LogUtils;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {


    /**
     * Only the XML-attribute constructor is available.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", "meet a IOOBE in RecyclerView");
        }
    }

}
