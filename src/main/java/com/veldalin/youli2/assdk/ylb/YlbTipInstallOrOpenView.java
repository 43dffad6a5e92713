/*
 * Shows a slide-in banner that asks the user either to install a cached APK or to open an app
 * installed for the task, and hides itself when there is no task. requestTaskConfig fetches the
 * task; showTask picks open mode when today's pending package is installed, otherwise it loads
 * installable APKs and takes the newest one. fillTaskViews then sets the texts and shows the view.
 * After a click, the handlers act on the current mode and call requestTaskConfig again after 600
 * ms so the banner matches the new state.
 */
package com.veldalin.youli2.assdk.ylb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.base.entity.LocalApkInfoVo;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.helper.OperationAppHelper;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.VerticalText;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class YlbTipInstallOrOpenView extends FrameLayout {

    private View tipContainer;
    private TextView titleText;
    private TextView desText;
    private TextView goldTotalText;
    private TextView goldText;
    private TextView buttonText;
    private TextView tagText;
    private View closeView;
    private VerticalText verticalTextView;

    /**
     * Set only from the result of loadInstallableApks; open mode leaves the previous value in
     * place.
     */
    private LocalApkInfoVo apkInfo;
    /**
     * Receives "toLogin" from the two click handlers; it may stay null.
     */
    private ResultCallback callback;
    /**
     * Set by fillTaskViews; true means the installed pending app is opened to claim the reward
     * instead of installing an APK.
     */
    private boolean openMode;
    /**
     * Makes only the first fill hide the close view and slide the tip in; later fills just update
     * the texts.
     */
    private final AtomicBoolean firstShow = new AtomicBoolean(true);
    /**
     * The last non-null config received; the reward-area handler reads its closeToInstall flag.
     */
    private YlbTaskInfo taskInfo;

    public YlbTipInstallOrOpenView(Context context) {
        super(context);
        initViews(context);
    }

    public YlbTipInstallOrOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YlbTipInstallOrOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // The view starts hidden and becomes visible only when fillTaskViews has a task to show.
        setVisibility(GONE);
        // Inflating with this view as the parent attaches the layout to it, so root is this view
        // and the lookups below search its children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_pendant_tip_install_or_open, this);
        tipContainer = root.findViewById(R.id.tip_layout);
        titleText = root.findViewById(R.id.video_list_item_title);
        desText = root.findViewById(R.id.video_list_item_description);
        goldTotalText = root.findViewById(R.id.video_list_item_watch);
        goldText = root.findViewById(R.id.reward_number);
        buttonText = root.findViewById(R.id.item_click_buy_tv);
        tagText = root.findViewById(R.id.tag);
        closeView = root.findViewById(R.id.close_btn);
        verticalTextView = root.findViewById(R.id.vertical_text);

        // The close view works as a handle that brings the tip back: a tap hides the handle and
        // slides the tip in.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView.setVisibility(GONE);
                animateTipIn();
            }
        });

        // Slides the tip out. In open mode it claims the reward; in install mode it saves the
        // pending package and starts the installer only if closeToInstall is set. After 600 ms,
        // the length of the slide, the handle reappears and the config is reloaded.
        root.findViewById(R.id.money_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isNewUser is false, the callback receives "toLogin" and the tap does
                // nothing else.
                if (!McnApplication.getInstance().isNewUser()) {
                    if (callback != null) {
                        callback.onResult("toLogin");
                    }
                    return;
                }

                animateTipOut();
                if (openMode) {
                    YlbHelper.claimPendingReward();
                } else if (taskInfo.isCloseToInstall() && apkInfo != null) {
                    // Saving the package before the installer opens lets hasPendingPkgInstalled
                    // switch a later load into open mode once the install has finished.
                    YlbHelper.savePendingPkg(apkInfo.getApkFilePackageName());
                    OperationAppHelper.installApkByPath(getContext(), apkInfo.getLocalApkFilePath());
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeView.setVisibility(VISIBLE);
                        requestTaskConfig();
                    }
                }, 600);

                // The click event records the mode as the item id and the button label as the item
                // name.
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setPageClazz(getContext().getClass());
                busyPointForClickVo.setItemId(openMode + "");
                busyPointForClickVo.setItemName(openMode ? "立即打开" : "立即安装");
                busyPointForClickVo.setButtonType("ylb_tip_close");
                BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
            }
        });

        // Unlike the reward area, the banner installs without checking closeToInstall and slides
        // out only in open mode. In install mode the tip stays visible while the config reloads
        // after 600 ms.
        tipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!McnApplication.getInstance().isNewUser()) {
                    if (callback != null) {
                        callback.onResult("toLogin");
                    }
                    return;
                }
                if (openMode) {
                    animateTipOut();
                    YlbHelper.claimPendingReward();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeView.setVisibility(VISIBLE);
                            requestTaskConfig();
                        }
                    }, 600);
                } else {
                    if (apkInfo != null) {
                        YlbHelper.savePendingPkg(apkInfo.getApkFilePackageName());
                        OperationAppHelper.installApkByPath(getContext(), apkInfo.getLocalApkFilePath());
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestTaskConfig();
                        }
                    }, 600);
                }

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setPageClazz(getContext().getClass());
                busyPointForClickVo.setItemId(openMode + "");
                busyPointForClickVo.setItemName(openMode ? "立即打开" : "立即安装");
                busyPointForClickVo.setButtonType("ylb_tip_hengfu");
                BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
            }
        });
    }

    /**
     * The container is set to GONE only when the 600 ms slide ends.
     */
    private void animateTipOut() {
        AnimUtils.animFromRight2LeftOut(getContext(), 600, tipContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                tipContainer.setVisibility(GONE);
            }
        });
    }

    /**
     * The container becomes visible when the animation starts, so the slide is seen from its first
     * frame.
     */
    private void animateTipIn() {
        AnimUtils.animFromLeft2RightIn(getContext(), 600, tipContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                tipContainer.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Open mode wins whenever today's pending package is installed, and the cache copy is still
     * refreshed in the background. Otherwise the newest installable APK decides: an empty list
     * hides the view, and a null scan never calls back, so the view keeps its previous state.
     */
    private void showTask(final YlbTaskInfo taskInfo) {
        // An app installed earlier today is waiting to be opened
        if (YlbHelper.hasPendingPkgInstalled()) {
            YlbHelper.copyCachedApkAsync(McnApplication.getInstance());
            fillTaskViews(taskInfo, true);
            return;
        }

        YlbHelper.loadInstallableApks(getContext(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof List) {
                    List list = (List) result;
                    apkInfo = list.size() > 0 ? (LocalApkInfoVo) list.get(0) : null;
                    if (apkInfo != null) {
                        fillTaskViews(taskInfo, false);
                        return;
                    }
                }
                setVisibility(GONE);
            }
        });
    }

    /**
     * Open mode uses btnTxt2 and install mode uses btnTxt1. The gold text appears twice: gold "50"
     * gives "+50" and "50金币".
     */
    private void fillTaskViews(YlbTaskInfo taskInfo, boolean openMode) {
        this.openMode = openMode;
        buttonText.setText(openMode ? taskInfo.getBtnTxt2() : taskInfo.getBtnTxt1());
        goldText.setText("+" + taskInfo.getGold());
        tagText.setText(taskInfo.getTag());
        verticalTextView.setText(taskInfo.getTag());
        titleText.setText(taskInfo.getTitle());
        desText.setText(taskInfo.getDes());
        goldTotalText.setText(taskInfo.getGold() + "金币");
        setVisibility(VISIBLE);
        if (firstShow.compareAndSet(true, false)) {
            closeView.setVisibility(GONE);
            animateTipIn();
        }
    }

    /**
     * Hides the view when the response is null or surplusTimes is exactly 0; otherwise showTask
     * chooses the mode. Each click handler calls this again, so the banner is rebuilt after every
     * action.
     */
    public void requestTaskConfig() {
        RetrofitRequest.INSTANCE.sendGetRequest("/read/task/youliangbaoConfing", new HashMap<String, Object>(), new Subscriber<YlbTaskInfo>() {
            @Override
            public void onResult(YlbTaskInfo data) {
                if (data != null) {
                    taskInfo = data;
                    if (taskInfo.getSurplusTimes() == 0) {
                        setVisibility(GONE);
                        return;
                    }
                    showTask(taskInfo);
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                // The cache copy is refreshed even on failure; only code 910223 hides the view,
                // and other failures leave it as it was.
                super.onAfterFailure(code, msg);
                YlbHelper.copyCachedApkAsync(McnApplication.getInstance());
                if (code == 910223) {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Only the two click handlers read this, to pass on the "toLogin" result.
     */
    public void setCallBack(ResultCallback callback) {
        this.callback = callback;
    }
}
