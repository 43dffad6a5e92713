/*
 * Lists simple reward tasks. Each row shows an icon, title, description, a "+N" reward and one
 * action button. The button's label, background and clickability follow the task status: 0 means
 * go complete it, 1 means claim now, and anything else means come back tomorrow. A press first
 * calls McnApplication.isNewUser and opens the login screen when it returns false. Otherwise,
 * status 0 with a redirect URL navigates through JumpUtils, and status 1 requests the reward from
 * the server. Each handled press is also reported as a button-click tracking event. A granted
 * reward posts an EventBus event and reports the amount to the callback set by
 * setOnTaskRewardListener.
 */
package com.veldalin.youli2.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EasyTaskBean;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.util.navigation.JumpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EasyTaskAdapter extends RecyclerView.Adapter<EasyTaskAdapter.EasyTaskViewHolder> {

    private final LayoutInflater inflater;
    // true 表示可以处理点击，防止重复点击
    private final AtomicBoolean clickLocked = new AtomicBoolean(true);
    private List<EasyTaskBean> tasks;
    private Activity activity;
    /**
     * May stay null; claimTaskReward then still posts the EventBus event but reports nothing.
     */
    private ResultCallback callback;

    public EasyTaskAdapter(Activity activity, List<EasyTaskBean> tasks) {
        inflater = LayoutInflater.from(activity);
        this.tasks = tasks;
        this.activity = activity;
    }

    @Override
    public EasyTaskViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new EasyTaskViewHolder(inflater.inflate(R.layout.easy_task_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(EasyTaskViewHolder holder, int position) {
        EasyTaskBean task = tasks.get(position);
        // A null entry returns early, so the recycled row keeps whatever it last displayed.
        if (task == null) return;

        // With no icon URL, the image from the row's previous use is not cleared.
        if (!TextUtils.isEmpty(task.getIcon())) {
            if (task.getIcon().endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, task.getIcon(), holder.icon);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, task.getIcon(), holder.icon);
            }
        }

        // Hides the separator line under the last row only.
        holder.divider.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
        holder.title.setText(task.getTitle());
        holder.desc.setText(task.getDesc());
        holder.reward.setText("+" + task.getRewardNum());
        // The click handler reads the task from this tag instead of capturing it, so it always
        // acts on the task most recently bound to this button.
        holder.button.setTag(task);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object temp = v.getTag();
                // The lock is taken only when the tag holds a task, so a button without a task
                // never changes the flag.
                if (temp instanceof EasyTaskBean && clickLocked.compareAndSet(true, false)) {

                    if (!McnApplication.getInstance().isNewUser()) {
                        activity.startActivity(LoginHomeActivity.newIntent(activity, "home_channel", 0));
                        clickLocked.set(true);
                        return;
                    }

                    EasyTaskBean taskBean = ((EasyTaskBean) temp);
                    // A status 0 task without a redirect URL navigates nowhere, but the press is
                    // still tracked below.
                    if (taskBean.getStatus() == 0 || taskBean.getStatus() == 1) {
                        if (taskBean.getStatus() == 0 && !TextUtils.isEmpty(taskBean.getRedirectUrl())) {
                            JumpUtils.jump(activity, taskBean.getRedirectUrl());
                        } else if (taskBean.getStatus() == 1) {
                            claimTaskReward(taskBean);
                        }
                    }
                    BusyPointForClickVo buttonClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    buttonClickVo.setReferer("home_channel");
                    buttonClickVo.setSource(taskBean.getRedirectUrl());
                    // Packs the task id and status into one string, for example "taskId: 12,
                    // status: 1".
                    buttonClickVo.setItemId("taskId: " + taskBean.getId() + ", status: " + taskBean.getStatus());
                    buttonClickVo.setItemName(taskBean.getTitle());
                    buttonClickVo.setButtonType("btn_item_home_easy_task");
                    buttonClickVo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, buttonClickVo);
                    // Released as soon as the synchronous steps finish; it does not wait for the
                    // reward request's response.
                    clickLocked.set(true);
                }
            }
        });
        // Runs after setOnClickListener, because that call makes the view clickable again. The
        // setClickable(false) below is what disables the button for other statuses.
        if (task.getStatus() == 0) {
            holder.button.setText("去完成");
            holder.button.setBackgroundResource(R.mipmap.btn_done);
            holder.button.setClickable(true);
        } else if (task.getStatus() == 1) {
            holder.button.setText("立即领取");
            holder.button.setBackgroundResource(R.mipmap.btn_take);
            holder.button.setClickable(true);
        } else {
            holder.button.setText("明日再来");
            holder.button.setBackgroundResource(R.mipmap.btn_waiting);
            holder.button.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    private void claimTaskReward(EasyTaskBean task) {
        if (task == null) return;

        // Same check as in the click handler, so the reward request is never sent when isNewUser
        // returns false.
        if (!McnApplication.getInstance().isNewUser()) {
            Activity uActivity = activity;
            uActivity.startActivity(LoginHomeActivity.newIntent(uActivity, "home_channel", 0));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("taskId", task.getId());
        // Sends taskId as a query parameter and reads the response as the granted reward amount.
        RetrofitRequest.INSTANCE.sendGetRequest("/relaxed/task/getTaskReward", data, new Subscriber<Integer>() {
            @Override
            public void onResult(Integer reward) {
                // A null, zero or negative reward counts as no reward: no event is posted and no
                // callback is made.
                if (reward == null || reward <= 0) return;
                // Posted even when the activity is finishing, so subscribers still hear about the
                // reward; only the callback is skipped.
                EventBus.getDefault().post(new EventBusHomeVo(6));
                if (activity.isFinishing()) return;
                if (callback != null) {
                    // For example, a reward of 50 reaches the callback as "50金币".
                    callback.onResult(reward + "金币");
                }
            }
        });
    }

    public void setOnTaskRewardListener(ResultCallback callback) {
        this.callback = callback;
    }

    static class EasyTaskViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView reward;
        private final TextView desc;
        private final TextView button;
        private final TextView title;
        private final View divider;

        public EasyTaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.task_icon);
            reward = itemView.findViewById(R.id.task_reward);
            button = itemView.findViewById(R.id.task_take);
            title = itemView.findViewById(R.id.task_title);
            desc = itemView.findViewById(R.id.task_desc);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
