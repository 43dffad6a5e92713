/*
 * Full-screen, non-cancelable dialog shown when the daily video count is used up, offering other
 * tasks. The constructor sizes the main layout to 80% of the screen width. It fills the title from
 * MainActivity's video-limit config, or a fixed fallback text, and lists the config's tasks with
 * TaskImageAdapter when there are any. Tapping a task opens its URL through JumpUtils and
 * dismisses the dialog, and the close view also dismisses it. Each dismiss runs the onDismissed
 * hook.
 */
package com.veldalin.youli2.videoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.ScreenUtils;
import com.dranero.util.R;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.Vo.JumpItemVo;
import com.veldalin.youli2.Vo.JumpListVo;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.util.List;

public class VideoLimitDialog extends Dialog implements View.OnClickListener {

    public VideoLimitDialog(final Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);

        setContentView(R.layout.dialog_video_limit_tip);

        // Outside touches and Back are both disabled, so within the dialog only the close view or
        // a task tap closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // 修改宽度
        int screenWidth = ScreenUtils.getScreenRealWidth(activity);
        View dialogView = findViewById(R.id.mainLayout);
        // The cast requires mainLayout's layout params to be RelativeLayout.LayoutParams in
        // dialog_video_limit_tip; the width is changed in place, e.g. 1080 px gives 864.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialogView.getLayoutParams();
        layoutParams.width = (int)(screenWidth * 0.8f);

        findViewById(R.id.closeView).setOnClickListener(this);

        final TextView titleTextView = findViewById(R.id.titleTextView);
        View topLine = findViewById(R.id.topLine);
        View bottomLine = findViewById(R.id.bottomLine);
        final RecyclerView taskRecyclerView = findViewById(R.id.taskRecyclerView);
        JumpListVo videoLimitTask = MainActivity.getVideoLimitTaskConfig();

        if (videoLimitTask == null || TextUtils.isEmpty(videoLimitTask.getTitle())) {
            titleTextView.setText("今日视频次数已达上限去做其他任务吧");
        } else {
            titleTextView.setText(videoLimitTask.getTitle());
        }

        // A null config, a null list and an empty list all hide the lines and leave the
        // RecyclerView without an adapter.
        if (videoLimitTask == null || videoLimitTask.getTaskList() == null || videoLimitTask.getTaskList().size() <= 0) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            taskRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            BaseListAdapter<JumpItemVo, TaskImageAdapter.ImageViewHolder> adapter = new TaskImageAdapter(activity, videoLimitTask.getTaskList());
            taskRecyclerView.setAdapter(adapter);
            adapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
                @Override
                public void onItemClick(View view, int position, MotionEvent motionEvent) {
                    // The config is read again at click time instead of reusing the adapter's
                    // list, so the position is checked against the current config.
                    List<JumpItemVo> tasks = MainActivity.getVideoLimitTaskConfig().getTaskList();
                    if (position >= 0 && tasks.size() > position) {
                        JumpItemVo jumpItemVo = tasks.get(position);
                        // Items with a null or empty URL ignore the tap.
                        if (jumpItemVo != null && !TextUtils.isEmpty(jumpItemVo.getUrl())) {
                            openUrl(activity, jumpItemVo.getUrl());
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    /**
     * Starts the navigation first and then dismisses, so onDismissed runs after the jump has
     * begun.
     */
    private void openUrl(final Context context, final String url) {
        JumpUtils.jumpWithExtras(context, url, null);
        dismiss();
    }

    /**
     * Overridden so every close path, whether the close view, a task tap or an outside dismiss()
     * call, runs onDismissed after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        onDismissed();
    }

    /**
     * Empty hook that subclasses or anonymous instances can override to react once the dialog has
     * closed.
     */
    public void onDismissed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeView) {
            dismiss();
        }
    }
}
