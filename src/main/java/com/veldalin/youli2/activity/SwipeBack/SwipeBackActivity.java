/*
 * Base activity that adds a swipe-back gesture layout through SwipeBackHelper, and lets an intent
 * extra named hideBack force that gesture off. The helper is created in onCreate and finished in
 * onPostCreate. getSwipeBackLayout, setGestureEnabled and the helper fallback in findViewById
 * therefore rely on onCreate having run first.
 */
package com.veldalin.youli2.activity.SwipeBack;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackHelper swipeHelper;  //左滑帮助类的参数
    public boolean hideBack;     //是否隐藏返回上一页的手动控制

    public SwipeBackLayout getSwipeBackLayout() {   //获取滑动返回布局
        return swipeHelper.getSwipeBackLayout();
    }

    //设置是否可以滑动
    public void setGestureEnabled(final boolean enabled) {
        // The change is posted to the UI thread, so callers on any thread may use it. hideBack
        // wins over the requested value, so once hideBack is set the gesture stays off.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SwipeBackActivity.this.hideBack) {
                    SwipeBackActivity.this.getSwipeBackLayout()
                            .setEnableGesture(false);
                } else {
                    SwipeBackActivity.this.getSwipeBackLayout()
                            .setEnableGesture(enabled);
                }
            }
        });
    }

    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // A view missing from the activity's own hierarchy is looked up through the helper. Before
        // onCreate the helper is null, so the plain result is returned, and it may be null.
        return (v == null && this.swipeHelper != null)
                ? (T) this.swipeHelper.findViewById(id) : (T) v;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.swipeHelper = new SwipeBackHelper(this); //初始化参数
        this.swipeHelper.onActivityCreate();
        // With no intent or no extra, hideBack stays false and the helper's gesture setting is
        // left alone.
        if (getIntent() != null) {
            hideBack = this.getIntent().getBooleanExtra("hideBack", false);
        }
        if (hideBack) {
            getSwipeBackLayout().setEnableGesture(false); //隐藏返回时禁用滑动手势
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.swipeHelper.onPostCreate();
    }
}
