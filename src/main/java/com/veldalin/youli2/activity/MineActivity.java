/*
 * Builds the profile page: name, invite code, gold and cash balances, a sign-in button, wallet and
 * settings entries, a grid of activity entries, an ad entry, a banner and a fly-ad view. onCreate
 * binds views, starts the activity list, ad and banner loads, and runs a sign-in check. onResume
 * reloads the user and wallet data and checks sign-in again on every return to the page. Network
 * callbacks store walletAccount, hotActions, mcnAd and signInDialog, and the click handlers later
 * read those fields. Most clicks branch on isNewUser(): when it is true they act, and when it is
 * false most of them open the login screen.
 */
package com.veldalin.youli2.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.DeviceUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.AdBean;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.Vo.HotActionVo;
import com.veldalin.youli2.Vo.SignInNewObj;
import com.veldalin.youli2.Vo.SignInVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.Vo.WalletAccountVo;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.adapter.HotActionAdapter;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.business.fly.FlyAdModelView;
import com.veldalin.youli2.business.fly.FlyRewardVo;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.helper.ActivityHelper;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.signin.SignInController;
import com.veldalin.youli2.treasure.TreasureBoxManager;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;
import com.veldalin.youli2.util.LoadingViewHelper;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.view.MessageDialog;
import com.veldalin.youli2.view.SignInDialog;
import com.veldalin.youli2.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every entry on the page and as the sign-in dialog's listener, so
 * clicks and dialog results come back to this class.
 */
public class MineActivity extends BaseBusinessActivity implements View.OnClickListener, SignInDialog.SignInListener {
    /**
     * True only between onResume and onPause. A sign-in response that arrives while it is false
     * builds the dialog but does not show it.
     */
    private boolean resumed3 = false;
    /**
     * Starts true, meaning no sign-in request is in flight. requestSignInDialog flips it to false
     * with compareAndSet before sending, and every result or failure path sets it back to true.
     */
    private final AtomicBoolean signInRequesting = new AtomicBoolean(true);
    /**
     * Suppresses exactly one checkSignIn call, because checkSignIn clears it when it returns
     * early.
     */
    private boolean skipNextSignInCheck = false;

    /**
     * Passing true makes the next checkSignIn call, such as the one in onResume, do nothing.
     */
    public void setSkipNextSignInCheck(boolean skip) {
        this.skipNextSignInCheck = skip;
    }

    private ImageView backIcon;
    private View helpIcon;
    private View headerView;
    private ImageView badgeIcon;
    private TextView nameText;
    private TextView inviteCodeText;
    private TextView inviteCopyView;
    private View inviteContainer;
    private View incomeEntry;
    private TextView goldText;
    private View cashEntry;
    private TextView rmbText;
    private View withdrawEntry;
    private TextView signInButton;
    private RelativeLayout walletLayout;
    private View walletDivider;
    private ViewGroup adContainer;
    private View adDivider;
    private TextView adTitleText;
    private TextView adDescText;
    private RelativeLayout settingsLayout;
    private View updateBadge;
    private TextView customerServiceText;
    /**
     * onCreate looks this view up with findViewById when the binding has left the field null, so
     * it is non-null after onCreate.
     */
    @BindView(R.id.fll_act_cmgame_ad_contain)
    FlyAdModelView fll_act_cmgame_ad_contain;
    private LinearLayout hotActionsLayout;
    private RecyclerView hotActionsView;
    /**
     * The list from the last activity-list response. Grid click positions index into it, so it
     * must be the same list the adapter shows.
     */
    private List<HotActionVo> hotActions;

    /**
     * Set in onCreate. copyToClipboard fetches it again if it is still null.
     */
    private ClipboardManager clipboardManager;

    // Last touch-down data on the wallet/settings entries, reported with the wallet click
    private int touchRawX;
    private int touchRawY;
    /**
     * Pressure and size are stored as strings built by concatenation. They stay null until the
     * first touch-down and are passed unchanged into the wallet click report.
     */
    private String touchPressure;
    private String touchSize;

    /**
     * Null until loadWalletAccount gets a non-null response. While it is null the balances show
     * the default text and withdraw does nothing.
     */
    WalletAccountVo walletAccount;
    ViewGroup bannerContainer;
    ViewGroup bannerGroup;
    /**
     * Computed in loadBanner and reused by onPause to reload the banner at the same width.
     */
    int bannerWidth;
    /**
     * Holds the ad id from the config lookup, not an image URL. onPause passes it back to the
     * banner loader.
     */
    String bigImageUrl;
    /**
     * The first ad from the ad-list response. The ad entry's click opens its click URL, and it
     * does nothing while this is null.
     */
    AdBean mcnAd;

    /**
     * Highlight changes from the sign-in dialog are ignored.
     */
    @Override
    public void onItemHighlighted(int index) {
    }

    /**
     * Shows real balances only when isNewUser() is true and the account has loaded. In every other
     * case both texts get the same default string resource.
     */
    private void refreshWalletText() {
        if (goldText != null && rmbText != null) {
            if (McnApplication.getInstance().isNewUser() && walletAccount != null) {
                goldText.setText(walletAccount.getGold());
                rmbText.setText(walletAccount.getRmb());
            } else {
                goldText.setText(getString(R.string.app_config_defaultWalletMoney));
                rmbText.setText(getString(R.string.app_config_defaultWalletMoney));
            }
        }
    }

    /**
     * The success toast appears only when a clipboard manager could be obtained. Otherwise the
     * call silently does nothing.
     */
    private void copyToClipboard(String text) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (clipboardManager != null) {
            clipboardManager.setText(text);
            showToast("复制成功");
        }
    }

    /**
     * Sends a POST with no parameters. A non-null response replaces walletAccount and refreshes
     * both the balances and the user info. A null response keeps the old values, and failures fall
     * to the Subscriber's default handling.
     */
    private void loadWalletAccount() {
        HashMap<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/account", params, new Subscriber<WalletAccountVo>() {
            @Override
            public void onResult(WalletAccountVo data) {
                if (data != null) {
                    walletAccount = data;
                    refreshWalletText();
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * The observer is bound to this activity's lifecycle, and each user change re-runs
     * refreshUserInfo.
     */
    private void observeUser() {
        ViewModelProviders.of(this).get(UserViewModel.class)
                .getUserLiveData().observe(this, new Observer<UserVo>() {
                    @Override
                    public void onChanged(UserVo userVo) {
                        refreshUserInfo();
                    }
                });
    }

    private void hideActivityEntry() {
        if (hotActionsLayout != null) {
            hotActionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Either switch being true hides the section without a request. Otherwise the list is fetched
     * by key: a non-empty list shows the grid, and a null list, an empty list or a failure hides
     * it.
     */
    private void loadActivityEntry() {
        if (McnApplication.getInstance().checkChannelSwitch() || McnApplication.getInstance().checkGlobalSwitch()) {
            hideActivityEntry();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "key_my_active_centre");
        RetrofitRequest.INSTANCE.sendGetRequest("/sysEnt/getVal", params, new Subscriber<List<HotActionVo>>() {
            @Override
            public void onResult(List<HotActionVo> actions) {
                if (actions != null) {
                    if (actions.size() > 0) {
                        showActivityEntry();
                        showHotActions(actions);
                    } else {
                        hideActivityEntry();
                    }
                } else {
                    hideActivityEntry();
                }
            }

            @Override
            public void onAfterFailure(int errCode, String errMsg) {
                super.onAfterFailure(errCode, errMsg);
                hideActivityEntry();
            }
        });
    }

    /**
     * Lays items out four per row, so six actions give one full row of four and a second row of
     * two. The list is stored first so click positions can be mapped back to actions.
     */
    private void showHotActions(List<HotActionVo> actions) {
        hotActions = actions;
        BaseListAdapter adapter = new HotActionAdapter(this, actions);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        hotActionsView.setLayoutManager(layoutManager);
        hotActionsView.setAdapter(adapter);
        adapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {
                onHotActionClicked(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Items whose URL contains a fixed marker string are handled only when this activity has a
     * parent: the click is reported and setupActivity runs on the parent. All other items jump to
     * their URL with taskId and title extras and then report the click.
     */
    private void onHotActionClicked(int position) {
        if (hotActions != null && hotActions.size() > 0) {
            HotActionVo selectedAction = hotActions.get(position);
            if (selectedAction != null) {
                if (!TextUtils.isEmpty(selectedAction.getUrl()) && selectedAction.getUrl().contains("zouluyouli://YuYueTuiCpa?Login=1")) {
                    if (getParent() != null) {
                        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVo.setReferer("my_page");
                        clickVo.setSource("my_page");
                        // Uses the item's text as its id when actionId is empty, so the report
                        // always carries some id.
                        clickVo.setItemId(TextUtils.isEmpty(selectedAction.getActionId()) ? selectedAction.getText() : selectedAction.getActionId());
                        clickVo.setItemName(selectedAction.getText());
                        clickVo.setButtonType("button_mine_play_ad");
                        clickVo.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(activity, clickVo);
                        ActivityHelper.setupActivity(getParent());
                    }
                } else {
                    // The action id and text go along as extras, letting the target screen know
                    // which task and title it was opened for.
                    Bundle extras = new Bundle();
                    extras.putString("taskId", selectedAction.getActionId());
                    extras.putString("title", selectedAction.getText());
                    JumpUtils.jumpWithExtras(this, selectedAction.getUrl(), extras);

                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("my_page");
                    clickVo.setSource("my_page");
                    clickVo.setItemId(TextUtils.isEmpty(selectedAction.getActionId()) ? selectedAction.getText() : selectedAction.getActionId());
                    clickVo.setItemName(selectedAction.getText());
                    clickVo.setButtonType("button_mine_play_ad");
                    clickVo.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(activity, clickVo);
                }
            }
        }
    }

    /**
     * The banner width is the real screen width minus 50 dp converted to pixels. For example, if
     * 50 dp converts to 150 px, a 1080 px screen gives a 930 px banner.
     */
    private void loadBanner() {
        bannerWidth = ScreenUtils.getScreenRealWidth(this) - UnitConvertUtils.dip2px(this, 50.0F);
        String adId = RewardAdConfigManager.getInstance().getAdId("bigImg");
        // The id is kept so onPause can reload the same banner with the same width.
        bigImageUrl = adId;
        LoadingViewHelper.showLoadingView(this, bannerGroup, adId, bannerWidth, bannerContainer);
        ViewGroup interstitialContainer = findViewById(R.id.videoMeansContainer);
        RewardAdConfigManager.getInstance().getAdId("rewardMineBanner");
        interstitialContainer.setVisibility(View.VISIBLE);
        interstitialContainer.setVisibility(View.GONE);
    }

    /**
     * Requests ads for position 2 on platform 1 without an API token, and only the first ad is
     * used. A null or empty list hides both the container and its divider. No failure override
     * exists, so the entry keeps its current state on error.
     */
    private void loadMcnAd() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", 2);
        params.put("platForm", 1);
        params.put("apiTokenRequired", false);
        RetrofitRequest.INSTANCE.sendGetRequest("/home/data/v1/get/mcn/ad", params, new Subscriber<List<AdBean>>() {
            @Override
            public void onResult(List<AdBean> ads) {
                if (ads != null && ads.size() > 0) {
                    mcnAd = ads.get(0);
                    if (adTitleText != null) {
                        adTitleText.setText(mcnAd.getTitle());
                    }
                    if (adDescText != null) {
                        adDescText.setText(mcnAd.getDesc());
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    if (adDivider != null) {
                        adDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                    if (adDivider != null) {
                        adDivider.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Pairs with onClick, which disables the tapped view: the view becomes clickable again 1000 ms
     * later, so each view accepts at most one click per second. The Handler uses the calling
     * thread's looper, which is the main thread when called from onClick.
     */
    private void enableClickableDelayed(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 1000L);
    }

    private void showActivityEntry() {
        if (hotActionsLayout != null) {
            hotActionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The confirm button only dismisses the dialog. Showing is skipped while the activity is
     * finishing, because adding a window to a finishing activity can throw.
     */
    private void showAccountStatusDialog() {
        MessageDialog dialog = new MessageDialog(this, getString(R.string.mine_dialog_account_title),
                getString(R.string.text_message_dialog_message_invite_code),
                getString(R.string.mine_dialog_confirm));
        dialog.setListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Created in onCreate before refreshUserInfo, which binds the sign-in button through it.
     * onResume uses it without a null check, relying on onCreate having run first.
     */
    private SignInController signInController;
    private SignInDialog signInDialog;
    /**
     * Set each time a sign-in request starts. Both the result and failure callbacks dismiss it.
     */
    private LoadingDialog loadingDialog2;

    /**
     * Null data is ignored. Otherwise the dialog is closed, with any exception from dismiss only
     * logged, then user and wallet data reload, and the controller handles the rest of the
     * success.
     */
    @Override
    public void onSignInSuccess(SignInVo data) {
        if (data == null) {
            return;
        }
        try {
            if (signInDialog != null) {
                signInDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        observeUser();
        loadWalletAccount();
        if (signInController != null) {
            signInController.handleSignInSuccess(this, data);
        }
    }

    @Override
    public void onSignInFailed() {
    }

    /**
     * Synchronized, so two calls cannot consume the skip flag at the same time. Nothing happens
     * unless isNewUser() is true. Then a non-zero status shows the account-status dialog, signIn
     * == 0 requests the sign-in dialog, and any other state does nothing.
     */
    private synchronized void checkSignIn() {
        if (skipNextSignInCheck) {
            skipNextSignInCheck = false;
            return;
        }

        UserVo user = McnApplication.getInstance().getUserVo();
        if (McnApplication.getInstance().isNewUser()) {

            // user is read without a null check. This assumes getUserVo() is non-null whenever
            // isNewUser() is true.
            if (user.status != 0) {
                showAccountStatusDialog();
            } else if (user.signIn == 0) {
                requestSignInDialog();
            }
        }
    }

    /**
     * Returns early while a sign-in dialog is showing or the channel switch is on. The
     * compareAndSet lets only one request run at a time: onCreate and onResume both call
     * checkSignIn, so the second call finds the flag false and returns while the first request is
     * still pending.
     */
    private void requestSignInDialog() {
        if (signInDialog != null && signInDialog.isShowing()) {
            return;
        }
        if (!McnApplication.getInstance().checkChannelSwitch()) {
            if (signInRequesting.compareAndSet(true, false)) {
                String simpleStr = StringUtils.getSimpleStr("Mine");
                // The third argument to showLoading is true, and the dialog text is built from a
                // prefix plus a simplified page name.
                loadingDialog2 = DialogUtils.showLoading(this, "正在加载" + simpleStr, true);
                HashMap<String, Object> params = new HashMap<>();
                RetrofitRequest.INSTANCE.sendGetRequest("/mcn/signIn/client/select/info", params, new Subscriber<SignInNewObj>() {
                    @Override
                    public void onResult(SignInNewObj data) {
                        DialogUtils.dismissLoading(loadingDialog2);
                        if (data != null) {
                            // A missing or empty sign-in list is treated as a failure, just like
                            // null data.
                            if (data.getSignInList() != null && data.getSignInList().size() > 0) {
                                UserVo user = McnApplication.getInstance().getUserVo();
                                // The reward text comes from the user only when isNewUser() is
                                // true. In that case the user must be non-null, or this line
                                // throws.
                                String signInReward = McnApplication.getInstance().isNewUser() ? user.signInReward : "";
                                // A new dialog is built only when none is showing. A hidden old
                                // one is dismissed and dropped first, and the catch still clears
                                // the field if dismiss throws.
                                if (signInDialog == null || !signInDialog.isShowing()) {
                                    try {
                                        if (signInDialog != null) {
                                            signInDialog.dismiss();
                                            signInDialog = null;
                                        }
                                    } catch (Exception e) {
                                        signInDialog = null;
                                    }

                                    signInDialog = new SignInDialog(MineActivity.this, data, "", signInReward, getClass().getName());
                                    signInDialog.setSignInListener(MineActivity.this);
                                    // The dialog is shown only when the page is resumed, not
                                    // finishing, and the user still has signIn == 0. Otherwise it
                                    // is built but stays hidden until a later request shows a
                                    // fresh one.
                                    if (resumed3 && !isFinishing()) {
                                        if (user != null && user.signIn == 0) {
                                            signInDialog.show();
                                        }
                                    }
                                } else {
                                    // Re-arms the request flag when a dialog was already showing.
                                    // The line after the branches sets it again anyway.
                                    signInRequesting.set(true);
                                }
                            } else {
                                // Drops any existing dialog before showing the failure toast, so
                                // the next request starts with no dialog.
                                try {
                                    if (signInDialog != null) {
                                        signInDialog.dismiss();
                                        signInDialog = null;
                                    }
                                } catch (Exception e) {
                                    signInDialog = null;
                                }
                                ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");
                            }
                        } else {
                            try {
                                if (signInDialog != null) {
                                    signInDialog.dismiss();
                                    signInDialog = null;
                                }
                            } catch (Exception e) {
                                signInDialog = null;
                            }
                            ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");
                        }
                        // Every non-failure response ends here, so the next checkSignIn can send a
                        // new request.
                        signInRequesting.set(true);
                    }

                    @Override
                    public void onAfterFailure(int errCode, String errMsg) {
                        super.onAfterFailure(errCode, errMsg);

                        DialogUtils.dismissLoading(loadingDialog2);
                        try {
                            if (signInDialog != null) {
                                signInDialog.dismiss();
                                signInDialog = null;
                            }
                        } catch (Exception e) {
                            signInDialog = null;
                        }
                        ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");
                        signInRequesting.set(true);
                    }
                });
            }
        }
    }

    /**
     * Called from onResume, so user and wallet data reload each time the page returns to the
     * foreground.
     */
    protected void refreshData() {
        observeUser();
        loadWalletAccount();
    }

    /**
     * Runs on every bindClickListeners call and always hides both debug buttons.
     */
    private void hideDebugButtons() {
        Button openButton = findViewById(R.id.debugOpenSignDialog);
        Button closeButton = findViewById(R.id.debugCloseSignDailog);
        openButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Opens login for a result with request code 9000, passing the page tag and 5 to the login
     * intent factory.
     */
    private void goToLogin() {
        Intent intent = LoginHomeActivity.newIntent(this, "my_page", 5);
        startActivityForResult(intent, 9000);
    }

    /**
     * The tab index selects the wallet tab: 0 for the income and wallet entries, 1 for the cash
     * entry.
     */
    private void openWallet(int tabIndex) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        startActivity(intent);
    }

    /**
     * Does nothing until the account has loaded. isWithdraw == 0 opens the withdraw screen with
     * the cash amount. Other values show a wait toast; since onClick already handles 1, this toast
     * appears only for other values such as 2.
     */
    private void goWithdraw() {
        if (walletAccount != null) {
            if (walletAccount.getIsWithdraw() == 0) {
                Intent withdrawIntent = new Intent(activity, WalletForwardActivity.class);
                withdrawIntent.putExtra("money", walletAccount.getRmb());
                startActivity(withdrawIntent);
            } else {
                ToastUtils.show(activity, "正在提现, 请稍后..");
            }
        }
    }

    /**
     * Must run after onCreate's findViewById calls, because every view here is used without a null
     * check.
     */
    protected void bindClickListeners() {
        backIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        incomeEntry.setOnClickListener(this);
        cashEntry.setOnClickListener(this);
        withdrawEntry.setOnClickListener(this);
        // The wallet entry is hidden under the channel switch but still gets its listeners.
        if (McnApplication.getInstance().checkChannelSwitch()) {
            walletLayout.setVisibility(View.GONE);
            walletDivider.setVisibility(View.GONE);
        } else {
            walletLayout.setVisibility(View.VISIBLE);
            walletDivider.setVisibility(View.VISIBLE);
        }
        walletLayout.setOnClickListener(this);

        // Records the touch-down position, pressure and size for the wallet click report.
        // Returning false leaves the event unconsumed so the click still fires.
        walletLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = (int)motionEvent.getRawX();
                    touchRawY = (int)motionEvent.getRawY();
                    touchPressure = "" + motionEvent.getPressure();
                    touchSize = "" +  motionEvent.getSize();
                }

                return false;
            }
        });

        settingsLayout.setOnClickListener(this);
        // Writes the same touch fields as the wallet entry, so the wallet report always uses the
        // most recent touch-down on either entry.
        settingsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = (int)motionEvent.getRawX();
                    touchRawY = (int)motionEvent.getRawY();
                    touchPressure = "" + motionEvent.getPressure();
                    touchSize = "" +  motionEvent.getSize();
                }
                return false;
            }
        });
        customerServiceText.setOnClickListener(this);
        adContainer.setOnClickListener(this);
        hideDebugButtons();
    }

    /**
     * Dispatches by view id. Every branch, including ids with no action, ends with the view
     * disabled for one second. getUserVo() is read without a null check in the branches where
     * isNewUser() is true.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When isNewUser() is true and the status is 0, this branch does nothing.
        if (id == R.id.back || id == R.id.helpIcon) {
            if (McnApplication.getInstance().isNewUser()) {
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAccountStatusDialog();
                }
            } else {
                goToLogin();
            }
        } else if (id == R.id.signInButton) {
            // When isNewUser() is false, a sign-in click does nothing. When it is true, an
            // unsigned user gets the sign-in request and a click report, and a signed user gets
            // the controller's detail view.
            if (McnApplication.getInstance().isNewUser()) {
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAccountStatusDialog();
                } else {
                    if (McnApplication.getInstance().getUserVo().signIn == 0) {
                        requestSignInDialog();

                        BusyPointForClickVo pointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        pointForClickVo.setReferer("my_page");
                        pointForClickVo.setSource("my_page");
                        pointForClickVo.setButtonType("button_mine_top_mark_enter");
                        pointForClickVo.setItemId("签到");
                        pointForClickVo.setPageClazz(getClass());

                        BuryingPointConstantUtils.buttonClick(activity, pointForClickVo);
                    } else {
                        if (signInController != null) {
                            signInController.showSignInDetail(this);
                        }
                    }
                }
            }
        } else if (id == R.id.incomeEntry) {
            if (McnApplication.getInstance().isNewUser()) {
                openWallet(0);
            } else {
                goToLogin();
            }
        } else if (id == R.id.cashEntry) {
            if (McnApplication.getInstance().isNewUser()) {
                openWallet(1);
            } else {
                goToLogin();
            }
        } else if (id == R.id.withdrawEntry) {
            // An account already marked with isWithdraw == 1 gets a duplicate-withdraw toast here
            // before goWithdraw is reached.
            if (McnApplication.getInstance().isNewUser()) {
                if (McnApplication.getInstance().getUserVo().status != 0) {
                    showAccountStatusDialog();
                } else {
                    if (walletAccount != null && walletAccount.getIsWithdraw() == 1) {
                        ToastUtils.show(this, "您正在提现, 不可重复提现");
                    } else {
                        goWithdraw();
                    }
                }
            } else {
                goToLogin();
            }
        } else if (id == R.id.walletLayout) {
            if (McnApplication.getInstance().isNewUser()) {
                openWallet(0);
            } else {
                goToLogin();
            }

            // The wallet click is reported whether the user went to the wallet or to login, using
            // the last recorded touch values.
            BuryingPointConstantUtils.buttonClick(this.getApplicationContext(), BusyPointForClickVo.createBusyPointForClickVo(
                    "my_page",
                    "mywallet_page",
                    String.valueOf(touchRawX),
                    String.valueOf(touchRawY),
                    touchPressure,
                    touchSize,
                    "mywallet_btn",
                    this.getClass()));

        } else if (id == R.id.settingsLayout) {
            Intent settingsIntent = new Intent(activity, SettingActivity.class);
            // Opens settings for a result with request code 103.
            startActivityForResult(settingsIntent, 103);
        } else if (id == R.id.customerServiceText) {
            // Copies a fixed support string.
            copyToClipboard("bubukf");
        } else if (id == R.id.mcnAdContainer) {
            if (mcnAd != null) {
                Intent webViewIntent = new Intent(activity, AdWebviewActivity.class);
                webViewIntent.putExtra("webViewPageUrl", mcnAd.getClickUrl());
                startActivity(webViewIntent);
            }
        }
        // Disabling after the dispatch blocks a second tap from starting the same screen or
        // request twice within one second.
        view.setClickable(false);
        enableClickableDelayed(view);
    }

    /**
     * Runs on the main thread. Only mark 4 triggers a wallet reload, and every other mark is
     * ignored. The subscription lasts from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mineNotify(EventBusHomeVo evn){
        if (evn != null ){
            if (evn.getMark() == 4){
                loadWalletAccount();
            }
        }
    }

    /**
     * The order matters: views are looked up before anything uses them, signInController exists
     * before refreshUserInfo binds the button, and initStatusBar runs before statusBarHeight is
     * added to the header padding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGestureEnabled(false);
        setContentView(R.layout.activity_mine_pure_flat, LayoutType.LAYOUT_TYPE_PROGRESS);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Warms Glide's cache with the background image so it is ready when it is first drawn.
        GlideApp.with(this).load(R.mipmap.main_hb_bg).preload();
        headerView = findViewById(R.id.headerView);
        backIcon = findViewById(R.id.back);
        helpIcon = findViewById(R.id.helpIcon);
        nameText = findViewById(R.id.nameText);
        badgeIcon = findViewById(R.id.badgeIcon);
        inviteCodeText = findViewById(R.id.inviteCodeText);
        inviteCopyView = findViewById(R.id.inviteCopyView);
        inviteContainer = findViewById(R.id.inviteContainer);
        incomeEntry = findViewById(R.id.incomeEntry);
        goldText = findViewById(R.id.goldText);
        cashEntry = findViewById(R.id.cashEntry);
        rmbText = findViewById(R.id.rmbText);
        withdrawEntry = findViewById(R.id.withdrawEntry);
        signInButton = findViewById(R.id.signInButton);
        bannerContainer = findViewById(R.id.mineBannerContainer);
        bannerGroup = findViewById(R.id.bannerGroup);
        walletLayout = findViewById(R.id.walletLayout);
        walletDivider = findViewById(R.id.walletDivider);
        adContainer = findViewById(R.id.mcnAdContainer);
        adTitleText = findViewById(R.id.mcnAdTitleText);
        adDescText = findViewById(R.id.mcnAdDescText);
        adDivider = findViewById(R.id.mcnAdDivider);
        settingsLayout = findViewById(R.id.settingsLayout);
        updateBadge = findViewById(R.id.updateNewMessageIcon);
        customerServiceText = findViewById(R.id.customerServiceText);
        hotActionsLayout = findViewById(R.id.hotActionsLayout);
        hotActionsView = findViewById(R.id.hotActionsView);

        View authCodeView = findViewById(R.id.authCodeView);
        // The auth code row follows the channel switch: hidden when it is on, visible otherwise.
        if (McnApplication.getInstance().checkChannelSwitch()) {
            authCodeView.setVisibility(View.GONE);
        } else {
            authCodeView.setVisibility(View.VISIBLE);
        }

        TreasureBoxManager.getInstance().loadTreasureBox(this, findViewById(R.id.treasureBoxContainer));
        signInController = new SignInController();
        loadActivityEntry();
        clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        initStatusBar();
        // Pushes the header below the status bar by adding its height to the existing top padding.
        // For example, 24 px of padding and a 63 px status bar give 87 px.
        headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop() + statusBarHeight,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        refreshUserInfo();
        bindClickListeners();
        loadMcnAd();
        loadBanner();

        // The badge shows only when the server's version code is greater than the installed one.
        // An equal code hides it, and missing update info leaves it as the layout set it.
        if (McnApplication.getInstance().getUpdateInfo() != null) {
            if (McnApplication.getInstance().getUpdateInfo().getVersionCode() > DeviceUtils.getCurrentVersionCode(activity)) {
                updateBadge.setVisibility(View.VISIBLE);
            } else {
                updateBadge.setVisibility(View.GONE);
            }
        }
        // checkSignIn runs here and again in onResume. The request flag keeps the two calls from
        // sending two requests.
        if (McnApplication.getInstance().isNewUser()) {
            checkSignIn();
        }

        if(fll_act_cmgame_ad_contain==null){
            fll_act_cmgame_ad_contain = findViewById(R.id.fll_act_cmgame_ad_contain);
        }
        // Only FlyRewardVo results show the reward dialog, with the amount joined to a suffix
        // string, so a reward of 50 shows "50" followed by that suffix. Other result types are
        // ignored, and nothing is shown once the activity is finishing.
        fll_act_cmgame_ad_contain.setMcnCallBack(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                if(data instanceof FlyRewardVo){
                    int reward = ((FlyRewardVo) data).getReward();
                    if (isFinishing()) {
                        return;
                    }
                    AfterTaskDialog afterTaskDialog = new AfterTaskDialog(MineActivity.this, reward + "金币", 3,"mine_flyAd");
                    afterTaskDialog.show();
                }
            }
        });
        // The fly-ad view is made visible, set to page 4 and given a hidden title only when the
        // global switch is off. Otherwise it keeps its layout state.
        if(!McnApplication.getInstance().checkGlobalSwitch()){
            if (fll_act_cmgame_ad_contain != null){
                fll_act_cmgame_ad_contain.setVisibility(View.VISIBLE);
                fll_act_cmgame_ad_contain.setCurrentPage(4);
                fll_act_cmgame_ad_contain.setTitleVisible(View.GONE);
            }
        }
    }

    /**
     * Releases the sign-in controller, stops the fly-ad countdown, clears pending treasure-box
     * messages and unregisters from the event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signInController != null) {
            signInController.destroy();
        }
        if(fll_act_cmgame_ad_contain!=null){
            fll_act_cmgame_ad_contain.cancelCountDown();
        }
        TreasureBoxManager.getInstance().clearPendingMessages();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and posts an event to the main activity instead of letting the
        // default handling finish this one. Other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postMainActivityEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so a sign-in response arriving after the pause builds the dialog without
        // showing it.
        resumed3 = false;

        TreasureBoxManager.getInstance().release();
          try {
              if (signInDialog != null) {
                  signInDialog.dismiss();
              }

              // Reloads the banner with the id and width saved by loadBanner. Any exception here
              // or from dismiss is only logged.
              LoadingViewHelper.showLoadingView(this, bannerGroup, bigImageUrl, bannerWidth, bannerContainer);
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before checkSignIn so a response to the request started here is allowed to show the
        // dialog.
        resumed3 = true;
        signInController.resume();
        TreasureBoxManager.getInstance().refresh();

        refreshData();
        checkSignIn();
        if(fll_act_cmgame_ad_contain!=null){
            fll_act_cmgame_ad_contain.refresh();
        }
    }

    /**
     * Returns early when no user is stored or the activity is finishing. When isNewUser() is true
     * it shows the app name and either the invite code with a copy button or a not-normal status
     * message. Otherwise it shows a login prompt, default balances and a hidden sign-in button.
     */
    protected void refreshUserInfo() {
        final UserVo user = McnApplication.getInstance().getUserVo();
        if (user == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (McnApplication.getInstance().isNewUser()) {
            String name = getString(com.dranero.util.R.string.app_name);
            nameText.setText(name);

            badgeIcon.setVisibility(View.GONE);
            if (user.status == 0) {
                inviteCodeText.setText("邀请码: " + user.invitationCode);
                inviteCopyView.setVisibility(View.VISIBLE);
            } else {
                inviteCodeText.setText(getResources().getString(R.string.text_account_not_nomal));
                inviteCopyView.setVisibility(View.GONE);
            }
            inviteContainer.setVisibility(View.VISIBLE);
            // The listener checks the status of the user captured when it was set, so a refresh is
            // needed before a status change takes effect.
            inviteCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.status == 0) {
                        copyToClipboard(user.invitationCode);
                    }
                }
            });
            if (McnApplication.getInstance().checkChannelSwitch()) {
                signInButton.setVisibility(View.GONE);
            } else {
                signInController.bindSignInButton(signInButton);
            }
        } else {
            nameText.setText("点击登录");
            badgeIcon.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the invite row's space, so the header layout does
            // not shift between the two states.
            inviteContainer.setVisibility(View.INVISIBLE);
            inviteCopyView.setOnClickListener(null);
            goldText.setText(getString(R.string.app_config_defaultWalletMoney));
            rmbText.setText(getString(R.string.app_config_defaultWalletMoney));
            signInButton.setVisibility(View.GONE);
        }
    }
}
