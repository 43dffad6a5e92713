/*
 * Screen that lists video-ad tasks. onCreate reads the list passed through newIntent, sizes the
 * two header images from the screen width, binds views and then builds the adapter. When no list
 * came in, loadTasks fetches one from "/video/task/list" and rebuilds the adapter with the result.
 * Tapping a row passes its task to onTaskClicked, which blocks overlapping taps with clickAllowed,
 * shows a loading dialog, then shows a toast and dismisses the dialog.
 */
package com.veldalin.youli2.videoad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.ScreenUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.CustomTitleView;
import com.dranero.util.R;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdTaskListActivity extends BaseBusinessActivity {

    /**
     * The extra key here must match the one read in onCreate for the list to arrive.
     */
    public static Intent newIntent(Context context, ArrayList<VideoAdTaskVo> videoTaskList) {

        Intent i = new Intent(context, VideoAdTaskListActivity.class);
        i.putParcelableArrayListExtra("VideoAdTaskList", videoTaskList);
        return i;
    }

    private AtomicBoolean adShowing = new AtomicBoolean(false);
    /**
     * Gate for onTaskClicked: compareAndSet lets one click through and blocks others until it is
     * set back to true.
     */
    private AtomicBoolean clickAllowed = new AtomicBoolean(true);

    private VideoAdTaskAdapter adapter;

    private ArrayList<VideoAdTaskVo> taskList;
    private RecyclerView recyclerView;

    private int topImageHeight;
    private int bottomImageHeight;

    /**
     * Builds a new adapter on each call and replaces the RecyclerView's adapter, so recyclerView
     * must already be set by bindViews.
     */
    private void setupAdapter() {
        adapter = new VideoAdTaskAdapter(this, taskList);
        adapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent motionEvent) {
                // Bounds are checked against the activity's current taskList, which loadTasks may
                // replace; out-of-range positions are ignored.
                if (position >= 0 && taskList.size() > position) {
                    VideoAdTaskVo task = taskList.get(position);
                    onTaskClicked(task);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onTaskClicked(final VideoAdTaskVo task) {
        if (task == null) {
            return;
        }
        // A task without an ad slot id stops here with a debug toast and never touches
        // clickAllowed.
        if (TextUtils.isEmpty(task.getAdId())) {
            ToastUtils.debugShow2("广告位为空");
            return;
        }
        // Only the caller that flips true to false continues; because the flag is reset right
        // after the dialog is shown, the guard covers only this synchronous block.
        if (clickAllowed.compareAndSet(true, false)) {
            // getId() is unboxed to int here, so id must be non-null for a task that reaches this
            // point.
            final int taskId = task.getId();
            adShowing.set(false);
            final LoadingDialog dialog = DialogUtils.showLoading(this, "正在加载, 请稍等...", true);
            clickAllowed.set(true);
            // When the activity is finishing, the method returns before the toast and the dismiss
            // call.
            if (isFinishing()) {
                return;
            }
            ToastUtils.showToast(getApplicationContext(), "稍后再试!");
            DialogUtils.dismissLoading(dialog);
        }
    }

    /**
     * Relies on bindViews having set recyclerView; a null or empty list starts a network load
     * after the adapter is attached.
     */
    protected void initView2() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();

        // 没有传入列表数据时从服务器加载
        if (taskList == null || taskList.size() == 0) {
            loadTasks();
        }
    }

    protected void bindViews() {
        ImageView topImg = findViewById(R.id.topImg);
        topImg.getLayoutParams().height = topImageHeight;
        GlideLoadUtils.getInstance().glideLoadImg(this, R.mipmap.video_ad_task_list_img_top, topImg);

        ImageView headerImageView = findViewById(R.id.headerImageView);
        headerImageView.getLayoutParams().height = bottomImageHeight;
        GlideLoadUtils.getInstance().glideLoadImg(this, R.mipmap.video_ad_task_list_img_bottom, headerImageView);

        recyclerView = findViewById(R.id.taskRecyclerView);
    }

    protected void loadTasks() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/video/task/list", params, new Subscriber<ArrayList<VideoAdTaskVo>>() {
            @Override
            public void onResult(ArrayList<VideoAdTaskVo> newTasks) {
                // Runs in the Subscriber callback; replacing taskList before rebuilding the
                // adapter means the click listener's bounds check uses the new list.
                taskList = newTasks;
                setupAdapter();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_ad_task_list, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);

        // 沉浸式状态栏
        StatusBarUtils.transparencyBar(this);

        CustomTitleView customTitleView = findViewById(R.id.customTitleView);
        customTitleView.fitStateBarHeight();

        if (getIntent() != null) {
            taskList = getIntent().getParcelableArrayListExtra("VideoAdTaskList");
        }

        int screenRealWidth = ScreenUtils.getScreenRealWidth(getApplicationContext());
        // A 75:27 width-to-height ratio; e.g. 1080 px gives 1080 * 27 / 75 = 388.8, truncated to
        // 388 px.
        topImageHeight = (int) (screenRealWidth * 27f / 75f);
        // Screen width less 20dp at 710:235; with 1080 px and 20dp = 60 px, (1080 - 60) * 235 /
        // 710 = 337.6, truncated to 337 px.
        bottomImageHeight = (int) ((screenRealWidth - UnitConvertUtils.dip2px(getApplicationContext(), 20)) * 235f / 710f);

        // The heights must be computed before bindViews reads them, and bindViews must run before
        // initView2 uses recyclerView.
        bindViews();

        initView2();
    }
}
