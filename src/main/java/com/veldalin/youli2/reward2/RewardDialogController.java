/*
 * Coordinates three dialogs (sign-in, template and coin) with an AdLoader and a WebView bridge,
 * keeping at most one dialog current. An entry point builds a WaterModel and passes it to
 * handleModel, which either runs an AdLoader or opens a web page. When the loader succeeds,
 * onAdLoaded closes the requesting dialog and handleRewardClick picks a server request from the
 * model's whereIsDoubleCoin tag. The results open the template or coin dialog, or end the flow
 * with a negative code through RewardCallback and dismissAllDialogs. dialogState is passed to
 * every callback, and shows and dismisses are echoed to the page as JavaScript calls.
 */
package com.veldalin.youli2.reward2;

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

public class RewardDialogController implements AdLoader.AdLoadListener {

    /**
     * Ad hook for the sign-in dialog. Only models with showType 1 reach handleModel, with the
     * current dialogState; any other model is ignored.
     */
    private final DoubleCoinDialog2.AdLoader signInListener = new DoubleCoinDialog2.AdLoader() {
        @Override
        public void load(Activity activity, WaterModel model) {
            if (model != null && model.getShowType() == 1) {
                handleModel(model, dialogState);
            }
        }
    };

    /**
     * Reward button of the template dialog. It ignores the passed model and builds a new one
     * tagged main_btn_double_coin with showType 1 and the stored adId, so handleRewardClick takes
     * the requestDoubleGold branch.
     */
    private final DoubleCoinDialog.RewardVideoCallback templateListener = new DoubleCoinDialog.RewardVideoCallback() {
        @Override
        public void onRewardVideo(Activity activity, WaterModel model) {
            WaterModel waterModel = new WaterModel("main_btn_double_coin");
            waterModel.setShowType(1);
            waterModel.setAdId(adId);
            handleModel(waterModel, dialogState);
        }
    };

    private final Activity activity;
    private String coinTitle;
    /**
     * Set by startRewardDialog, showTemplateDialog and showSignInDialog, and read by
     * templateListener and handleAgainResult.
     */
    private String adId;
    private int style;
    /**
     * 0: sign-in dialog shown, 1: template dialog shown, 2: coin dialog shown
     */
    private int dialogState = -1;
    /**
     * Holds filterIds, itemPrefix or the coin dialog's desc, depending on the last caller. Only
     * the H5Action branch reads it, parsing it as an integer.
     */
    private String extraId;
    private WebView webView;
    private AfterDismissListener afterDismissCallback;
    private CoinGainListener coinCallback;
    private AdLoader adLoader;
    private RewardCallback callback;
    /**
     * Posted by requestDoubleGold. showSignInDialog stores its gold argument here, so a later
     * double-gold request sends that value.
     */
    private int goldType;
    /**
     * extraTag, extraName and extraValue, together with coinTitle, adId and extraId, are replayed
     * into showTemplateDialog by handleAgainResult.
     */
    private String extraTag;
    private String extraName;
    private int extraValue;
    /**
     * Handed to the coin dialog through setDialogListener; this anonymous class overrides nothing.
     */
    private final AfterTaskDialog.DialogListener dialogListener = new AfterTaskDialog.DialogListener() {

    };
    private DialogInterface.OnDismissListener afterDismissListener;
    private DoubleCoinDialog2 signInDialog;
    private AfterTaskDialog rewardDialog;
    private DoubleCoinDialog templateDialog;
    private DialogInterface.OnShowListener afterShowListener;

    public RewardDialogController(Activity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    /**
     * cleanup runs before dismiss. The field is cleared even if either call throws, so the next
     * showCoinDialog builds a new dialog. A dismiss listener that runs after the field is cleared
     * returns at its null check.
     */
    private void dismissRewardDialog() {
        try {
            if (rewardDialog != null) {
                rewardDialog.cleanup();
                rewardDialog.dismiss();
            }
            rewardDialog = null;
        } catch (Exception e) {
            rewardDialog = null;
        }
    }

    /**
     * Final step of every terminal path, so that no dialog or loading dialog outlives a finished
     * flow.
     */
    private void dismissAllDialogs() {
        dismissSignInDialog();
        dismissTemplateDialog();
        cancelAdLoader();
        dismissRewardDialog();
    }

    // Grants the reward according to where the double-coin request came from
    private void handleRewardClick(WaterModel waterModel) {
        // onRewardStart is reported before any request is chosen, even on paths that later finish
        // with an error code.
        if (callback != null) {
            callback.onRewardStart();
        }
        cancelAdLoader();
        // This tag selects the request. Random-gold tags pass a negative gold value from -1 to
        // -10, with an id of 0, the home-top GIF id, or the parsed extraId. The golden-egg tags
        // and main_btn_double_coin use requestDoubleGold, and H5_InLoad_Video only notifies the
        // page.
        String whereIsDoubleCoin = waterModel.getWhereIsDoubleCoin();

        if ("signInAgainBtn".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -1, 0);
        } else if ("main_btn_double_coin".equals(whereIsDoubleCoin)) {
            requestDoubleGold(waterModel);
        } else if ("homeTopGif".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -2, waterModel.getHomeTopGifId());
        } else if ("appExitDialog".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -3, 0);
        } else if ("home_child_lucky_bag".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -4, 0);
        } else if ("news_detail_golden_egg".equals(whereIsDoubleCoin)) {
            requestDoubleGold(waterModel);
        } else if ("yilan_video_detail_golden_egg".equals(whereIsDoubleCoin)) {
            requestDoubleGold(waterModel);
        } else if ("book_read_golden_egg".equals(whereIsDoubleCoin)) {
            requestDoubleGold(waterModel);
        } else if ("detail_red_bag_interval".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -5, waterModel.getHomeTopGifId());
        } else if ("templateAgainBtn".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -6, 0);
        } else if ("SignInTemplateAgainBtn".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -7, 0);
        } else if ("H5_InLoad_Video".equals(whereIsDoubleCoin)) {
            notifyGetReward(waterModel.getAdId());
        } else if ("H5Action".equals(whereIsDoubleCoin)) {
            // If extraId is null or not an integer, parseInt throws, nothing is requested and no
            // onRewardFinished follows on this path.
            try {
                requestRandomGold(waterModel, -8, Integer.parseInt(extraId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("FirstReadTemplateAgainBtn".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -9, 0);
        } else if ("FirstLookTemplateAgainBtn".equals(whereIsDoubleCoin)) {
            requestRandomGold(waterModel, -10, 0);
        } else if ("yilan_little_video_detail_golden_egg".equals(whereIsDoubleCoin)) {
            requestDoubleGold(waterModel);
        } else {
            // Fallback for unknown tags: a realDesc of "50" becomes requestRandomGold(model, 50,
            // 0). A missing, non-numeric, zero or negative value notifies the page and ends the
            // flow with -6.
            int gold = 0;
            try {
                gold = Integer.parseInt(waterModel.getRealDesc());
            } catch (Exception e) {
            }
            if (gold > 0) {
                requestRandomGold(waterModel, gold, 0);
            } else {
                notifyNoAfterDialog3(waterModel.getAdId());
                if (callback != null) {
                    callback.onRewardFinished(dialogState, -6);
                }
            }
        }
    }

    /**
     * Calls the page's globalTemplateDialogDismiss with the dialog kind (0 sign-in, 1 template, 2
     * coin, the same as notifyShown) and the dialog's result. It does nothing when no WebView is
     * set.
     */
    private void notifyDismissed(int reason, int result) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogDismiss(" + reason + ", " + result + ")");
        }
    }

    private void notifyShown(int type) {
        if (webView != null) {
            webView.loadUrl("javascript:globalTemplateDialogShow(" + type + ")");
        }
    }

    /**
     * Handles random-gold results for tags outside the again-button group. A positive Integer such
     * as 30 opens the coin dialog with "30金币". A Throwable ends the flow with -8, and zero, a
     * negative amount or any other type ends it with -9, each after notifyNoAfterDialog.
     */
    private void handleTemplateResult(Object result, WaterModel waterModel) {
        if (result instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (waterModel != null) {
                notifyNoAfterDialog3(waterModel.getAdId());
            }
            if (callback != null) {
                callback.onRewardFinished(dialogState, -8);
            }
            dismissAllDialogs();
        } else if (result instanceof Integer) {
            if ((int) result > 0) {
                showCoinDialog(result + "金币", coinTitle, "");
            } else {
                if (waterModel != null) {
                    notifyNoAfterDialog3(waterModel.getAdId());
                }
                if (callback != null) {
                    callback.onRewardFinished(dialogState, -9);
                }
                dismissAllDialogs();
            }
        } else {
            if (waterModel != null) {
                notifyNoAfterDialog3(waterModel.getAdId());
            }
            if (callback != null) {
                callback.onRewardFinished(dialogState, -9);
            }
            dismissAllDialogs();
        }
    }

    /**
     * Uses the same outcome codes as handleTemplateResult, but serves the again-button tags. A
     * positive amount reopens the template dialog with the stored fields, and failures call
     * notifyNoBeforeDialog instead.
     */
    private void handleAgainResult(Object result, WaterModel waterModel) {
        if (result instanceof Throwable) {
            ToastUtils.debugShow(McnApplication.getInstance(), "随机金币接口报错");
            if (waterModel != null) {
                notifyNoBeforeDialog3(waterModel.getAdId());
            }
            if (callback != null) {
                callback.onRewardFinished(dialogState, -8);
            }
            dismissAllDialogs();
        } else if (result instanceof Integer) {
            if ((int) result > 0) {
                showTemplateDialog("恭喜获得" + result + "金币", coinTitle, goldType, adId, extraId, extraValue, extraName, extraTag);
            } else {
                if (waterModel != null) {
                    notifyNoBeforeDialog3(waterModel.getAdId());
                }
                if (callback != null) {
                    callback.onRewardFinished(dialogState, -9);
                }
                dismissAllDialogs();
            }
        } else {
            if (waterModel != null) {
                notifyNoBeforeDialog3(waterModel.getAdId());
            }
            if (callback != null) {
                callback.onRewardFinished(dialogState, -9);
            }
            dismissAllDialogs();
        }
    }

    /**
     * The countdown is stopped before dismissing, and the field is set to null on every path,
     * including a thrown exception.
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
     * Template counterpart of dismissRewardDialog: cleanup, then dismiss, and the field is always
     * cleared.
     */
    private void dismissTemplateDialog() {
        try {
            if (templateDialog != null) {
                templateDialog.cleanup();
                templateDialog.dismiss();
            }
            templateDialog = null;
        } catch (Exception e) {
            templateDialog = null;
        }
    }

    private void cancelAdLoader() {
        if (adLoader != null) {
            adLoader.cancel();
        }
    }

    /**
     * The id is joined into the script without quotes, so the page evaluates it as a JavaScript
     * expression rather than a string; the three notify methods below do the same.
     */
    private void notifyAdFail(String adId) {
        if (webView != null) {
            webView.loadUrl("javascript:adFail(" + adId + ")");
        }
    }

    private void notifyNoAfterDialog3(String adid) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoAfterDialog("
                    + adid + ")");
        }
    }

    private void notifyNoBeforeDialog3(String adid) {
        if (webView != null) {
            webView.loadUrl("javascript:notifyNoBeforeDialog("
                    + adid + ")");
        }
    }

    private void notifyGetReward(String adid) {
        if (webView != null) {
            webView.loadUrl("javascript:toGetReward("
                    + adid + ")");
        }
    }

    /**
     * When isNewUser returns false, no request is sent and the coin dialog shows a fixed text.
     * Otherwise goldType is posted and the returned gold is shown. A null body and a request
     * failure both end the flow with -7.
     */
    private void requestDoubleGold(final WaterModel waterModel) {
        if (!McnApplication.getInstance().isNewUser()) {
            showCoinDialog("海量金币", coinTitle, "");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("goldType", goldType);
            RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/task/doubleSignGold", params, new Subscriber<DoubleRewardVo>() {
                @Override
                public void onResult(DoubleRewardVo result) {
                    if (result != null) {
                        showCoinDialog(result.getGold() + "金币", coinTitle, "");
                    } else {
                        ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                        if (waterModel != null) {
                            notifyNoAfterDialog3(waterModel.getAdId());
                        }
                        if (callback != null) {
                            callback.onRewardFinished(dialogState, -7);
                        }
                        dismissAllDialogs();
                    }
                }

                @Override
                public void onAfterFailure(int errorCode, String message) {
                    super.onAfterFailure(errorCode, message);
                    ToastUtils.debugShow(McnApplication.getInstance(), "翻倍金币接口报错");
                    if (waterModel != null) {
                        notifyNoAfterDialog3(waterModel.getAdId());
                    }
                    if (callback != null) {
                        callback.onRewardFinished(dialogState, -7);
                    }
                    dismissAllDialogs();
                }
            });
        }
    }

    /**
     * Uses the same isNewUser gate as requestDoubleGold; only the request path routes its result
     * by tag.
     */
    private void requestRandomGold(final WaterModel waterModel, int gold, int id) {
        if (!McnApplication.getInstance().isNewUser()) {
            showCoinDialog("海量金币", coinTitle, "");
        } else {
            Map<String, Object> params = new HashMap<>();
            // gold is either a negative value from handleRewardClick or a positive realDesc
            // amount. id is 0 unless the tag supplies one.
            params.put("gold", gold);
            params.put("id", id);

            RetrofitRequest.INSTANCE.sendPostRequest("/activity/book/getRandomGold", params, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer result) {
                    // Again-button tags reopen the template dialog, and other tags open the coin
                    // dialog. A null model maps to an empty tag and therefore to the coin path.
                    String where = waterModel == null ? "" : waterModel.getWhereIsDoubleCoin();
                    if ("templateAgainBtn".equals(where) || "SignInTemplateAgainBtn".equals(where) || "H5Action".equals(where) || "FirstReadTemplateAgainBtn".equals(where) || "FirstLookTemplateAgainBtn".equals(where)) {
                        handleAgainResult(result, waterModel);
                    } else {
                        handleTemplateResult(result, waterModel);
                    }
                }

                @Override
                public void onAfterFailure(int errorCode, String message) {
                    super.onAfterFailure(errorCode, message);
                    String where = waterModel == null ? "" : waterModel.getWhereIsDoubleCoin();
                    if ("templateAgainBtn".equals(where) || "SignInTemplateAgainBtn".equals(where) || "H5Action".equals(where) || "FirstReadTemplateAgainBtn".equals(where) || "FirstLookTemplateAgainBtn".equals(where)) {
                        // A failure is wrapped in an Exception, so both handlers take their
                        // Throwable branch and report -8.
                        handleAgainResult(new Exception(message), waterModel);
                    } else {
                        handleTemplateResult(new Exception(message), waterModel);
                    }
                }
            });
        }
    }

    /**
     * Performs the same teardown as dismissAllDialogs, then passes the WebView to
     * BaseUtils.webViewDestroy.
     */
    public void destroy() {
        dismissSignInDialog();
        dismissTemplateDialog();
        cancelAdLoader();
        dismissRewardDialog();
        BaseUtils.webViewDestroy(webView);
    }

    /**
     * Web entry point. It sets dialogState to 1 and always marks the model for an ad with showType
     * 1. showType 2 forces the main_btn_double_coin tag and so requestDoubleGold; otherwise the
     * caller's tag and realDesc are used. adId goes only onto the model, not into the adId field.
     */
    public void startRewardFromWeb(String coinTitle, int goldType,
                                   String adId,
                                   int showType,
                                   String whereIsDoubleCoin,
                                   String realDesc,
                                   String filterIds) {
        this.coinTitle = coinTitle;
        this.goldType = goldType;
        this.extraId = filterIds;
        this.dialogState = 1;
        WaterModel waterModel = new WaterModel();
        waterModel.setAdId(adId);
        waterModel.setShowType(1);
        if (showType == 2) {
            waterModel.setWhereIsDoubleCoin("main_btn_double_coin");
        } else {
            waterModel.setWhereIsDoubleCoin(whereIsDoubleCoin);
            waterModel.setRealDesc(realDesc);
        }
        handleModel(waterModel, dialogState);
    }

    /**
     * Stores every template field for later replay by handleAgainResult, sets dialogState to 0,
     * and puts the type argument on the model as its ad id. showType is left as the WaterModel
     * constructor sets it, and handleModel loads an ad only when it is 1.
     */
    public void startRewardDialog(String type, String coinTitle, int goldType,
                                  String adId,
                                  String whereIsDoubleCoin,
                                  String filterIds,
                                  int coins, String showTip,
                                  String tipDelay) {
        this.coinTitle = coinTitle;
        this.goldType = goldType;
        this.adId = adId;
        this.extraId = filterIds;
        this.extraValue = coins;
        this.extraName = showTip;
        this.extraTag = tipDelay;
        this.dialogState = 0;
        WaterModel waterModel = new WaterModel(whereIsDoubleCoin);
        waterModel.setAdId(type);
        handleModel(waterModel, dialogState);
    }

    public void setRewardCallback(RewardCallback callback) {
        this.callback = callback;
    }

    //after task
    public void showCoinDialog(String content, String title, String desc) {
        this.coinTitle = title;
        // desc replaces extraId, which the H5Action branch parses later.
        this.extraId = desc;

        dismissSignInDialog();
        dismissTemplateDialog();
        cancelAdLoader();

        // A coin dialog that is already showing stays as it is, and the new content is dropped. A
        // hidden instance is reused through setup, so its listeners are attached only once.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        if (rewardDialog == null) {
            rewardDialog = new AfterTaskDialog(activity, content, style, title);
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissSignInDialog();
                    dismissTemplateDialog();
                    cancelAdLoader();

                    // A null field means the dialog was already torn down through
                    // dismissRewardDialog, so nothing is reported.
                    if (rewardDialog == null) {
                        return;
                    }
                    if (afterDismissListener != null) {
                        afterDismissListener.onDismiss(rewardDialog);
                    }

                    // The result goes to the host's listener, the page as kind 2, and
                    // RewardCallback with -10, and then everything is torn down.
                    int result = rewardDialog.getResult();
                    if (afterDismissCallback != null) {
                        afterDismissCallback.onAfterDismissed(result, "after");
                    }
                    notifyDismissed(2, result);
                    if (callback != null) {
                        callback.onRewardFinished(dialogState, -10);
                    }
                    dismissAllDialogs();
                }
            });
            rewardDialog.setDialogListener(dialogListener);
            rewardDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // dialogState becomes 2 only once the dialog is actually on screen, not when
                    // showCoinDialog is called.
                    dialogState = 2;
                    notifyShown(2);
                    if (afterShowListener != null) {
                        afterShowListener.onShow(dialog);
                    }
                }
            });
        } else {
            rewardDialog.setup(content, style, title);
        }
        // show is skipped for a finishing activity, but the instance is kept for reuse.
        if (activity != null && !activity.isFinishing()) {
            rewardDialog.show();
        }
    }

    //template
    public void showTemplateDialog(String message, String title, int goldType, String adId,
                                   String filterIds,
                                   int coins, String showTip,
                                   String tipDelay) {
        this.coinTitle = title;
        this.goldType = goldType;
        this.adId = adId;
        this.extraId = filterIds;
        this.extraValue = coins;
        this.extraName = showTip;
        this.extraTag = tipDelay;

        dismissSignInDialog();
        cancelAdLoader();

        // A visible coin dialog blocks the template. Otherwise any hidden coin dialog is
        // discarded, and a template that is already showing is not rebound to the new text.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        dismissRewardDialog();
        if (templateDialog != null && templateDialog.isShowing()) {
            return;
        }
        if (templateDialog == null) {
            templateDialog = new DoubleCoinDialog(activity, message, style, title, coins, showTip, tipDelay);
            templateDialog.setCallback(templateListener);
            templateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Entering state 1 closes the sign-in and coin dialogs and any loader, which
                    // keeps the dialogs exclusive.
                    dialogState = 1;
                    dismissSignInDialog();
                    dismissRewardDialog();
                    cancelAdLoader();
                    notifyShown(1);
                }
            });
            templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (templateDialog == null) {
                        return;
                    }
                    // coinCallback gets every result. Only a result of -1 ends the flow, with -1;
                    // other results leave the flow to the dialog's own callbacks, such as
                    // templateListener.
                    int result = templateDialog.getResult();
                    notifyDismissed(1, result);
                    if (coinCallback != null) {
                        coinCallback.onCoinGained(templateDialog.getResult());
                    }
                    if (result == -1) {
                        if (callback != null) {
                            callback.onRewardFinished(dialogState, -1);
                        }
                        dismissAllDialogs();
                    }
                }
            });
        } else {
            templateDialog.setup(message, style, title, coins, showTip, tipDelay);
        }
        if (activity != null && !activity.isFinishing()) {
            templateDialog.show();
        }
    }

    //sign in
    public void showSignInDialog(String message, String title, String button, final int gold, String adId,
                                 String where, String itemPrefix,
                                 int specialOpen,
                                 String locationAtSignIn,
                                 String openAdForSign) {
        // The button text becomes coinTitle, which later titles the coin or template dialog, and
        // gold becomes goldType.
        this.coinTitle = button;
        this.goldType = gold;
        this.adId = adId;
        this.extraId = itemPrefix;
        this.extraValue = specialOpen;
        this.extraName = locationAtSignIn;
        this.extraTag = openAdForSign;

        //template
        if (templateDialog != null && templateDialog.isShowing()) {
            // The template and coin dialogs both outrank sign-in. If either is visible, the call
            // returns after updating the fields above and before anything is closed.
            return;
        }
        //reward
        if (rewardDialog != null && rewardDialog.isShowing()) {
            return;
        }
        //sign in
        dismissTemplateDialog();
        dismissRewardDialog();
        cancelAdLoader();
        // A sign-in dialog that is already showing is left as it is and is not rebound.
        if (signInDialog != null && signInDialog.isShowing()) {
            return;
        }
        if (signInDialog == null) {
            // The last constructor argument is 1 only for the SignInTemplateAgainBtn tag.
            signInDialog = new DoubleCoinDialog2(activity, title, message, style, button, where, "SignInTemplateAgainBtn".equals(where) ? 1 : 0);
            signInDialog.setItemPrefix(itemPrefix);
            signInDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dialogState = 0;
                    dismissTemplateDialog();
                    dismissRewardDialog();
                    cancelAdLoader();
                    notifyShown(0);
                }
            });
            signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (signInDialog == null) {
                        return;
                    }
                    // As with the template dialog, only a result of -1 finishes the flow; any
                    // other result is only reported to the page.
                    int result = signInDialog.getResult();
                    notifyDismissed(0, result);
                    if (result == -1) {
                        if (callback != null) {
                            callback.onRewardFinished(dialogState, -1);
                        }
                        dismissAllDialogs();
                    }
                }
            });
            // Lets the dialog start an ad through handleModel with the current dialogState.
            signInDialog.setAdLoader(signInListener);
        } else {
            signInDialog.bind(message, title, style, button, where);
        }
        if (activity != null && !activity.isFinishing()) {
            signInDialog.show();
        }
    }

    /**
     * Sets dialogState even when model is null. With showType 1, any previous loader is cancelled
     * and replaced by a new one that reports to this controller. Any other showType opens
     * ActWebActivity with the model's link and action id and starts no reward request.
     */
    public void handleModel(WaterModel model, int state) {
        dialogState = state;
        if (model == null) {
            return;
        }
        if (model.getShowType() == 1) {
            if (adLoader != null) {
                adLoader.cancel();
                adLoader = null;
            }
            adLoader = new AdLoader();
            adLoader.setListener(this);
            adLoader.load(activity, model);
        } else {
            activity.startActivity(ActWebActivity.createIntent(activity, model.getLinkUrl(), model.getActionId()));
        }
    }

    @Override
    public void onAdLoaded(WaterModel waterModel, int result) {
        // The requesting dialog is closed first: state 0 closes the sign-in and coin dialogs,
        // state 1 closes the sign-in and template dialogs, and state 2 closes nothing. The int
        // argument is not read.
        if (dialogState == 0) {
            dismissSignInDialog();
            dismissRewardDialog();
        } else if (dialogState == 1) {
            dismissSignInDialog();
            dismissTemplateDialog();
        }
        handleRewardClick(waterModel);
    }

    @Override
    public void onAdLoadError(String json) {
        // Forwards the ad id from AdLoader to the page's adFail; the flow is not ended here.
        ToastUtils.debugShow(activity, "广告加载error");
        notifyAdFail(json);
    }

    public void setAfterDismissListener(DialogInterface.OnDismissListener afterDismissListener) {
        this.afterDismissListener = afterDismissListener;
    }

    public void setAfterOnShowListener(DialogInterface.OnShowListener afterShowListener) {
        this.afterShowListener = afterShowListener;
    }

    /**
     * Receives the coin dialog's result with the type "after" each time that dialog closes.
     */
    public interface AfterDismissListener {
        void onAfterDismissed(int result, String type);
    }

    /**
     * Receives the template dialog's result each time it closes, whatever the value.
     */
    public interface CoinGainListener {
        void onCoinGained(int result);
    }

    /**
     * onRewardFinished gets the dialogState at that moment and a negative code: -1 for a dialog
     * closed with result -1, -6 for no gold amount, -7 for a double-gold failure, -8 for a
     * random-gold error, -9 for no positive amount, and -10 for a closed coin dialog.
     */
    public interface RewardCallback {
        void onRewardStart();

        void onRewardFinished(int state, int result);
    }
}
