/*
 * Coordinates the double-coin reward flow for one Activity: a sign-in dialog, a lucky-gold
 * (before-task) dialog, a random-gold (after-task) dialog and a rewarded video player. Opening one
 * dialog closes the others. The showSource field records which dialog started the current video:
 * 0, 1 or 2. When a video ends, onPlayed closes that source dialog, and dispatchDoubleCoin picks a
 * network request from the model's whereIsDoubleCoin tag. The result opens the random-gold or
 * lucky-gold dialog, or tells the page that no dialog will follow. Show, dismiss and fallback
 * events are sent to an optional WebView as JavaScript calls, and DialogCallback wraps a dispatch
 * with onBegin and onFinish.
 */
package com.veldalin.youli2.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.dranero.util.BaseUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.energyball.WaterModel;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.DoubleRewardVo;
import com.veldalin.youli2.activity.ActWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 双倍金币逻辑控制器
 */
public class DoubleCoinController implements VideoAdPlayer.PlayCallback {

    /**
     * Copied into the model that luckyGoldListener builds. Every constructor resets it to false;
     * only setVideoAdIsCache changes it afterwards.
     */
    private boolean videoAdIsCache = false;
    /**
     * Receives the lucky-gold dialog's getResult value when that dialog is dismissed.
     */
    private OnRewardResultListener rewardCallback;
    /**
     * Passed to every dialog this class creates. showRandomGoldDialog overwrites it with its own
     * argument.
     */
    private int goldType;
    /**
     * Sent as the "goldType" query value to the doubleSignGold endpoint, which is separate from
     * the goldType field.
     */
    private int goldTypeCode;
    /**
     * Passed to every dialog. showRandomGoldDialog replaces it with its third argument.
     */
    private String pageTag;
    private String adId;
    /**
     * Each dialog field is set to null by its dismiss helper, so the next show call builds a new
     * dialog instead of rebinding the old one.
     */
    private RewardDialog signInDialog;
    private BeforeTaskDialog luckyGoldDialog;
    private WebView webView;
    private AfterTaskDialog randomGoldDialog;
    private VideoAdPlayer energyBallDialog;
    /**
     * Set by showLuckyGoldDialog and showSignInDialog. handleLuckyGoldResult reuses them when it
     * opens the lucky-gold dialog after a request.
     */
    private int rewardType;
    private String rewardTag;
    private String rewardExtra;
    /**
     * Holds which dialog started the current video: 0 for sign-in, 1 for lucky gold, 2 for random
     * gold. It stays -1 under the two shorter constructors until a dialog is shown or
     * openDoubleCoinTarget sets it.
     */
    private int showSource = -1;
    private DialogCallback callback;
    private OnAfterDismissCallback afterCallback;
    private DialogInterface.OnDismissListener afterDismissListener;
    private DialogInterface.OnShowListener afterShowListener;
    /**
     * Starts playback only for models with showType 1. Any other model from the sign-in dialog
     * does nothing here, while openDoubleCoinTarget itself would open a web page for it.
     */
    private final RewardDialog.VideoPlayListener signInListener = new RewardDialog.VideoPlayListener() {
        @Override
        public void onPlay(Activity activity, WaterModel model) {
            if (model != null && model.getShowType() == 1) {
                openDoubleCoinTarget(model, showSource);
            }
        }
    };
    /**
     * Ignores the dialog's model and builds a new one tagged "main_btn_double_coin" with this
     * controller's adId. When that video ends, dispatchDoubleCoin sends it to
     * requestDoubleSignGold.
     */
    private final BeforeTaskDialog.RewardVideoListener luckyGoldListener = new BeforeTaskDialog.RewardVideoListener() {
        @Override
        public void playVideo(Activity activity, WaterModel model) {
            WaterModel waterModel = new WaterModel("main_btn_double_coin");
            waterModel.setAdId(adId);
            waterModel.setVideoAdIsCache(videoAdIsCache);
            openDoubleCoinTarget(waterModel, showSource);
        }
    };
    /**
     * One instance is shared by every random-gold dialog this controller creates.
     */
    private final AfterTaskDialog.Callback taskCallback = new AfterTaskDialog.Callback() {
    };
    /**
     * Only the seven-argument constructor sets this. It is passed to the sign-in dialog.
     */
    private String dialogId;
    /**
     * Parsed as an int for "H5Action" requests and given to the sign-in dialog as its item id.
     */
    private String h5ActionId;
    private final Activity activity;

    /**
     * Delegates first, so showSource starts at 0, then adds the dialog id used by
     * showSignInDialog.
     */
    public DoubleCoinController(Activity activity, String dialog_id, String adId, int goldType, int goldTypeCode, String h5ActionId, String pageTag) {
        this(activity, adId, goldType, goldTypeCode, h5ActionId, pageTag);
        this.dialogId = dialog_id;
        videoAdIsCache = false;


    }

    /**
     * 请求随机金币，根据来源弹出对应弹窗
     *
     * @param model
     * @param gold
     */
    private void requestRandomGold(WaterModel model, int gold, int id) {
        // The random-gold dialog with fixed text opens at once when isNewUser() is false.
        // Otherwise a request is posted. The gold value is a negative code for each entry point
        // (for example -1 for signInAgainBtn, -6 for templateAgainBtn) or a positive amount parsed
        // from realDesc.
        if (!McnApplication.getInstance().isNewUser()) {
            showRandomGoldDialog("海量金币", goldType, pageTag);
        } else {
            Map<String, Object> query = new HashMap<>();
            query.put("gold", gold);
            query.put("id", id);
            RetrofitRequest.INSTANCE.sendPostRequest("/activity/book/getRandomGold", query, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer result) {
                    // The five template and H5 tags take the lucky-gold path, and every other tag
                    // takes the random-gold path. Example: templateAgainBtn with a result of 30
                    // opens the lucky-gold dialog, while homeTopGif with 30 opens the random-gold
                    // dialog with "30金币". A null model becomes an empty tag and goes to random
                    // gold.
                    String where = model == null ? "" : model.getWhereIsDoubleCoin();
                    if ("templateAgainBtn".equals(where) || "SignInTemplateAgainBtn".equals(where) || "H5Action".equals(where) || "FirstReadTemplateAgainBtn".equals(where) || "FirstLookTemplateAgainBtn".equals(where)) {
                        handleLuckyGoldResult(result, model);
                    } else {
                        handleRandomGoldResult(result, model);
                    }
                }

                @Override
                public void onAfterFailure(int code, String msg) {
                    // The failure is wrapped in an Exception so the handlers take their Throwable
                    // branch, which closes the flow.
                    super.onAfterFailure(code, msg);
                    String where = model == null ? "" : model.getWhereIsDoubleCoin();
                    if ("templateAgainBtn".equals(where) || "SignInTemplateAgainBtn".equals(where) || "H5Action".equals(where) || "FirstReadTemplateAgainBtn".equals(where) || "FirstLookTemplateAgainBtn".equals(where)) {
                        handleLuckyGoldResult(new Exception(msg), model);
                    } else {
                        handleRandomGoldResult(new Exception(msg), model);
                    }
                }
            });
        }
    }

    /**
     * Releases the dialog before dismissing it. The field is set to null on both the normal and
     * the exception path, so a failed dismiss never leaves a stale reference behind.
     */
    private void dismissRandomGoldDialog() {
        try {
            if (this.randomGoldDialog != null) {
                this.randomGoldDialog.release();
                this.randomGoldDialog.dismiss();
            }

            this.randomGoldDialog = null;
        } catch (Exception e) {
            this.randomGoldDialog = null;
        }
    }

    /**
     * Only the video player is left in place here: dismissEnergyBall cancels playback but keeps
     * the field.
     */
    private void dismissAllDialogs() {

        dismissRandomGoldDialog();
        dismissSignInDialog();
        dismissLuckyGoldDialog();
        dismissEnergyBall();
    }

    /**
     * Main constructor. showSource starts at 0, so a video started before any dialog is shown
     * counts as coming from the sign-in dialog.
     */
    public DoubleCoinController(Activity context, String adId, int goldType, int goldTypeCode, String h5ActionId, String pageTag) {
        this.activity = context;
        this.goldType = goldType;
        this.goldTypeCode = goldTypeCode;
        this.adId = adId;
        this.pageTag = pageTag;
        this.h5ActionId = h5ActionId;
        showSource = 0;
        videoAdIsCache = false;
    }

    /**
     * Leaves goldTypeCode at 0, adId and h5ActionId null, and showSource at -1.
     */
    public DoubleCoinController(Activity context, int goldType, String pageTag) {
        this.activity = context;
        this.goldType = goldType;
        this.pageTag = pageTag;
        videoAdIsCache = false;
    }

    /**
     * Like the constructor above, but goldType also stays 0.
     */
    public DoubleCoinController(Activity context, String pageTag) {
        this.activity = context;
        this.pageTag = pageTag;
        videoAdIsCache = false;
    }

    private void dismissLuckyGoldDialog() {
        try {
            if (luckyGoldDialog != null) {
                luckyGoldDialog.release();
                luckyGoldDialog.dismiss();
            }

            luckyGoldDialog = null;
        } catch (Exception e) {
            luckyGoldDialog = null;
        }
    }

    /**
     * The sign-in dialog has its countdown cancelled, not released, before it is dismissed.
     */
    private void dismissSignInDialog() {
        try {
            if (signInDialog != null) {
                signInDialog.cancelCountdown();
                signInDialog.dismiss();
            }

            signInDialog = null;
        } catch (Exception e) {
            signInDialog = null;
        }
    }

    /**
     * Only stops playback. openDoubleCoinTarget is what replaces the player.
     */
    private void dismissEnergyBall() {
        if (energyBallDialog != null) {
            energyBallDialog.cancelPlay();
        }
    }

    /**
     * 执行双倍金币,解析模型的whereIsDoubleCoin值，来区分js方法
     *
     * @param model
     */
    private void dispatchDoubleCoin(WaterModel model) {
        // onBegin fires before routing. The matching onFinish comes from a result handler, a
        // fallback branch or the random-gold dialog's dismiss listener.
        if (callback != null) {
            callback.onBegin();
        }
        dismissEnergyBall();
        // Tags are compared in order and the first match returns. The negative gold codes tell the
        // server which entry point asked.
        if ("signInAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -1, 0);
            return;
        }
        // 首页M素材回调js
        if ("main_btn_double_coin".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleSignGold(model);
            return;
        }
        // 首页顶部福利回调js
        if ("homeTopGif".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -2, model.getHomeTopGifId());
            return;
        }
        // 应用退出弹窗回调js
        if ("appExitDialog".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -3, 0);
            return;
        }
        // 领取福袋
        if ("home_child_lucky_bag".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -4, 0);
            return;
        }
        // 金蛋
        if ("news_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleSignGold(model);
            return;
        }
        if ("yilan_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleSignGold(model);
            return;
        }
        if ("yilan_little_video_detail_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleSignGold(model);
            return;
        }
        if ("book_read_golden_egg".equals(model.getWhereIsDoubleCoin())) {
            requestDoubleSignGold(model);
            return;
        }
        if ("detail_red_bag_interval".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -5, model.getHomeTopGifId());
            return;
        }
        // 开宝箱回调js
        if ("templateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -6, 0);
            return;
        }
        // 签到中间的签到看视频的回调js
        if ("SignInTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -7, 0);
            return;
        }

        // Makes no request. The model's ad id goes straight to the page's toGetReward function.
        if ("H5_InLoad_Video".equals(model.getWhereIsDoubleCoin())) {
            toGetReward2(model.getAdId());
            return;
        }
        if ("H5Action".equals(model.getWhereIsDoubleCoin())) {
            // parseInt throws for a null or non-numeric h5ActionId. The exception is printed and
            // no request is sent.
            try {
                requestRandomGold(model, -8, Integer.parseInt(h5ActionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if ("FirstReadTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -9, 0);
            return;
        }

        if ("FirstLookTemplateAgainBtn".equals(model.getWhereIsDoubleCoin())) {
            requestRandomGold(model, -10, 0);
            return;
        }


        // Fallback for any other tag: realDesc is read as a coin amount. "50" leads to
        // requestRandomGold(model, 50, 0). A missing, non-numeric, zero or negative value notifies
        // the page and calls onFinish.
        int randomGold = 0;
        try {
            randomGold = Integer.parseInt(model.getRealDesc());
        } catch (Exception ignored) {
        }
        if (randomGold > 0) {
            requestRandomGold(model, randomGold, 0);
        } else {
            notifyNoAfterDialog2(model.getAdId());
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * type is 0 for sign-in, 1 for lucky gold and 2 for random gold. code is that dialog's result.
     * Without a WebView nothing is sent.
     */
    private void notifyDialogDismissed(int type, int code) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogDismiss(" + type + ", " + code + ")");
        }
    }

    private void notifyDialogShown(int type) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogShow(" + type + ")");
        }
    }

    /**
     * 随机金币接口回调，不管什么情况回调js，关闭全部弹窗
     */
    private void handleRandomGoldResult(Object o, WaterModel model) {
        // Every outcome except a positive Integer does the same three things: notify the page that
        // no after-dialog will appear, call onFinish and close all dialogs. A positive amount
        // opens the random-gold dialog, and onFinish then waits for its dismissal.
        if (o instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (model != null) {
                notifyNoAfterDialog2(model.getAdId());
            }
            if (callback != null) {
                callback.onFinish();
            }
            dismissAllDialogs();
            return;
        }
        if (o instanceof Integer) {
            int value = (int) o;
            if (value > 0) {
                showRandomGoldDialog(o + "金币", goldType, pageTag);
            } else {
                if (model != null) {
                    notifyNoAfterDialog2(model.getAdId());
                }
                if (callback != null) {
                    callback.onFinish();
                }
                dismissAllDialogs();
            }
        } else { // 这里不做请求随机金币的提醒
            if (model != null) {
                notifyNoAfterDialog2(model.getAdId());
            }
            if (callback != null) {
                callback.onFinish();
            }
            dismissAllDialogs();
        }
    }

    /**
     * 开宝箱、签到中间的签到看视频、签到页面
     *
     * @param o
     * @param model
     */
    private void handleLuckyGoldResult(Object o, WaterModel model) {
        // Mirrors handleRandomGoldResult, but it notifies notifyNoBeforeDialog. A positive amount
        // opens the lucky-gold dialog using the reward fields stored by the last show call.
        if (o instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (model != null) {
                notifyNoBeforeDialog2(model.getAdId());
            }
            if (callback != null) {
                callback.onFinish();
            }
            dismissAllDialogs();
            return;
        }
        if (o instanceof Integer) {
            int value = (int) o;
            if (value > 0) {
                showLuckyGoldDialog("恭喜获得" + o + "金币", rewardType, rewardTag, rewardExtra);
            } else {
                if (model != null) {
                    notifyNoBeforeDialog2(model.getAdId());
                }
                if (callback != null) {
                    callback.onFinish();
                }
                dismissAllDialogs();
            }
        } else { // 点击开宝箱、看视频时不做随机金币的Toast提醒
            if (model != null) {
                notifyNoBeforeDialog2(model.getAdId());
            }
            if (callback != null) {
                callback.onFinish();
            }
            dismissAllDialogs();
        }
    }

    /**
     * For host teardown: closes every dialog, stops the player and passes the WebView to
     * BaseUtils.webViewDestroy.
     */
    public void release() {
        dismissSignInDialog();
        dismissLuckyGoldDialog();
        dismissEnergyBall();
        dismissRandomGoldDialog();
        BaseUtils.webViewDestroy(webView);
    }

    /**
     * 设置，弹窗是否是通过广告缓存加载的信息
     */
    public void setVideoAdIsCache(boolean videoAdIsCache) {
        this.videoAdIsCache = videoAdIsCache;
    }

    public void setAfterCallback(OnAfterDismissCallback afterCallback) {
        this.afterCallback = afterCallback;
    }

    public void setGoldTypeCode(int goldTypeCode) {
        this.goldTypeCode = goldTypeCode;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Does nothing when checkChannelSwitch() is true. Otherwise it stores goldType and the third
     * argument as pageTag and closes the other dialogs. If this dialog is already showing it
     * returns without updating its text.
     */
    public void showRandomGoldDialog(String text, int goldType, String adId) {

        if (McnApplication.getInstance().checkChannelSwitch()) {
            return;
        }
        this.goldType = goldType;
        this.pageTag = adId;
        dismissSignInDialog();
        dismissLuckyGoldDialog();
        dismissEnergyBall();
        if (randomGoldDialog != null && randomGoldDialog.isShowing()) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (randomGoldDialog == null) {
                randomGoldDialog = new AfterTaskDialog(activity, text, this.goldType, pageTag);
                randomGoldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissSignInDialog();
                        dismissLuckyGoldDialog();
                        dismissEnergyBall();
                        // Returns early when the field was already cleared, for example by
                        // dismissRandomGoldDialog, so the host callbacks and the page notification
                        // run only while this dialog is still the tracked one.
                        if (randomGoldDialog == null) return;

                        if (afterDismissListener != null)
                            afterDismissListener.onDismiss(randomGoldDialog);
                        if (callback != null)
                            callback.onFinish();
                        // The result is read before dismissAllDialogs sets the field to null.
                        int result = randomGoldDialog.getResult();
                        if (afterCallback != null) {
                            afterCallback.onAfterDismiss(result, "after");
                        }
                        notifyDialogDismissed(2, result);
                        dismissAllDialogs();
                    }
                });
                randomGoldDialog.setCallback(taskCallback);
                randomGoldDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // With showSource 2, onPlayed closes no dialog before it dispatches.
                        showSource = 2;
                        notifyDialogShown(2);
                        if (afterShowListener != null) {
                            afterShowListener.onShow(dialog);
                        }
                    }
                });
            } else {
                // An existing dialog is rebound with the new text and keeps the listeners
                // registered when it was created.
                randomGoldDialog.bind(text, goldType, adId);
            }
            if (activity != null && !activity.isFinishing()) {
                randomGoldDialog.show();
            }
        }
    }


    /**
     * 显示幸运金币弹窗
     */
    public void showLuckyGoldDialog(String text, int rewardType, String rewardTag, String rewardExtra) {
        // The reward fields are stored even when a visible random-gold dialog makes the method
        // return early.
        if (McnApplication.getInstance().checkChannelSwitch()) {
            return;
        }
        this.rewardType = rewardType;
        this.rewardTag = rewardTag;
        this.rewardExtra = rewardExtra;
        dismissSignInDialog();
        dismissEnergyBall();
        if (randomGoldDialog != null && randomGoldDialog.isShowing()) {
            return;
        }
        // Reached only when the random-gold dialog is hidden, so closing it here never interrupts
        // one the user can see.
        dismissRandomGoldDialog();
        if (luckyGoldDialog != null && luckyGoldDialog.isShowing()) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (luckyGoldDialog == null) {
                luckyGoldDialog = new BeforeTaskDialog(activity, text, goldType, pageTag, rewardType, rewardTag, rewardExtra);
                luckyGoldDialog.setPlayListener(luckyGoldListener);
                luckyGoldDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        showSource = 1;
                        dismissSignInDialog();
                        dismissRandomGoldDialog();
                        dismissEnergyBall();
                        notifyDialogShown(1);
                    }
                });
                luckyGoldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a result of -1 ends the flow here. Other results leave onFinish
                        // pending and the controller intact, for example while a video started by
                        // luckyGoldListener plays.
                        if (luckyGoldDialog == null) return;
                        int result = luckyGoldDialog.getResult();
                        notifyDialogDismissed(1, result);
                        if (rewardCallback != null) {
                            rewardCallback.onRewardResult(luckyGoldDialog.getResult());
                        }
                        if (result == -1) {
                            if (callback != null) {
                                callback.onFinish();
                            }
                            dismissAllDialogs();
                        }
                    }
                });
            } else {
                luckyGoldDialog.bind(text, goldType, pageTag, rewardType, rewardTag, rewardExtra);
            }
            if (activity != null && !activity.isFinishing()) {
                luckyGoldDialog.show();
            }
        }
    }

    /**
     * Refuses to show while the lucky-gold or random-gold dialog is visible. js_params equal to
     * "SignInTemplateAgainBtn" creates the dialog with mode 1; any other value gives 0.
     */
    public void showSignInDialog(String text, int rewardType, String rewardTag, String rewardExtra, String js_params) {
        if (McnApplication.getInstance().checkChannelSwitch()) {
            return;
        }
        this.rewardType = rewardType;
        this.rewardTag = rewardTag;
        this.rewardExtra = rewardExtra;
        if (luckyGoldDialog != null && luckyGoldDialog.isShowing()) {
            return;
        }
        if (randomGoldDialog != null && randomGoldDialog.isShowing()) {
            return;
        }
        dismissLuckyGoldDialog();
        dismissRandomGoldDialog();
        dismissEnergyBall();
        if (signInDialog != null && signInDialog.isShowing()) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (signInDialog == null) {
                signInDialog = new RewardDialog(activity, dialogId, text, goldType, pageTag, js_params, "SignInTemplateAgainBtn".equals(js_params) ? 1 : 0);
                // h5ActionId is passed unparsed, unlike in the H5Action request.
                signInDialog.setItemId(h5ActionId);
                signInDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        showSource = 0;
                        dismissLuckyGoldDialog();
                        dismissRandomGoldDialog();
                        dismissEnergyBall();
                        notifyDialogShown(0);
                    }
                });

                signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (signInDialog == null) return;
                        int result = signInDialog.getResultCode();
                        notifyDialogDismissed(0, result);
                        // As with the lucky-gold dialog, only -1 calls onFinish and closes
                        // everything.
                        if(result==-1){
                            if (callback != null) {
                                callback.onFinish();
                            }
                            dismissAllDialogs();
                        }

                    }
                });
                signInDialog.setPlayListener(signInListener);
            } else {
                // Rebinding passes only text, dialogId, goldType and pageTag.
                signInDialog.bindData(text, dialogId, goldType, pageTag);
            }
            if (activity != null && !activity.isFinishing()) {
                signInDialog.show();
            }
        }
    }

    /**
     * Does nothing when checkChannelSwitch() is true. showSource is set even when the model is
     * null. A showType 1 model cancels any previous player and plays a new one with this
     * controller as its callback. Any other type opens ActWebActivity with the model's link and
     * action id.
     */
    public void openDoubleCoinTarget(WaterModel model, int source) {
        if (McnApplication.getInstance().checkChannelSwitch()) {
            return;
        }
        showSource = source;
        if (model == null) {
            return;
        }
        if (model.getShowType() == 1) {
            //视频
            if (energyBallDialog != null) {
                energyBallDialog.cancelPlay();
                energyBallDialog = null;
            }
            energyBallDialog = new VideoAdPlayer();
            energyBallDialog.setCallback(this);
            energyBallDialog.play(activity, model);
        } else {
            //网页
            activity.startActivity(ActWebActivity.createIntent(activity, model.getLinkUrl(), model.getActionId()));
        }
    }


    /**
     * Source 0 closes the sign-in and random-gold dialogs. Source 1 closes the sign-in and
     * lucky-gold dialogs. Sources 2 and -1 close none. In every case the model is then dispatched.
     */
    @Override
    public void onPlayed(WaterModel model, int playedTime) {
        if (showSource == 0) {
            dismissSignInDialog();
            dismissRandomGoldDialog();
        } else if (showSource == 1) {
            dismissSignInDialog();
            dismissLuckyGoldDialog();
        }
        dispatchDoubleCoin(model);
    }

    public void setAfterDismissListener(DialogInterface.OnDismissListener winplay) {
        this.afterDismissListener = winplay;
    }

    public void setAfterOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.afterShowListener = onShowListener;
    }


    /**
     * The ad id is inserted into the script text exactly as given, with no quoting.
     */
    private void toGetReward2(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:toGetReward(" + adId + ")");
        }
    }

    private void notifyNoAfterDialog2(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoAfterDialog(" + adId + ")");
        }
    }

    private void notifyNoBeforeDialog2(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoBeforeDialog(" + adId + ")");
        }
    }

    /**
     * 领取双倍金币,金蛋请求js双倍金币
     */
    private void requestDoubleSignGold(WaterModel model) {
        if (!McnApplication.getInstance().isNewUser()) {
            showRandomGoldDialog("海量金币", goldType, pageTag);
        } else {
            Map<String, Object> query = new HashMap<>();
            query.put("goldType", goldTypeCode);
            RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/task/doubleSignGold", query, new Subscriber<DoubleRewardVo>() {
                @Override
                public void onResult(DoubleRewardVo result) {
                    if (result != null) {
                        showRandomGoldDialog(result.getGold() + "金币", goldType, pageTag);
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                        if (model != null) {
                            notifyNoAfterDialog2(model.getAdId());
                        }
                        if (callback != null) {
                            callback.onFinish();
                        }
                        dismissAllDialogs();
                    }
                }

                @Override
                public void onAfterFailure(int code, String msg) {
                    super.onAfterFailure(code, msg);
                    ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                    if (model != null) {
                        notifyNoAfterDialog2(model.getAdId());
                    }
                    if (callback != null) {
                        callback.onFinish();
                    }
                    dismissAllDialogs();
                }
            });
        }
    }

    /**
     * 通知外部，是否领取了奖励！
     */
    public interface OnRewardResultListener {
        /**
         * Receives the lucky-gold dialog's getResult value.
         */
        void onRewardResult(int type);
    }

    /**
     * 随机金币弹窗关闭回调
     */
    public interface OnAfterDismissCallback {
        /**
         * result is the random-gold dialog's getResult value. This class always passes "after" as
         * extra.
         */
        void onAfterDismiss(int result, String extra);
    }

    /**
     * 提供开始、结束监听
     */
    public interface DialogCallback {
        /**
         * Called once at the start of dispatchDoubleCoin, before any request.
         */
        void onBegin();

        void onFinish();
    }

}
