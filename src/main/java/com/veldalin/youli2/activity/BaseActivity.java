/*
 * Base screen that wraps a subclass layout in a BaseLayout header/progress shell, binds
 * ButterKnife views, sends header clicks to overridable hooks, and owns one loading dialog plus a
 * loading flag. Subclasses call setContentView after super.onCreate. That call builds the shell,
 * wires the back button and header listeners, and binds the views, which onDestroy later releases.
 * The resumed flag is true from onResume until onStop and gates toasts and the message loading
 * dialog. Leaving the screen goes through finishToHome, which reopens the home route when the
 * bottom of ActivityStackManager's stack is not MainActivity.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranero.util.LogUtils;
import com.dranero.util.ToastUtils;
import com.veldalin.youli2.ActivityStackManager;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.activity.SwipeBack.SwipeBackActivity;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.view.baselayout.BaseLayout;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Created by ButterKnife.bind in setContentView(int, LayoutType) and released in onDestroy; it
     * stays null if content was never set through that method.
     */
    private Unbinder unbinder;
    /**
     * At most one dialog is held at a time; each show replaces it and each dismiss path sets it
     * back to null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Non-null only for the header, progress and header-progress types, so every header and
     * loading-layout helper null-checks it and does nothing for LAYOUT_TYPE_NORMAL.
     */
    private BaseLayout layout;

    /**
     * Set to this in onCreate; methods that pass it as a Context get null if they are called
     * before then.
     */
    protected BaseActivity activity;

    /**
     * Read once in onCreate from the default display's metrics.
     */
    protected int screenWidth;//屏幕宽度
    /**
     * getClass is virtual even through super, so this holds the runtime subclass's simple name,
     * which is used as a log tag.
     */
    protected String simpleName = super.getClass().getSimpleName();

    public BaseActivity() {
        new LogUtils(this);
    }

    /**
     * Chooses how setContentView wraps a layout; the int value is what BaseLayout receives as its
     * mode, and only LAYOUT_TYPE_NORMAL skips the BaseLayout wrapper.
     */
    public enum LayoutType {
        //        平常布局
        LAYOUT_TYPE_NORMAL(0),
        //        头部布局
        LAYOUT_TYPE_HEADER(1),
        //        进度布局
        LAYOUT_TYPE_PROGRESS(2),
        //        头部进度布局
        LAYOUT_TYPE_HEADER_PROGRESS(3);

        private int value;

        private LayoutType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * Stays true from onResume until onStop, so a paused but still visible screen still counts as
     * resumed.
     */
    protected volatile boolean resumed = false;


    /**
     * When hideBack is true, the header and the back_btn view are hidden and no back handler is
     * set; otherwise back_btn, if present, sets RESULT_OK and leaves through finishToHome.
     */
    private void setupBackButton() {
        View backView = findViewById(R.id.back_btn);
        if (hideBack == true) {
            if (layout != null) {
                layout.hideHeader();
            }
            if (backView != null) {
                backView.setVisibility(View.GONE);
            }
        } else {
            if (backView != null) {
                backView.setOnClickListener(v -> onBackButtonClick(v));
            }
        }
    }

    private void onBackButtonClick(View v) {
        setResult(Activity.RESULT_OK);
        finishToHome();
    }


    /**
     * Passes activity as the Context, so call it only after onCreate.
     */
    public void startActivity2(Class<?> cls) {
        startActivityWithAnimation(new Intent(activity, cls));
    }

    /**
     * 显示提示信息
     */
    public void showToast(String msg) {
        // Toasts are dropped while the screen is stopped.
        if (resumed)
            ToastUtils.show(this, msg);
    }

    //隐藏弹框
    public void dismissDialog() {
        // Leaves loadingShowing as it is, unlike dismissLoading; after this call alone, the
        // no-argument showLoadingDialog still sees the flag set and shows nothing.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initView() {

    }

    /**
     * Sends a broadcast with action "exit_app"; this class takes no other exit step.
     */
    public void exitApp() {
        Intent intent = new Intent("exit_app");
        sendBroadcast(intent);
    }

    /**
     * 如果栈底不是MainActivity，就重新打开首页
     */
    public void finishToHome() {
        // Stack entries are WeakReferences. A cleared reference at index 0 gives null, which fails
        // the instanceof test and also takes the home route; an empty stack gives a plain animated
        // finish.
        if (ActivityStackManager.getActivityStack().size() != 0 &&
                !(((WeakReference) ActivityStackManager.getActivityStack().get(0)).get() instanceof MainActivity)) {
            JumpUtils.jumpWithExtras(this, "zouluyouli://home", null);
            finish();
        } else {
            finish();
            // These animations are applied only on the plain finish path.
            overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        }
    }

    /**
     * Null when the content was set with LAYOUT_TYPE_NORMAL.
     */
    protected View getTitleBar() {
        if (layout != null)
            return layout.getTitleBar();
        return null;
    }

    // Named apart from the platform's Activity.isResumed(), which is final.
    public boolean isScreenResumed() {
        return resumed;
    }

    /**
     * These hooks are called from onClick for the header's right icon text, the two right
     * containers and the back view; subclasses override the ones they use, and onBackClick
     * defaults to finishToHome.
     */
    protected void onOtherClick(View view) {
    }

    protected void onRight1Click() {
    }

    protected void onRight2Click() {

    }

    protected void onBackClick() {
        finishToHome();
    }

    /**
     * 隐藏加载状态
     */
    public void dismissLoading() {
        // Clears loadingShowing even when no dialog exists, so it also ends a loading state
        // started by showLoadingLayout, though the layout itself is left unchanged.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载状态布局，并显示空布局
     */
    public void showLoadErrorLayout() {
        // This switches BaseLayout to its load-error/empty view rather than back to content.
        if (layout != null)
            layout.showLoadError();
        loadingShowing = false;
    }

    /**
     * 显示加载动画布局
     */
    public void showLoadingLayout() {
        // Repeated calls are ignored while loadingShowing is true. Every show must be matched by
        // dismissLoading, showLoadErrorLayout or showContentLayout.
        if (!loadingShowing) {
            if (layout != null)
                layout.showLoading();
            loadingShowing = true;
        }
    }

    /**
     * 显示正常内容布局
     */
    public void showContentLayout() {
        if (layout != null)
            layout.hideProgress();
        loadingShowing = false;
    }

    /**
     * Shared by showLoadingLayout and the no-argument showLoadingDialog: while either one has set
     * it, the other shows nothing until dismissLoading, showLoadErrorLayout or showContentLayout
     * clears it.
     */
    private boolean loadingShowing = false;

    /**
     * The NORMAL case calls super.setContentView(int) because this class's own setContentView(int)
     * would route back here; the wrapped cases hand BaseLayout to the View overload instead.
     */
    protected void setContentView(int layoutResID, LayoutType type) {
        switch (type) {
            case LAYOUT_TYPE_NORMAL:
                super.setContentView(layoutResID);
                break;
            case LAYOUT_TYPE_HEADER:
            case LAYOUT_TYPE_PROGRESS:
            case LAYOUT_TYPE_HEADER_PROGRESS:
                layout = new BaseLayout(this, layoutResID, type.getValue());
                setContentView(layout);
                break;

        }

        /**
         * 必须在子类的setContentView()方法之后调用
         */
        setupBackButton();

        // Binding runs after content is set so that ButterKnife finds the views in the new
        // hierarchy.
        unbinder = ButterKnife.bind(this);

        // Header clicks come back to onClick below, which dispatches them by view id.
        if (layout != null) {
            layout.setRight1onClickListener(this);
            layout.setRight2onClickListener(this);
            layout.setLeftOnclickListener(this);
            layout.setRefreshListener(this);
        }
    }

    protected void setLeftIconVisible(int visible) {
        if (layout != null)
            layout.setLeftIconVisible(visible);
    }


    /**
     * Plain setContentView(int) calls from subclasses get the full header-and-progress shell.
     */
    @Override
    public void setContentView(int layoutResID) {
        this.setContentView(layoutResID, LayoutType.LAYOUT_TYPE_HEADER_PROGRESS);
    }

    protected void hideLeftIcon() {
        setLeftIconVisible(View.GONE);
    }

    protected void setTitleText(String title) {
        setHeaderTitle(title);
    }

    protected void setHeaderTitle(String title) {
        if (layout != null)
            layout.setHeaderTitle(title);
    }

    /**
     * 显示加载状态
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        try {
            // Shows only while resumed; any earlier dialog is dismissed first so that only one is
            // held. loadingShowing is not touched here.
            if (resumed) {
                dismissDialog();
                loadingDialog = DialogUtils.showLoading(activity, msg, cancelable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载状态
     */
    public void showLoadingDialog() {
        try {
            if (!loadingShowing) {
                // Uses a null message and cancelable true; the call is skipped while
                // loadingShowing is true.
                loadingDialog = DialogUtils.showLoading(activity, null, true);
                loadingShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示信息
     */
    public void showLongToast(String msg) {
        if (resumed)
            ToastUtils.showLongToast(this, msg);
    }

    /**
     * 显示提示信息
     */
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishToHome();
    }

    @Override
    public void onClick(View v) {
        // Only header ids are handled here and any other id falls to default, so subclasses call
        // super.onClick and then handle their own ids.
        switch (v.getId()) {
            case R.id.baseback:
                onBackClick();
                break;
            case R.id.right1Container:
                onRight1Click();
                break;
            case R.id.right2Container:
                onRight2Click();
                break;
            case R.id.right_ico_tv:
                onOtherClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        LayoutInflater.from(this);
        // initView runs inside super.onCreate, so in a subclass that sets its content afterwards
        // the ButterKnife fields are still unbound at this point.
        initView();
        Window window = getWindow();
        View decorView = window.getDecorView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the ButterKnife fields, so callbacks that arrive after destroy must not
        // touch bound views.
        try {
            //解除绑定
            if (unbinder != null)
                unbinder.unbind();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }


    /**
     * 处理点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，处理自己的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With hideBack set, back does not finish the screen; it posts
            // EventBusMsgVo("MainActivity", 1) and consumes the key.
            if (hideBack == true) {
                EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                return true;
            }
            setResult(Activity.RESULT_OK);
            finishToHome();
            // The key is consumed, so super does not handle back again on an activity that is
            // already finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 带切换动画启动Activity
     */
    public void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        // The second animation applies to the screen being covered.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_in_from_top);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared here and not in onPause, so toasts and dialogs stay allowed while
        // the screen is paused; any dialog is dismissed once the screen stops.
        resumed = false;
        dismissDialog();
    }
}
