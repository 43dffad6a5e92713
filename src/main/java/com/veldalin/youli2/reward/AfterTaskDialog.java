/*
 * Shows a full-screen, non-cancelable reward dialog after a task and records how the user left it
 * in a result code that the caller reads with getResult(). Building the dialog runs bind(), which
 * asks the server whether the top close button may show, labels and animates the action button,
 * and sets up the double-coin helper once the layout is measured. bind() also starts the close
 * countdown and loads the remaining gold; show() then fetches a follow-up task card. When the
 * countdown ends, updateCloseButtons() picks the top or bottom close icon from the flag the server
 * returned. dismiss() always calls release(), which stops the countdown and clears the helper.
 */
package com.veldalin.youli2.reward;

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
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.SurplusGoldVo;
import com.veldalin.youli2.activity.MainActivity;
import com.veldalin.youli2.activity.TimerTaskNewWeb2Activity;
import com.veldalin.youli2.business.fuli.WelfareTask;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.util.navigation.JumpUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class AfterTaskDialog extends Dialog implements View.OnClickListener, DoubleCoinViewHelper.ViewHelperListener {

    private TextView zeroGoldText;
    private TextView goldText;
    private TextView hintText;
    private ImageView redPacketImage;
    private LinearLayout container;
    private ImageView topCloseIcon;
    private ImageView bottomCloseIcon;
    private TextView countdownText;
    private ViewGroup closeContainer;

    private TextView actionButton;
    private int containerWidth;
    private Disposable disposable;
    private Activity activity;
    private DoubleCoinViewHelper helper;
    private String itemName;
    /**
     * Default countdown length; bind() replaces it only with a value of zero or more, so a
     * negative countdown keeps 3.
     */
    private int countdownSeconds = 3;
    /**
     * Starts true and is overwritten by the closeButton/Show response; it is read only when the
     * countdown finishes, so a response that arrives later has no effect on that run.
     */
    private boolean closeButtonVisible = true;
    /**
     * Result for getResult(): the action button sets Dialog.BUTTON_POSITIVE, a close icon sets -1
     * and the task card sets 4; it stays 0 if the dialog is dismissed any other way.
     */
    private int resultCode;

    private WelfareTask taskInfo;
    /**
     * Passed to the helper as its button click handler, so it runs when the user presses the
     * double-coin action button.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When isNewUser() is false the login screen is opened for request code 8004;
            // otherwise only a click event is recorded. Both paths then dismiss.
            if (!McnApplication.getInstance().isNewUser()) {
                activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "home_channel", 0), 8004);
            } else {
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_double_coin_ok");
                vo.setSource("task_page");
                vo.setButtonType("double_coin_after_get_more_coin_btn");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
            }
            resultCode = Dialog.BUTTON_POSITIVE;
            dismiss();
        }
    };

    public AfterTaskDialog(Activity activity, String ballTitle, int countdown, String itemName) {
        super(activity, R.style.FullDialog);
        setContentView(R.layout.after_task_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        this.itemName = itemName;

        // The window is sized to the whole app screen with a 50% dim, so the dialog acts as a
        // full-screen overlay.
        int w = ScreenUtils.getAppScreenWidth();
        int h = ScreenUtils.getAppScreenHeight();
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.dimAmount = 0.5f;
            attr.width = w;
            attr.height = h;
            window.setAttributes(attr);
            window.setGravity(Gravity.CENTER);
        }
        View bottomNavigation = findViewById(R.id.ll_task_container);
        Activity a = activity;
        // Inside a MainActivity host, the navigation bar is checked on the parent activity, which
        // owns the visible window.
        if (activity.getParent() instanceof MainActivity) {
            a = activity.getParent();
        }
        // The bar height is 0 when the device has no navigation bar or it is hidden, so the task
        // card keeps its layout margin in that case.
        int navHeight = BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(a) ? BarUtils.getNavBarHeight() : 0;
        PLog.pi("底部导航栏高度: " + navHeight);
        if (navHeight > 0) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottomNavigation.getLayoutParams();
            rlp.bottomMargin = navHeight;
            bottomNavigation.setLayoutParams(rlp);
        }
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) findViewById(R.id.cl_container).getLayoutParams();
        // The card is 89% of the screen width, for example 1080 px wide gives (int) 961.2 = 961
        // px.
        rlp.width = (int) (w * 0.89f);
        AdDialogConfig.getInstance().fetchShowConfig();
        zeroGoldText = findViewById(R.id.tv_zero_coin);
        goldText = findViewById(R.id.tv_gold);
        hintText = findViewById(R.id.tv_hint);
        redPacketImage = findViewById(R.id.iv_red_packet);
        container = findViewById(R.id.main_content);
        topCloseIcon = findViewById(R.id.iv_top_close);
        bottomCloseIcon = findViewById(R.id.iv_bottom_close);
        countdownText = findViewById(R.id.tv_countdown);
        closeContainer = findViewById(R.id.fl_top_close);
        closeContainer.setOnClickListener(this);
        bottomCloseIcon.setOnClickListener(this);
        actionButton = findViewById(R.id.tv_task);
        // The action button stays unclickable until the countdown ends; startCountdown() or
        // updateCloseButtons() turns it back on.
        actionButton.setClickable(false);
        bind(ballTitle, countdown, itemName);
    }

    /**
     * Opens the follow-up task: an http(s) URL goes to the in-app web page, and any other
     * non-empty value is passed to JumpUtils as a route.
     */
    private void openTask() {
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.url)) {
            if (taskInfo.url.startsWith("http")) {
                Intent intent = TimerTaskNewWeb2Activity.newIntent(activity, taskInfo.url, taskInfo);
                activity.startActivity(intent);
            } else {
                JumpUtils.jump(activity, taskInfo.url);
            }
        }
        // The result is 4 and the dialog dismisses even when no task or URL is present.
        resultCode = 4;
        dismiss();
    }

    /**
     * release() runs after the window is gone, so every dismissal path stops the countdown
     * subscription and clears the helper.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        release();
    }

    private void initHelper() {
        redPacketImage.setClickable(false);
        // Posted so it runs after layout, when getMeasuredWidth() returns the real width instead
        // of 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                containerWidth = container.getMeasuredWidth();
                helper = new DoubleCoinViewHelper();
                helper.bindBall(AfterTaskDialog.this);
                helper.setBtnClick(buttonClickListener);
                // The helper gets the container, red packet, action button and zero-coin group,
                // and callbacks come back through this dialog as its ViewHelperListener.
                helper.showDoubleCoinButton(activity, container, redPacketImage, "After", actionButton, (ViewGroup) findViewById(R.id.ll_zero_coin));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_top_close || id == R.id.iv_bottom_close) {
            // Ignores taps while the countdown hides both icons, so the dialog can only be closed
            // once a close icon is visible.
            if (topCloseIcon.getVisibility() == View.VISIBLE || bottomCloseIcon.getVisibility() == View.VISIBLE) {
                resultCode = -1;
                dismiss();
            }
        }
    }

    /**
     * The text depends on isNewUser(): when it is false the label asks the user to log in,
     * otherwise it asks them to keep earning. The button then pulses between 1.0 and 1.2 scale
     * over 800 ms.
     */
    private void setupActionButton() {
        if (actionButton == null) {
            actionButton = findViewById(R.id.tv_task);
        }
        actionButton.setClickable(false);
        if (!McnApplication.getInstance().isNewUser()) {
            actionButton.setText("登录领取奖励");
        } else {
            actionButton.setText("继续赚钱");
        }
        AnimUtils.scaleAnim(actionButton, 800L, 1.0f, 1.2f, 1.0f);
    }

    /**
     * Only the first task of the list is shown. An empty or null list, or a null first entry,
     * leaves the task card hidden and taskInfo unchanged.
     */
    private void showTask(List<WelfareTask> taskList) {
        if (taskList == null || taskList.size() <= 0) {
            return;
        }
        this.taskInfo = taskList.get(0);
        if (this.taskInfo == null) {
            return;
        }
        findViewById(R.id.ll_task_container).setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.tv_dialog_task_title);
        TextView subTitle = findViewById(R.id.tv_dialog_task_sub_title);
        TextView btnTitle = findViewById(R.id.tv_dialog_task_btn_title);
        ImageView icon = findViewById(R.id.iv_dialog_task_icon);

        if (!TextUtils.isEmpty(taskInfo.icon)) {
            // An icon URL ending in .gif is loaded as an animated image and any other URL as a
            // still one; with an empty icon the view keeps its layout image.
            if (taskInfo.icon.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, taskInfo.icon, icon);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, taskInfo.icon, icon);
            }
        }
        title.setText(taskInfo.name);
        subTitle.setText(taskInfo.describe);
        btnTitle.setText(taskInfo.btnTxt);
        findViewById(R.id.tv_dialog_task_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask();
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_double_coin_ok");
                vo.setSource("page_to_h5");
                vo.setButtonType("double_coin_after_task_coin_btn");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
            }
        });

        // The view-show event is sent only after a task card has actually been filled in.
        BusyPointForViewShow v = BusyPointForViewShow.createBusyPointForClickVo();
        v.setViewName("view_dialog_after_task");
        v.setPageName("view_dialog_after_task");
        v.setItemName(itemName);
        v.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), v);
    }

    /**
     * Runs when the countdown completes or fails. It hides the countdown text, then shows either
     * the top close area (flag true) or the bottom close icon (flag false), keeping only the
     * visible one clickable.
     */
    private void updateCloseButtons() {
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (closeButtonVisible) {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.VISIBLE);
            }
            if (closeContainer != null) {
                closeContainer.setClickable(true);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.GONE);
                bottomCloseIcon.setClickable(false);
            }
        } else {
            if (topCloseIcon != null) {
                topCloseIcon.setVisibility(View.GONE);
            }
            if (closeContainer != null) {
                closeContainer.setClickable(false);
            }
            if (bottomCloseIcon != null) {
                bottomCloseIcon.setVisibility(View.VISIBLE);
                bottomCloseIcon.setClickable(true);
            }
        }

        // Enables the action button and gives it the active background, whichever close icon was
        // chosen.
        if (actionButton != null) {
            actionButton.setClickable(true);
            actionButton.setBackgroundResource(R.drawable.bg_dialog_btn);
        }
    }

    private void loadCloseFlag() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/closeButton/Show", params, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean enable) {
                // A server value of TRUE hides the top close and uses the bottom one. FALSE, or a
                // null value, keeps the top close.
                closeButtonVisible = !Boolean.TRUE.equals(enable);
            }
        });
    }

    private void loadTaskList() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/read/task/mainPageList", params, new Subscriber<List<WelfareTask>>() {
            @Override
            public void onResult(List<WelfareTask> datas) {
                showTask(datas);
            }
        });
    }

    /**
     * Shows the remaining-gold line when the server reports more than 0. A zero or negative value,
     * a null response or a failed request shows the zero-gold view instead.
     */
    private void loadSurplusGold() {
        RetrofitRequest.INSTANCE.sendGetRequest("/advertising/select/surplus/gold", new HashMap<>(), new Subscriber<SurplusGoldVo>() {
            @Override
            public void onResult(SurplusGoldVo vo) {
                if (vo != null) {
                    if (vo.getSurplusGold() > 0) {
                        // The two coloured spans depend on the digit count. For 150 gold the
                        // length is 3, so characters 2 to 5 and then 8 to the end of the formatted
                        // text are coloured.
                        int length = String.valueOf(vo.getSurplusGold()).length();
                        String surplusValue = activity.getResources().getString(R.string.gold_available, vo.getSurplusGold());
                        SpannableString str = SpanStringUtils.setStyleForegroundColor(surplusValue,
                                new SpannableStrVo(2, 2 + length, "#FC2A41"),
                                new SpannableStrVo(2 + length + 3, surplusValue.length(), "#FC2A41")
                        );
                        goldText.setText(str);
                        zeroGoldText.setVisibility(View.GONE);
                        goldText.setVisibility(View.VISIBLE);
                    } else {
                        goldText.setVisibility(View.GONE);
                        zeroGoldText.setVisibility(View.VISIBLE);
                    }
                } else {
                    goldText.setVisibility(View.GONE);
                    zeroGoldText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfterFailure(int type, String message) {
                super.onAfterFailure(type, message);
                goldText.setVisibility(View.GONE);
                zeroGoldText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startCountdown() {
        // Disposes any earlier countdown so a second bind() does not leave two timers updating the
        // same views.
        if (disposable != null) {
            disposable.dispose();
        }

        // A zero countdown skips the timer: the top close and the action button become usable at
        // once, whatever the server flag is.
        if (countdownSeconds == 0) {
            topCloseIcon.setVisibility(View.VISIBLE);
            bottomCloseIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            closeContainer.setClickable(true);
            bottomCloseIcon.setClickable(false);
            actionButton.setClickable(true);
            actionButton.setBackgroundResource(R.drawable.bg_dialog_btn);
        } else {
            closeContainer.setClickable(false);
            bottomCloseIcon.setClickable(false);
            topCloseIcon.setVisibility(View.GONE);
            bottomCloseIcon.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            String str = countdownSeconds + "S";
            countdownText.setText(str);

            // RxjavaUtils.interval receives the starting count, and each onNext value is shown
            // with an S suffix; a null value is shown as 0S.
            disposable = RxjavaUtils.interval(countdownSeconds, new com.dranero.util.Subscriber<Integer>() {
                @Override
                public void onNext(Integer i) {
                    // Keeps the top close area unclickable on every tick while the countdown is
                    // running.
                    closeContainer.setClickable(false);
                    String str = i == null ? "0S" : i + "S";
                    countdownText.setText(str);
                }

                @Override
                public void onCompleted() {
                    ToastUtils.debugShow2("倒计时完成showTopClose: " + closeButtonVisible);
                    updateCloseButtons();
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.debugShow2("倒计时报错showTopClose: " + closeButtonVisible);
                    updateCloseButtons();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // The task list is requested only when the dialog is shown, not in bind(), so showTask()
        // fills the card after the window exists.
        loadTaskList();
        BusyPointForViewShow v = BusyPointForViewShow.createBusyPointForClickVo();
        v.setViewName("page_dialog_double_coin_ok");
        v.setPageName(activity.getClass().getSimpleName());
        v.setItemName(itemName);
        v.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), v);

    }

    /**
     * Safe to call more than once, because the disposable is nulled and helper.clear() is simply
     * called again.
     */
    public void release() {
        reset();
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
        if (helper != null) {
            helper.clear();
        }
    }

    private void reset() {

    }

    private void initListeners() {
    }

    public int getResult() {
        return resultCode;
    }

    /**
     * Order matters: the close flag request goes out before the countdown starts so its answer can
     * arrive before updateCloseButtons() reads it, and the helper setup is posted until after
     * layout.
     */
    public void bind(String ballTitle, int countdown, String itemName) {
        this.itemName = itemName;
        if (countdown >= 0) {
            this.countdownSeconds = countdown;
        }
        loadCloseFlag();
        setupActionButton();
        // An empty ball title falls back to a fixed default label.
        hintText.setText(TextUtils.isEmpty(ballTitle) ? "金币" : ballTitle);
        initHelper();
        initListeners();
        startCountdown();
        loadSurplusGold();
    }

    public void setCallback(Callback listener) {

    }

    public interface Callback {

    }
}
