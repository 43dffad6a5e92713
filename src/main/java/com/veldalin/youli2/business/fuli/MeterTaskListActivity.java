/*
 * Shows a meter-based withdrawal page: a progress bar toward a cash red-packet reward, a withdraw
 * button, and a list of welfare tasks that earn meters. loadWithdrawList fetches the state from
 * /welfare/withdraw/list and sets the bar, pointer, tip bubble and button. It also rebuilds
 * MeterTaskAdapter with a click listener that routes each task by type to a web page, an in-app
 * jump or a rewarded video. Progress goes to /welfare/withdraw/upTaskStatus, and a server answer
 * of 3 leads to claimTaskReward and a flying toast. AtomicBoolean flags stop overlapping clicks
 * and video flows, and the page reloads one second after it returns to the foreground.
 */
package com.veldalin.youli2.business.fuli;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.FlyToastUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.enums.VideoAdStatus;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWebActivity;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.apkscan.PkgListManager;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.videoad2.AdDisplayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeterTaskListActivity extends BaseBusinessActivity {
    private PkgListManager repository;
    /**
     * True only between onCreate and the first onPause or onStop. While it is true, the delayed
     * check in onResume skips reloading, because onCreate has already called loadData.
     */
    private boolean reloadAllowed = true;
    /**
     * Main-thread handler created in onCreate and used by onResume to post the delayed reload.
     */
    private Handler uiHandler;
    /**
     * Cleared in onPause and onStop and set in onResume, so a delayed reload that fires after the
     * page has left the foreground does nothing.
     */
    private boolean isResumed = true;

    private RecyclerView taskList;
    /**
     * Bubble above the bar that shows the current meters; it is visible only while progress is
     * below the target.
     */
    private RelativeLayout tipLayout;
    private TextView tipText;
    /**
     * 提现进度条
     */
    private ProgressBar progressBar;
    /**
     * 指针
     */
    private ImageView pointerView;
    /**
     * 提现按钮图标
     */
    private ImageView rewardIcon;
    /**
     * 图标对应的文字
     */
    private TextView rmbValueText;
    /**
     * Title for the reward amount, set on every load whatever the progress; for example, getRmb()
     * "5" gives "5元红包".
     */
    private TextView rmbTitleText;
    /**
     * 提现文字
     */
    private TextView rewardHintText;
    /**
     * 任务列表
     */
    private View listContainer;
    /**
     * 提现按钮
     */
    private RelativeLayout withdrawButton;
    /**
     * Replaced by a new instance on every load that returns tasks. The item click handler reads
     * tasks back through it by position.
     */
    private MeterTaskAdapter taskAdapter;
    /**
     * Pulsing scale animation started when the bar is full. A later load that finds the bar below
     * the target cancels it.
     */
    private AnimatorSet buttonAnimator;
    /**
     * Gate for type-4 task clicks. True means a click may start. compareAndSet(true, false) claims
     * the gate, and it is set back to true on an early return or one second later.
     */
    private final AtomicBoolean clickLock = new AtomicBoolean(true);
    /**
     * Gate for the rewarded-video flow and the reward calls that follow it. playRewardVideo claims
     * it. Ad statuses, updateTaskStatus results and claimTaskReward's onComplete set it back to
     * true so another video can start.
     */
    private final AtomicBoolean busyLock = new AtomicBoolean(true);
    /**
     * Loading dialog shown while a type-4 task starts. It is dismissed when that task's reward
     * request ends, and in onResume, onStop and onDestroy.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Set only when the user clicks the playing ad (AD_VIEW_CLICK), and reset at the start of each
     * video. On AD_CLOSE it decides whether the task is reported as status 3.
     */
    private final AtomicBoolean adRewardPending = new AtomicBoolean(false);



    /**
     * Asks the server for the reward of a finished task. The flying toast waits getArticleTimes()
     * seconds; for example, 3 gives 3000 ms. busyLock is released only in onComplete, so the video
     * flow stays blocked until this request finishes.
     */
    private void claimTaskReward(final WelfareTask task) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", String.valueOf(task.id));
        RetrofitRequest.INSTANCE.sendGetRequest("/welfare/withdraw/getTaskReward", params,
                new Subscriber<RewardItem>() {
                    @Override
                    public void onResult(RewardItem result) {
                        showRewardToast(result, task.getArticleTimes());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        busyLock.set(true);
                    }
                });
    }

    /**
     * Binds the page's views and wires the withdraw button. It must run before loadData, because
     * the list callback writes to these fields.
     */
    private void initViews() {
        listContainer = findViewById(R.id.task_list_layout);
        taskList = findViewById(R.id.task_list);
        taskList.setHasFixedSize(true);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to
        // enclosing views.
        taskList.setNestedScrollingEnabled(false);
        tipLayout = findViewById(R.id.tip_layout);
        tipText = findViewById(R.id.tip_text);
        progressBar = findViewById(R.id.progress_bar);
        pointerView = findViewById(R.id.progress_img);
        rewardIcon = findViewById(R.id.withdraw_icon);
        rmbValueText = findViewById(R.id.rmb_value_txt);
        rmbTitleText = findViewById(R.id.rmb_title_txt);
        rewardHintText = findViewById(R.id.reward_hint_txt);
        withdrawButton = findViewById(R.id.withdraw_layout);
        // Raises the button in its parent's drawing order, so the enlarged pulse is drawn over
        // neighbouring views.
        withdrawButton.bringToFront();
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the bar is full. The server then pays out the cash, the
                // list is reloaded to show the new state, and the dialog gets the amount with 元
                // appended, for example "0.3元".
                if (progressBar.getProgress() >=
                        progressBar.getMax()) {
                    RetrofitRequest.INSTANCE.sendPostRequest("/welfare/withdraw/receive/rmb", new HashMap<String,
                            Object>(), new Subscriber<String>() {
                        @Override
                        public void onResult(String rewardValue) {
                            loadWithdrawList();
                            String rmb = rewardValue + "元";
                            new AfterTaskDialog(MeterTaskListActivity.this, rmb, 3, "meter_draw").show();
                        }

                        @Override
                        public void onAfterFailure(int code, String msg) {
                            super.onAfterFailure(code, msg);
                            // On failure, the server's message is shown as a toast and the page is
                            // not reloaded.
                            ToastUtils.show(MeterTaskListActivity.this, msg);
                        }
                    });
                }
            }



        });
    }

    /**
     * Called from onCreate to fill the page; it only delegates to loadWithdrawList.
     */
    protected void loadData() {
        loadWithdrawList();
    }

    protected void initData() {

    }

    /**
     * Fetches the progress and task list, then redraws the whole page from the response. Besides
     * onCreate, it runs after a withdrawal, after a status-3 task reward, and from the delayed
     * check in onResume.
     */
    private void loadWithdrawList() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/welfare/withdraw/list",
                params, new Subscriber<WelfareInfo>() {
                    @Override
                    public void onResult(WelfareInfo welfareInfo) {
                        final List<WelfareTask> withdraws = welfareInfo.getList();
                        // Max is set before progress because ProgressBar clamps progress to the
                        // current max. Setting progress first against an older, smaller max could
                        // cut the value down.
                        progressBar.setMax(welfareInfo.getNeedMeter());
                        progressBar.setProgress(welfareInfo.getCurrMeter());
                        updateProgress(welfareInfo.getCurrMeter(), welfareInfo.getNeedMeter());
                        // The title is set on every load, whether or not the target has been
                        // reached.
                        rmbTitleText.setText(String.format("%s元红包", welfareInfo.getRmb()));
                        // Below the target, the button shows the locked icon and the meters needed
                        // (needMeter 1000 gives "1000米"), and any running pulse is stopped.
                        // Otherwise it shows the cash value with "点我提现" and starts pulsing.
                        if (welfareInfo.getCurrMeter() < welfareInfo.getNeedMeter()) {
                            rewardIcon.setImageResource(R.mipmap.bg_draw);
                            rmbValueText.setVisibility(View.GONE);
                            rewardHintText.setText(String.format("%s米", welfareInfo.getNeedMeter()));
                            if (buttonAnimator != null) {
                                buttonAnimator.cancel();
                            }
                        } else {
                            rewardIcon.setImageResource(R.mipmap.bg_draw_2);
                            rmbValueText.setVisibility(View.VISIBLE);
                            rmbValueText.setText(String.format("%s元", welfareInfo.getRmb()));
                            // Values of four or more characters shrink to 9sp to fit the icon. For
                            // example, "10元" (three characters) stays at 11sp, while "100元" or
                            // "1.5元" (four characters) get 9sp.
                            if (rmbValueText.getText().toString().length() >= 4) {
                                rmbValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                            } else
                                rmbValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                            rewardHintText.setText("点我提现");
                            // The returned animator is kept, so a later load below the target can
                            // cancel it.
                            buttonAnimator = AnimUtils.scaleAnim(withdrawButton, 900, 1F, 1.2F, 1F);
                        }

                        // A null or empty list hides the whole task section instead of showing an
                        // empty list.
                        if (withdraws != null && withdraws.size() > 0) {
                            if (listContainer != null) {
                                listContainer.setVisibility(View.VISIBLE);
                            }
                            if (taskList != null) {
                                // A new adapter and listener are built on every load instead of
                                // updating the old ones, so taskAdapter always matches the rows on
                                // screen.
                                taskAdapter = new MeterTaskAdapter(MeterTaskListActivity.this, withdraws);
                                taskAdapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
                                    @Override
                                    public void onItemClick(View view, int pos, MotionEvent event) {
                                        final BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo
                                                .createBusyPointForClickVo();
                                        busyPointForClickVo.setReferer("page_coral_download_list");
                                        busyPointForClickVo.setButtonType("button_coral_task");
                                        busyPointForClickVo.setSource("page_coral_download_list");
                                        // Invalid positions and missing items end the click before
                                        // anything, including the analytics event, is recorded.
                                        if (pos < 0) {
                                            return;
                                        }
                                        final WelfareTask task = taskAdapter.getItem(pos);
                                        if (task == null) {
                                            return;
                                        }
                                        // When isNewUser() returns false, the user is sent to
                                        // LoginHomeActivity and the click is recorded as "未登录". No
                                        // task starts.
                                        if (!McnApplication.getInstance().isNewUser()) {
                                            startActivity(LoginHomeActivity.newIntent(MeterTaskListActivity.this, "home_channel", 0));
                                            busyPointForClickVo.setItemId("未登录");
                                            busyPointForClickVo.setPageClazz(getClass());
                                            BuryingPointConstantUtils.buttonClick(getApplicationContext(),
                                                    busyPointForClickVo);
                                            return;
                                        }
                                        String url = task.url;
                                        List<TaskDetail> detail = task.detail;
                                        // Type 4 gets the click lock, the loading dialog and a
                                        // status update. Type 5 plays a rewarded video. Any other
                                        // type only navigates.
                                        if (task.type == 4) {
                                            // If the lock is already taken, the whole branch is
                                            // skipped, but the click is still recorded below.
                                            if (clickLock.compareAndSet(true, false)) {
                                                if (TextUtils.isEmpty(url)) {
                                                    busyPointForClickVo.setItemId("跳转路径为空, 无法跳转");
                                                    busyPointForClickVo.setPageClazz(getClass());
                                                    BuryingPointConstantUtils.buttonClick(getApplicationContext(),
                                                            busyPointForClickVo);
                                                    // The lock is released at once because nothing
                                                    // started; the delayed release below is not reached
                                                    // after this return.
                                                    clickLock.set(true);
                                                    return;
                                                }
                                                // Left open while the next screen starts; onResume
                                                // or onStop closes it.
                                                loadingDialog3 =
                                                        DialogUtils.showLoading(MeterTaskListActivity.this, "正在加载, 请稍后", false);

                                                // Status 3 means the task is already done. Its
                                                // reward is claimed with no toast delay, the page
                                                // reloads, and no navigation happens.
                                                if (task.getStatus() == 3) {
                                                    HashMap<String, Object> params = new HashMap<>();
                                                    params.put("taskId", String.valueOf(task.id));
                                                    RetrofitRequest.INSTANCE.sendGetRequest("/welfare/withdraw/getTaskReward",
                                                            params, new Subscriber<RewardItem>() {
                                                                @Override
                                                                public void onResult(RewardItem rewardItem) {
                                                                    showRewardToast(rewardItem, 0);
                                                                    loadWithdrawList();
                                                                    DialogUtils.dismissLoading(loadingDialog3);

                                                                }

                                                                @Override
                                                                public void onAfterFailure(int code, String msg) {
                                                                    super.onAfterFailure(code, msg);
                                                                    DialogUtils.dismissLoading(loadingDialog3);
                                                                }
                                                            });
                                                } else {


                                                    // Otherwise, the task is first marked as started
                                                    // (status 2). The request is not awaited, and only
                                                    // code-1000 failures are shown to the user.
                                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                                    map.put("taskId", String.valueOf(task.id));
                                                    map.put("taskStatus", 2);
                                                    RetrofitRequest.INSTANCE.sendPostRequest("/welfare/withdraw/upTaskStatus"
                                                            , map, new Subscriber<Integer>() {
                                                                @Override
                                                                public void onAfterFailure(int code, String msg) {
                                                                    super.onAfterFailure(code, msg);
                                                                    if (code == 1000) {
                                                                        ToastUtils.show(McnApplication.getInstance(), msg);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onResult(Integer integer) {

                                                                }
                                                            });
                                                    // A web URL opens TimerTaskNewWebActivity with the
                                                    // task, but only if the task has detail entries.
                                                    // Without them, the lock and dialog are released and
                                                    // nothing opens. Any other URL goes through
                                                    // JumpUtils.jump.
                                                    if (url.startsWith("http")) {
                                                        if (detail == null || detail.size() <= 0) {
                                                            clickLock.set(true);
                                                            DialogUtils.dismissLoading(loadingDialog3);
                                                            return;
                                                        }
                                                        Intent intent = TimerTaskNewWebActivity.newIntent(activity, task.url,
                                                                task);
                                                        startActivity(intent);
                                                    } else {
                                                        JumpUtils.jump(MeterTaskListActivity.this, url);
                                                    }
                                                }
                                                // Re-enables type-4 clicks after one second in both
                                                // the reward and the navigation branch, so rapid
                                                // taps start only one task.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        clickLock.set(true);
                                                    }
                                                }, 1000);
                                            }
                                        } else if (task.type == 5) {
                                            // busyLock inside playRewardVideo guards video tasks
                                            // instead of clickLock.
                                            playRewardVideo(task);
                                        } else {
                                            // Same navigation rules as type 4, but without the
                                            // lock, the loading dialog or a status update. An
                                            // empty URL is only recorded.
                                            if (TextUtils.isEmpty(url)) {
                                                busyPointForClickVo.setItemId("跳转路径为空, 无法跳转");
                                                busyPointForClickVo.setPageClazz(getClass());
                                                BuryingPointConstantUtils.buttonClick(getApplicationContext(),
                                                        busyPointForClickVo);
                                                return;
                                            }
                                            if (url.startsWith("http")) {
                                                if (detail == null || detail.size() <= 0) {
                                                    return;
                                                }
                                                Intent intent = TimerTaskNewWebActivity.newIntent(activity, task.url,
                                                        task);
                                                startActivity(intent);
                                            } else {
                                                JumpUtils.jump(MeterTaskListActivity.this, url);
                                            }
                                        }
                                        // Records the click with the task id and name. It is
                                        // reached for every type unless an earlier return ended
                                        // the click.
                                        busyPointForClickVo.setItemId(task.id + "");
                                        busyPointForClickVo.setItemName(task.name);
                                        busyPointForClickVo.setPageClazz(getClass());
                                        BuryingPointConstantUtils.buttonClick(getApplicationContext(),
                                                busyPointForClickVo);
                                    }

                                    @Override
                                    public void onItemLongClick(View itemView, int pos) {

                                    }
                                });
                                taskList.setAdapter(taskAdapter);
                            }
                        } else {
                            if (listContainer != null) {
                                listContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a task status: 2 when a video starts showing, and 3 when a clicked video closes. If
     * the server answers 3, the reward is claimed and busyLock stays taken until claimTaskReward
     * finishes. Any other answer or a failure releases the lock, and code-1000 failures also show
     * the server message.
     */
    private void updateTaskStatus(final WelfareTask task, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", String.valueOf(task.id));
        params.put("taskStatus", status);
        RetrofitRequest.INSTANCE.sendPostRequest("/welfare/withdraw/upTaskStatus",
                params, new Subscriber<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        if (integer != null && integer == 3) {
                            claimTaskReward(task);
                        } else {
                            busyLock.set(true);
                        }
                    }

                    @Override
                    public void onAfterFailure(int code, String msg) {
                        super.onAfterFailure(code, msg);
                        busyLock.set(true);
                        if (code == 1000) {
                            ToastUtils.show(McnApplication.getInstance(), msg);
                        }
                    }
                });
    }

    /**
     * Shows the tip bubble only while progress is below the target, and places the pointer and
     * bubble over the bar. Positions are computed in a Runnable posted to the bar, so they run
     * after layout, when getWidth() returns the measured width.
     */
    private void updateProgress(final int totalProgress, final float maxProgress) {
        if (totalProgress >= maxProgress) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Maps meters to pixels; for example, width 600, max 1000 and progress 500 give
                // 300. maxProgress is a float, so the division keeps its fraction instead of
                // truncating to 0.
                int leftValue = (int) ((progressBar.
                        getWidth() / maxProgress) * totalProgress);
                // The pointer's right edge sits on that pixel. If its left edge would fall before
                // the bar (20 - 40 < 0), it is placed at 10 instead.
                int x = leftValue - pointerView.getWidth();
                if (x < 0) {
                    x = 10;
                }
                pointerView.setX(x);
                // The bubble is centred on the same pixel; for example, 300 with a 100 px bubble
                // gives 250. A negative result snaps to 28, and a bubble that crosses the right
                // end is pulled back so its right side meets the bar's right end.
                leftValue = leftValue - (tipLayout.getWidth() / 2);

                tipText.setText(String.format("%s米", totalProgress));
                int marginleft = 28;
                if (leftValue < 0) {
                    leftValue = marginleft;
                }
                tipLayout.setX(leftValue);
                if (leftValue + tipLayout.getWidth() > progressBar.getWidth()) {
                    leftValue = progressBar.getWidth() - tipLayout.getWidth();
                    tipLayout.setX(leftValue);
                }
            }
        });
    }

    /**
     * Starts a rewarded video for a type-5 task. busyLock makes a second call return at once while
     * a flow is running. If the video limit is reached, the activity is finishing, or the page is
     * not hosted inside MainActivity, the lock is released and nothing is shown.
     */
    private  void playRewardVideo(WelfareTask task) {
        if (task == null) {
            return;
        }
        if (busyLock.compareAndSet(true, false)) {
            if (VideoAdManager.checkVideoLimit(this)) {
                busyLock.set(true);
                return;
            } else if (!isFinishing()) {
                adRewardPending.set(false);
                // The ad is shown through the parent activity, so videos only play when this page
                // runs embedded in MainActivity.
                if (getParent() instanceof MainActivity) {
                    String adId = (RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache"));
                    // The ad id comes from the "mainVideoAdCache" slot; all reward logic happens
                    // in onAdStatus, and onAdResult is left empty.
                    AdDisplayHelper.reportAdError(getParent(), adId, false, "正在加载", new AdCallback() {
                        @Override
                        public void onAdResult(String adSlotId, boolean isSuccess, boolean isClose, boolean onAdLoaded) {

                        }

                        @Override
                        public void onAdStatus(VideoAdStatus status) {
                            super.onAdStatus(status);
                            // The lock is freed once the ad loads; the AD_CLOSE branch below can
                            // take over the flow again through updateTaskStatus.
                            if (status == VideoAdStatus.AD_LOAD) {
                                busyLock.set(true);
                            } else if (status == VideoAdStatus.AD_CLOSE) {
                                // The task is reported done only if the user clicked the ad before
                                // closing it. A close without a click just frees the lock.
                                if (adRewardPending.compareAndSet(true, false)) {
                                    updateTaskStatus(task, 3);
                                } else {
                                    busyLock.set(true);
                                }
                            } else if(status == VideoAdStatus.AD_ERROR) {
                                // Errors free the lock at once, so the user can retry after the
                                // toast.
                                busyLock.set(true);
                                ToastUtils.showToast(McnApplication.getInstance(), "稍后再试!");
                            } else if(status == VideoAdStatus.REWARD_VERIFY) {

                            } else if(status == VideoAdStatus.AD_VIEW_SHOW) {
                                // When the ad appears, the task is marked as started (status 2),
                                // and four seconds later a custom toast shows the task's suspended
                                // texts over the video.
                                busyLock.set(true);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showCustomToastInVideoAd(McnApplication.getInstance(),task.getSuspendedText(),task.getSuspendedTextGold());
                                    }
                                }, 4000);
                                updateTaskStatus(task, 2);
                            } else if(status == VideoAdStatus.AD_VIEW_CLICK) {
                                // Records the click so that the following AD_CLOSE reports
                                // completion.
                                adRewardPending.set(true);
                                busyLock.set(true);
                            }
                        }
                    });
                } else {
                    busyLock.set(true);
                }
            } else {
                busyLock.set(true);
            }
        }
    }



    /**
     * time is in seconds; for example, 3 posts after 3000 ms, and 0 runs on the next main-loop
     * turn. No toast appears when the item is null or num is 0 or less.
     */
    private void showRewardToast(final RewardItem rewardItem, int time) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardItem != null && rewardItem.num > 0) {
                    FlyToastUtils.INSTANCE.showFlyVideoToast(McnApplication.getInstance(),
                            null, String.format("恭喜您前进了%s米", rewardItem.num));
                }
            }
        }, time * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses BaseActivity's progress layout type for the content view.
        setContentView(R.layout.activity_withdraw_list, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        repository = new PkgListManager();
        initViews();
        // Set before the first onResume, so that resume does not reload again after loadData.
        reloadAllowed = true;
        uiHandler = new Handler(getMainLooper());
        initData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still shown when the activity is destroyed.
        DialogUtils.dismissLoading(loadingDialog3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isResumed false cancels a pending delayed reload; reloadAllowed false makes the next
        // onResume reload.
        isResumed = false;
        reloadAllowed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog left from starting a task. After one second, it reloads if the
        // page is still in the foreground and has been paused or stopped since onCreate, so meters
        // earned on the task page show up.
        DialogUtils.dismissLoading(loadingDialog3);
        isResumed = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed && !reloadAllowed) {
                    if (repository == null) {
                        repository = new PkgListManager();
                    }
                    loadWithdrawList();
                }
            }
        }, 1000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same flag reset as onPause, plus closing the loading dialog.
        DialogUtils.dismissLoading(loadingDialog3);
        isResumed = false;
        reloadAllowed = false;

    }
}
