/*
 * Extends the base screen with business wiring: a shared status bar height, a user view model, a
 * light status bar style, and page analytics sent through BuryingPointConstantUtils. onResume and
 * onPause bracket each visit with page start, resume and open events and matching end, pause and
 * close events, but only while McnApplication reports a positive user id. A NOTIFY intent extra
 * also logs a click event at creation. dispatchTouchEvent keeps a string record for every
 * touch-down and, on the matching lift, appends the vertical speed.
 */
package com.veldalin.youli2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.LogUtils;
import com.dranero.util.StatusBarUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.EventBusMsgVo;
import com.veldalin.youli2.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBusinessActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every screen; onCreate fills it only while it is still
     * zero or less, and initStatusBar overwrites it.
     */
    public static int statusBarHeight;

    protected UserViewModel viewModel;

    public BaseBusinessActivity() {
        new AtomicBoolean(false);
    }

    /**
     * Posts the same event the base class sends on back when hideBack is set.
     */
    public void postMainActivityEvent() {
        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
    }

    //记录拖动手势
    private double touchDownY;
    /**
     * Holds one "rawX,rawY,pressure" entry per ACTION_DOWN; an ACTION_UP extends the newest entry
     * to "rawX,rawY,pressure,speed".
     */
    private List<String> touchRecords = new ArrayList<String>();
    private long touchDownTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchRecords.add(new StringBuilder()
                    .append((double) event.getRawX())
                    .append(",")
                    .append((double) event.getRawY())
                    .append(",")
                    .append((double) event.getPressure()).toString());

            touchDownY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && touchReady.compareAndSet(true, false)) {
            if (touchRecords.size() > 0) {
                String lastItem = touchRecords.get(touchRecords.size() - 1);
                if (lastItem != null) {
                    StringBuilder lastItemSB = new StringBuilder();
                    lastItemSB.append(lastItem);
                    lastItemSB.append(",");
                    // Vertical speed in pixels per millisecond: down at y=800 and up at y=500
                    // after 150 ms gives 300/150 = 2.0. With zero elapsed milliseconds the double
                    // division gives Infinity, or NaN if there was no movement.
                    lastItemSB.append(Math.abs(touchDownY - event.getRawY()) / (System.currentTimeMillis() - touchDownTime));
                    touchRecords.set(touchRecords.size() - 1, lastItemSB.toString());
                }
            }
            touchReady.set(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Name used for page start/end and for the notify click event; subclasses may override it.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Referer sent with page open and close events; it is empty unless a subclass overrides it.
     */
    protected String getPageReferer() {
        return "";
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.d(simpleName, "=================activity:" + getClass().getSimpleName() + "被回收");
    }

    /** Lets the page run under a transparent status bar, whose height statusBarHeight then holds. */
    protected void initStatusBar() {
        StatusBarUtils.transparencyBar(this);
        statusBarHeight = StatusBarUtils.getStarusBarHeight(this);
    }

    /** A translucent status bar over the page, or (false) the plain one. */
    protected void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Fills the shared height once, on KITKAT and later.
            if (statusBarHeight <= 0) {
                statusBarHeight = StatusBarUtils.getStarusBarHeight(this);
            }
        }
        // Scoped to this activity by ViewModelProvider.
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            // Uses dark status bar icons, for light backgrounds, on M and later.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // A NOTIFY extra of true marks a launch from a notification; it is logged as a click with
        // referer "page_notify_action" and this page as the source.
        if (getIntent() != null && getIntent().getBooleanExtra("NOTIFY", false)) {
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_notify_action");
            busyPointForClickVo.setSource(getPageName());
            busyPointForClickVo.setButtonType("button_notify_intent");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
        }
    }

    /**
     * When true, only the onPageStart/onPageEnd pair is skipped; the other page events are still
     * sent.
     */
    private boolean skipPageStat = false;
    private AtomicBoolean touchReady = new AtomicBoolean(true);

    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis();
        String r = "" + (time - pageStartTime);
        // Events are sent only for a logged-in user, meaning a user id above zero.
        if (McnApplication.getInstance().getUserId() > 0) {
            if (!skipPageStat)
                BuryingPointConstantUtils.onPageEnd(getPageName());
            BuryingPointConstantUtils.onPagePause(activity);
            BuryingPointConstantUtils.pageClose(this, null, getPageReferer(), getClass().getSimpleName());
        }


    }

    /**
     * Set at the end of every onResume, whether or not a user is logged in.
     */
    private long pageStartTime;


    @Override
    protected void onResume() {
        super.onResume();
        if (McnApplication.getInstance().getUserId() > 0) {
            if (!skipPageStat)
                BuryingPointConstantUtils.onPageStart(getPageName());
            BuryingPointConstantUtils.onPageResume(activity);
            UUID.randomUUID().toString();
            BuryingPointConstantUtils.pageOpen(this, null, getPageReferer(), getClass().getSimpleName());
        }
        pageStartTime = System.currentTimeMillis();
    }


    /**
     * Copies the bundle's extras into a new explicit intent for clz.
     */
    public static Intent createIntent(Context context, Class clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        intent.putExtras(bundle);
        return intent;
    }

    public static void startActivityWithBundle(Context context, Class clz, Bundle bundle) {
        Intent intent = createIntent(context, clz, bundle);
        // Uses the animated start for this app's business screens and a plain startActivity for
        // any other Context.
        if (context instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) context).startActivityWithAnimation(intent);
        } else {
            context.startActivity(intent);
        }
    }

}
