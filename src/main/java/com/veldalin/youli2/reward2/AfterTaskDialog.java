/*
 * Shows the full-screen dialog that appears after a task finishes. It plays a coin animation
 * through a DoubleCoinBinder and runs a close-button countdown. Three GET requests fill in the
 * rest: whether the top close button may appear, the user's remaining gold, and the first task of
 * the main task list. The constructor finds every view before calling setup, because setup and the
 * methods it starts touch those fields directly. Callers read getResult after dismissal: -1 means
 * closed or the action button was tapped, and 4 means the task row was tapped. dismiss always runs
 * cleanup, which stops the timer and resets the animation.
 */
package com.veldalin.youli2.reward2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.buryingpoint.R;
import com.dranero.util.AnimUtils;
import com.dranero.util.PLog;
import com.dranero.util.RxjavaUtils;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.SurplusGoldVo;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWeb2Activity;
import com.veldalin.youli2.business.fuli.WelfareTask;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AdDialogConfig;
import com.veldalin.youli2.util.navigation.JumpUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/**
 * <p>更多金币</p>
 * <p>任务结束 获得金币的那个Dialog</p>
 */
public class AfterTaskDialog extends Dialog implements View.OnClickListener, DoubleCoinBinder.Listener {

    private Activity activity;
    private WelfareTask task; // 任务相关数据
    /**
     * Disposable from RxjavaUtils.interval; it is disposed and nulled by cleanup and replaced on
     * every startCountdown call.
     */
    private Disposable countdownTimer;
    private String itemName;
    private TextView countdownText;

    private DoubleCoinBinder flyController;
    private int cardWidth;
    /**
     * Countdown length before any close control appears; setup replaces it only with non-negative
     * values, so a negative delay keeps 3 or the previously set value.
     */
    private int countdownSeconds = 3;

    private TextView noCoinText;
    private LinearLayout container;
    private ImageView bgImage;
    /**
     * Zero until a click path sets it: -1 for the close controls and the action button, 4 for the
     * task row.
     */
    private int result;

    // 顶部关闭按钮
    private ImageView topCloseIcon;

    // 是否显示3秒内的关闭按钮
    private boolean showCloseButton = false;

    public int getResult() {
        return result;
    }

    public interface DialogListener {
    }

    // 3秒倒计时完成的底部关闭
    private ImageView bottomCloseIcon;
    private ViewGroup closeArea;
    private TextView actionButton;
    private TextView goldText;
    private TextView hintText;

    /**
     * Handed to the coin animation as the action button's click handler. When isNewUser() is false
     * it opens the login screen for result with request code 8004; otherwise it only logs a click
     * event. Both branches then set result to -1 and dismiss.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!McnApplication.getInstance().isNewUser()) {
                activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
            } else {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_double_coin_ok");
                busyPointForClickVo.setSource("task_page");
                busyPointForClickVo.setButtonType("double_coin_after_get_more_coin_btn");
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
            result = -1;
            dismiss();
        }
    };


    /**
     * The dialog can't be cancelled by back or outside taps, so the close controls and buttons are
     * the only ways out.
     */
    public AfterTaskDialog(Activity context, String title, int delaySeconds, String itemName) {
        super(context, R.style.backgroundDialogStyle);
        setContentView(R.layout.task_list_dialog_finish);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        activity = context;
        this.itemName = itemName;

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // 设置全屏
        if (getWindow() != null) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The window is sized to the whole screen, and the dimmed backdrop behind it is drawn
            // at half strength.
            params.dimAmount = 0.5f; //灰度
            params.width = screenWidth;
            params.height = screenHeight;
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        View parentLayout = findViewById(R.id.layout_parent);
        // Navigation-bar visibility is checked on the hosting MainActivity when this activity is
        // nested inside one, and on the given activity otherwise.
        Activity parentActivity = context.getParent() instanceof MainActivity ? context.getParent() : context;

        int navigationBarHeight = 0;
        if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(parentActivity)) {
            navigationBarHeight = BarUtils.getNavBarHeight();
        }
        PLog.pi("底部导航栏高度: " + navigationBarHeight);

        // The root layout is lifted by the navigation-bar height so its bottom content isn't
        // covered; with no visible bar the margin stays as laid out.
        if (navigationBarHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            params.bottomMargin = navigationBarHeight;
            parentLayout.setLayoutParams(params);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.rl_task_title_area).getLayoutParams();
        // The title area gets 89% of the screen width; on a 1080 px screen that is (int) 961.2 =
        // 961 px. The params object is changed in place before the first layout pass.
        params.width = (int) (screenWidth * 0.89f);


        // 加载广告关闭按钮配置
        AdDialogConfig.getInstance().fetchShowConfig();

        noCoinText = findViewById(R.id.tv_no_money);
        goldText = findViewById(R.id.tv_gold);

        hintText = findViewById(R.id.tv_hint);
        bgImage = findViewById(R.id.iv_bg);

        container = findViewById(R.id.layout);
        topCloseIcon = findViewById(R.id.ad_close_button);
        bottomCloseIcon = findViewById(R.id.ad_close_button_bottom);
        countdownText = findViewById(R.id.countdown_text);
        closeArea = findViewById(R.id.close_area);

        closeArea.setOnClickListener(this);
        bottomCloseIcon.setOnClickListener(this);

        actionButton = findViewById(R.id.btn_submit);
        // The action button stays inert until updateCloseVisibility runs at the end of the
        // countdown.
        actionButton.setClickable(false);


        // Runs last because it relies on every view field found above.
        setup(title, delaySeconds, itemName);
    }

    @Override
    public void dismiss() {
        // cleanup runs after every dismissal, including those from the click handlers, so the
        // timer and coin animation never outlive the dialog.
        super.dismiss();
        cleanup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_area || id == R.id.ad_close_button_bottom) {
            // Taps that arrive during the countdown are ignored; a close control only works once
            // one of the two icons has been made visible.
            if (topCloseIcon.getVisibility() == View.VISIBLE || bottomCloseIcon.getVisibility() == View.VISIBLE) {
                result = -1;
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // 获取任务列表
        loadTaskList();

        // 埋点
        BusyPointForViewShow viewShowVo = BusyPointForViewShow.createBusyPointForClickVo();
        viewShowVo.setViewName("page_dialog_double_coin_ok");
        viewShowVo.setPageName(getContext().getClass().getSimpleName());
        viewShowVo.setItemName(itemName);
        viewShowVo.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShowVo);
    }

    /**
     * It is public and can run more than once: the timer is nulled after disposal and the
     * animation reset is skipped if the posted runnable hasn't created it yet.
     */
    public void cleanup() {
        emptyHookS();

        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
        countdownTimer = null;

        if (flyController != null) {
            flyController.reset();
        }
    }

    public void setup(String actionText, int delaySeconds, String itemName) {
        this.itemName = itemName;
        if (delaySeconds >= 0) {
            countdownSeconds = delaySeconds;
        }

        // 获取顶部和底部关闭按钮标识
        loadCloseFlag();


        // 更新按钮文字
        refreshButton();

        // An empty title falls back to the text "金币".
        hintText.setText(TextUtils.isEmpty(actionText) ? "金币" : actionText);


        // 开始飞金币
        startCoinAnimation();

        emptyHook();

        // 开始倒计时
        startCountdown();

        // 加载剩余金币
        loadSurplusGold();
    }

    public void setDialogListener(DialogListener listener) {
    }

    private void startCoinAnimation() {
        bgImage.setClickable(false);

        // Posted so it runs after layout, when the container's measured width is real. Until it
        // runs, flyController is null.
        container.post(new Runnable() {
            @Override
            public void run() {
                cardWidth = container.getMeasuredWidth();

                // 开始金币动画
                flyController = new DoubleCoinBinder();
                flyController.setListener(AfterTaskDialog.this);
                flyController.setBtnClick(clickListener);
                // The "After" mode is bound with this dialog's action button and the rl_main_hb
                // container.
                flyController.bind(activity, container, bgImage, "After", actionButton, (ViewGroup) findViewById(R.id.rl_main_hb));

            }
        });
    }

    private void refreshButton() {
        if (actionButton == null) {
            // Re-found if null so this still works when called before the constructor's lookup.
            actionButton = findViewById(R.id.btn_submit);
        }
        actionButton.setClickable(false);
        if (!McnApplication.getInstance().isNewUser()) {
            actionButton.setText("登录领取奖励");
        } else {
            actionButton.setText("继续赚钱");
        }

        // The button pulses from 1.0 to 1.2 and back over 800 ms.
        AnimUtils.scaleAnim(actionButton, 800, 1.0f, 1.2f, 1.0f);
    }

    private void emptyHook() {
    }

    private void emptyHookS() {
    }

    private void loadTaskList() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest instance = RetrofitRequest.INSTANCE;
        // The request sends no parameters; only the first entry of the returned list is used.
        instance.sendGetRequest("/read/task/mainPageList", params, new Subscriber<List<WelfareTask>>() {
            @Override
            public void onResult(List<WelfareTask> list) {
                showTaskData(list);
            }
        });
    }


    private void showTaskData(List<WelfareTask> taskList) {

        // An empty or null list, or a null first item, leaves layout_parent in its layout-defined
        // state and logs nothing.
        if (taskList == null || taskList.size() <= 0) {
            return;
        }

        task = taskList.get(0);
        if (task == null) {
            return;
        }

        findViewById(R.id.layout_parent).setVisibility(View.VISIBLE);
        TextView taskName = findViewById(R.id.task_name);
        TextView taskDetail = findViewById(R.id.text_1);
        TextView taskBtnTxt = findViewById(R.id.action_submit);
        ImageView taskIcon = findViewById(R.id.icon_image);

        if (!TextUtils.isEmpty(task.icon)) {
            // Icons whose URL ends in ".gif" go through the animated loader and all others through
            // the static one; an empty icon leaves the image view untouched.
            if (task.icon.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, task.icon, taskIcon);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, task.icon, taskIcon);
            }
        }

        taskName.setText(task.name);
        taskDetail.setText(task.describe);
        taskBtnTxt.setText(task.btnTxt);

        findViewById(R.id.layout_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task is opened and the dialog dismissed before the click event is logged.
                openTask();

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_double_coin_ok");
                busyPointForClickVo.setSource("page_to_h5");
                busyPointForClickVo.setButtonType("double_coin_after_task_coin_btn");
                busyPointForClickVo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
        });


        BusyPointForViewShow viewShowVo = BusyPointForViewShow.createBusyPointForClickVo();
        viewShowVo.setViewName("view_dialog_after_task");
        viewShowVo.setPageName("view_dialog_after_task");
        viewShowVo.setItemName(itemName);
        viewShowVo.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), viewShowVo);

    }


    private void openTask() {
        if (task != null && !TextUtils.isEmpty(task.url)) {
            // URLs starting with "http", such as https links, open in the timed web activity
            // together with the task object; any other value goes to JumpUtils as an in-app route.
            if (task.url.startsWith("http")) {
                // Web 网址
                Intent intent = TimerTaskNewWeb2Activity.newIntent(activity, task.url, task);
                activity.startActivity(intent);
            } else {
                JumpUtils.jump(activity, task.url);
            }
        }
        // Set even when the task or its url is missing, so tapping the row always closes the
        // dialog with result 4.
        result = 4;
        dismiss();
    }


    // 倒计时启动
    private void startCountdown() {
        // A running timer is disposed first so a second setup call doesn't leave two countdowns
        // updating the same views.
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }

        // A zero delay skips the timer and shows the top close button right away, whatever the
        // server flag says.
        if (countdownSeconds == 0) {
            // 立即展示关闭按钮
            topCloseIcon.setVisibility(View.VISIBLE);
            bottomCloseIcon.setVisibility(View.GONE);


            countdownText.setVisibility(View.GONE);

            // 设置点击热区
            closeArea.setClickable(true);
            bottomCloseIcon.setClickable(false);

        } else {
            closeArea.setClickable(false);
            bottomCloseIcon.setClickable(false);

            // 倒计时显示
            topCloseIcon.setVisibility(View.GONE);
            bottomCloseIcon.setVisibility(View.GONE);

            countdownText.setVisibility(View.VISIBLE);
            // With the default of 3 the label starts at "3S" and each tick from the interval
            // replaces it with the remaining seconds; a null tick shows "0S".
            countdownText.setText(countdownSeconds + "S");

            countdownTimer = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer remainingSeconds) {
                    // The tap area is disabled again on every tick so it can't be enabled
                    // mid-countdown.
                    closeArea.setClickable(false);
                    countdownText.setText(remainingSeconds != null ? "" + remainingSeconds + "S" : "0S");

                }

                @Override
                public void onCompleted() {
                    ToastUtils.debugShow2("倒计时完成showTopClose: " + showCloseButton);
                    // Completion and error both end here, so a failed timer still reveals a way to
                    // close the dialog.
                    updateCloseVisibility();
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.debugShow2("倒计时报错showTopClose: " + showCloseButton);
                    updateCloseVisibility();
                }
            });
        }
    }

    // 更新关闭按钮可见性和点击状态
    private void updateCloseVisibility() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        // True shows the top icon with the close_area tap region; false shows the bottom icon,
        // which handles its own taps.
        if (showCloseButton) {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.VISIBLE);
            }
            if (closeArea != null) {
                closeArea.setClickable(true);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.GONE);
                bottomCloseIcon.setClickable(false);
            }
        } else {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.GONE);
            }
            if (closeArea != null) {
                closeArea.setClickable(false);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.VISIBLE);
                bottomCloseIcon.setClickable(true);
            }
        }
        // 按钮可点击并更换背景
        if (actionButton != null) {
            actionButton.setClickable(true);
            // The background swap is skipped when the host activity is already finishing, while
            // the button is still made clickable.
            if (activity != null && !activity.isFinishing()) {
                actionButton.setBackgroundResource(R.drawable.single_coin_primary_button_bg_new);
            }
        }
    }

    private void loadCloseFlag() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", params, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean object) {
                // object为true表示不显示立即关闭按钮
                showCloseButton = !object;
            }
        });
    }

    // 加载剩余金币数量
    private void loadSurplusGold() {
        RetrofitRequest instance = RetrofitRequest.INSTANCE;
        instance.sendGetRequest("/advertising/select/surplus/gold", new HashMap<>(), new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo vo) {
                if (vo != null) {
                    // Example: with 1500 remaining gold, count is 4, so the two colored spans
                    // cover characters 2 to 6 and 9 to the end of the formatted string. The
                    // offsets assume the number begins at index 2 of the format.
                    if (vo.getSurplusGold() > 0) {
                        int count = (String.valueOf(vo.getSurplusGold())).length();
                        String format = activity.getResources().getString(R.string.use_for_more_money, vo.getSurplusGold());
                        SpannableString spannableStr = SpanStringUtils.setStyleForegroundColor(format,
                                new SpannableStrVo(2, count + 2, "#FC2A41"),
                                new SpannableStrVo(count + 5, format.length(), "#FC2A41")
                        );

                        goldText.setText(spannableStr);
                        noCoinText.setVisibility(View.GONE);
                        goldText.setVisibility(View.VISIBLE);
                    } else {
                        goldText.setVisibility(View.GONE);
                        noCoinText.setVisibility(View.VISIBLE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                    noCoinText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfterFailure(int code, String message) {
                super.onAfterFailure(code, message);
                goldText.setVisibility(View.GONE);
                noCoinText.setVisibility(View.VISIBLE);

            }
        });
    }
}
