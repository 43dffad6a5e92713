/*
 * Shows the daily sign-in grid and, when the data contains any, a grid of reward boxes, both
 * filled from the SignInNewObj passed in. Tapping the current day (backgroundType 3) or the
 * sign-in image starts a single sign-in flow guarded by canRequest. In that flow, checkRewardVideo
 * chooses between posting the sign-in directly and going through requestRewardVideo, and
 * requestSignIn's response closes the dialog and reports to SignInListener. A box tap either
 * claims an award, which shows a CoinRewardDialog and refetches the data, or toggles that box's
 * tip. Every tap and the show itself are tracked.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.PLog;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.SignInBoxtemVo;
import com.veldalin.youli2.Vo.SignInNewItemVo;
import com.veldalin.youli2.Vo.SignInNewObj;
import com.veldalin.youli2.Vo.SignInVo;
import com.veldalin.youli2.activity.MineActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.adapter.GridSpacingItemDecoration;
import com.veldalin.youli2.adapter.SignInBoxAdapter;
import com.veldalin.youli2.adapter.SignInNewAdapter;
import com.veldalin.youli2.util.DialogUtils;
import com.veldalin.youli2.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 签到弹框
 */
public class SignInDialog extends Dialog implements View.OnClickListener {
    /**
     * Gate for the sign-in flow. A tap takes it with compareAndSet(true, false), and it goes back
     * to true only when the video limit is hit or when requestSignIn's request succeeds or fails,
     * so taps made in between are ignored.
     */
    private final AtomicBoolean canRequest = new AtomicBoolean(true);
    private FragmentActivity activity;
    /**
     * Today's date in the default locale, formatted once in the constructor. Appended to the user
     * id, it forms the SharedPreferences key that checkRewardVideo reads, so the key keeps the
     * construction day for as long as the dialog lives.
     */
    private String dateText;
    private SignInNewObj signInData;
    private SignInNewAdapter signInAdapter;
    private SignInBoxAdapter boxAdapter;
    /**
     * Time of the previous tracked reward-video call. It starts at 0, so the first tracked gap
     * equals the current epoch time in milliseconds.
     */
    private long lastClickTime;
    /**
     * requestSignIn posts only while this is true, and each caller sets it just before calling.
     */
    private boolean needSignInRequest = false;
    /**
     * Loading dialog shown around the requests. requestSignIn replaces it with its own, which that
     * request's callbacks close.
     */
    private LoadingDialog rewardBoxDialogRef;
    /**
     * Second gate, taken only inside requestRewardVideo. Every path that takes it also releases it
     * before returning, so it only blocks re-entry during that one call.
     */
    private final AtomicBoolean rewardRequesting = new AtomicBoolean(true);
    protected AtomicBoolean rewardPending = new AtomicBoolean(false);
    /**
     * Last ACTION_DOWN on the sign-in image. It is attached to the click tracking event because
     * onClick receives no MotionEvent of its own.
     */
    private MotionEvent lastTouchEvent;
    private String itemName;
    private SignInListener signInListener;


    public SignInDialog(FragmentActivity activity, SignInNewObj mSignInData, String referer, String
            source, String itemName) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.itemName = itemName;
        this.signInData = mSignInData;
        setContentView(R.layout.dialog_sign_in);
        setCanceledOnTouchOutside(true);
        RecyclerView rv_sign_in_list = findViewById(R.id.rv_sign_in_list);
        RecyclerView rv_sign_in_box_list = findViewById(R.id.rv_sign_in_box_list);
        ImageView iv_sign_in = findViewById(R.id.iv_sign_in);
        GlideLoadUtils.getInstance().glideLoadGif(activity, R.mipmap.sign_in_icon, iv_sign_in);
        iv_sign_in.setVisibility(View.GONE);
        iv_sign_in.setOnClickListener(this);
        iv_sign_in.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchEvent = event;
                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // onClick.
                return false;
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this);
        iv_sign_in.setVisibility(View.VISIBLE);
        // Seven columns per row, so indices 0–6 fill the first row; the scroll step below relies
        // on this.
        rv_sign_in_list.setLayoutManager(new GridLayoutManager(activity, 7));
        int spacing = UnitConvertUtils.dip2px(activity, 5);
        rv_sign_in_list.addItemDecoration(new GridSpacingItemDecoration(spacing, spacing, false));

        signInAdapter = new SignInNewAdapter(activity, signInData.getSignInList());
        signInAdapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {
                // Highlights the first type-3 item whichever day was tapped, even when the tapped
                // item itself starts nothing.
                highlightFirstReward();
                SignInNewItemVo item = signInAdapter.getItem(position);
                if (item != null)
                {
                    // Only a backgroundType 3 item starts the flow; a tap on any other day only
                    // triggers the highlight.
                    if (item.getBackgroundType() == 3){
                        if (canRequest.compareAndSet(true, false))
                        {
                            // Sets MineActivity's skip flag before the flow starts;
                            // requestSignIn's failure path clears it again.
                            if (SignInDialog.this.activity instanceof MineActivity)
                            {
                                ((MineActivity)SignInDialog.this.activity).setSkipNextSignInCheck(true);
                            }
                            checkRewardVideo();

                            BusyPointForClickVo busyPointForClickVo =
                                    BusyPointForClickVo.createBusyPointForClickVo();
                            busyPointForClickVo.setReferer("page_dialog_sign_in");
                            busyPointForClickVo.setSource("page_reward_video");
                            // The item id is 1-based, so a tap at position 0 records "1".
                            busyPointForClickVo.setItemId((position+1) + "");
                            busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                            busyPointForClickVo.setClickMotionEvent(event);
                            busyPointForClickVo.setButtonType("button_dialog_sign_in_day");
                            busyPointForClickVo.setPageClazz(SignInDialog.this.activity.getClass());
                            BuryingPointConstantUtils.buttonClick(
                                    SignInDialog.this.activity, busyPointForClickVo);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rv_sign_in_list.setAdapter(signInAdapter);
       // Scrolls to the first type-3 item beyond index 6, which is past the first row. For
       // example, with such an item at index 9 the list scrolls to position 9, while a type-3 item
       // only at index 3 causes no scroll.
       for (int i = 0 ; i < signInData.getSignInList().size() ; i++) {
           SignInNewItemVo item = signInData.getSignInList().get(i);
           if (item.getBackgroundType() == 3 && i > 6){
               rv_sign_in_list.scrollToPosition(i);
               break;
           }
       }

        // The box grid gets an adapter only when the data has boxes. Otherwise boxAdapter stays
        // null, and refreshSignInData and toggleBoxTip check for that before using it.
        if (signInData.getBoxList() != null && signInData.getBoxList().size() > 0) {
            rv_sign_in_box_list.setLayoutManager(new GridLayoutManager(activity, 5));

            boxAdapter = new SignInBoxAdapter(activity, signInData.getBoxList());
            boxAdapter.setOnRecyclerViewOptionListener(new BaseListAdapter.OnRecyclerViewOptionListener() {
                @Override
                public void onItemClick(View view, int position, MotionEvent event) {
                    SignInBoxtemVo signInBoxtemVo = boxAdapter.getItem(position);
                    // openStatus 0 claims the box, passing its id as the goldType parameter; any
                    // other status toggles the box's tip instead. The click is tracked in both
                    // cases.
                    if (signInBoxtemVo.getOpenStatus() == 0)
                    {
                        requestBoxAward(signInBoxtemVo.getId(), position);
                    }else {
                        toggleBoxTip(position);
                    }

                    BusyPointForClickVo busyPointForClickVo =
                            BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_dialog_sign_in");
                    busyPointForClickVo.setSource("page_dialog_sign_in");
                    busyPointForClickVo.setItemId(signInBoxtemVo.getId() + "");
                    busyPointForClickVo.setItemName(signInBoxtemVo.getName());
                    busyPointForClickVo.setClickMotionEvent(event);
                    busyPointForClickVo.setButtonType("button_dialog_sign_in_box");
                    busyPointForClickVo.setPageClazz(SignInDialog.this.activity.getClass());
                    BuryingPointConstantUtils.buttonClick(SignInDialog.this.activity, busyPointForClickVo);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rv_sign_in_box_list.setAdapter(boxAdapter);
        }

        dateText = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Reports the index of the first item with backgroundType 3 to the listener, for example 4
     * when items 0–3 have other types. Nothing is reported when no such item exists or no listener
     * is set.
     */
    private void highlightFirstReward() {
        if (signInData != null && signInData.getSignInList() != null) {
            for (int i = 0; i < signInData.getSignInList().size(); i++) {
                SignInNewItemVo item = signInData.getSignInList().get(i);
                if (item.getBackgroundType() == 3) {
                    if (null != signInListener) {
                        signInListener.onItemHighlighted(i);
                    }
                    break;
                }
            }
        }
    }

    private void requestBoxAward(int goldType, final int originIndex) {
        Map<String, Object> signMap = new HashMap<>();
        signMap.put("goldType", String.valueOf(goldType));
        RetrofitRequest.INSTANCE.sendPostRequest("/mcn/signIn/signBoxAward", signMap,
                new Subscriber<Object>(){
            @Override
            public void onResult(Object o) {
                // The response is parsed as an integer gold amount. A positive amount shows a
                // CoinRewardDialog and refetches the grids, zero or less does nothing, and a
                // response that fails to parse is shown as a toast.
                if (o == null) return;
                try {
                    int gold = Integer.parseInt(o.toString());
                    if (gold > 0)
                    {
                        // 金币Dialog显示
                        CoinRewardDialog coinRewardDialog = new CoinRewardDialog(activity, gold + "");
                        coinRewardDialog.show();

                        refreshSignInData();
                    }
                } catch (Exception e) {
                    ToastUtils.show(activity, o.toString());
                }
            }
        });
    }

    /**
     * Runs the reward-video step. It returns early when the Activity is gone, and when
     * VideoAdManager reports the limit it reopens both gates and stops. For signInType 0, this
     * method rather than checkRewardVideo issues the sign-in request, and it then tracks the time
     * since the previous call.
     */
    private void requestRewardVideo(String key)
    {
        if (activity == null || activity.isFinishing()) return;
        if (rewardRequesting.compareAndSet(true, false)) {
            if (VideoAdManager.checkVideoLimit(activity))
            {
                rewardRequesting.set(true);
                canRequest.set(true);
                return;
            }
            if (signInData.getSignInType() == 0)
            {
                needSignInRequest = false;
                // This loading dialog is closed again a few lines down, before requestSignIn opens
                // its own.
                rewardBoxDialogRef = DialogUtils.showLoading(activity,
                        "正在加载" +
                                StringUtils.getSimpleStr("Before2"), true);
            }
            rewardPending.set(false);
            rewardRequesting.set(true);
            if (rewardBoxDialogRef != null) {
                DialogUtils.dismissLoading(rewardBoxDialogRef);
            }

            if (signInData.getSignInType() == 0)
            {
                needSignInRequest = true;
                requestSignIn();
            }

            BusyPointForClickVo busyPointForClickVo =
                    BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("my_page");
            busyPointForClickVo.setSource("page_reward_video");
            busyPointForClickVo.setButtonType("page_dialog_sign_in_for_video");
            busyPointForClickVo.setItemId("3");
            // The item name carries the gap since the previous tracked call in milliseconds; calls
            // at 1000 and 4000 record "3000".
            busyPointForClickVo.setItemName((System.currentTimeMillis() - lastClickTime) + "");
            busyPointForClickVo.setPageClazz(activity.getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);

            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Refetches all sign-in data and pushes the new day and box lists into the existing adapters.
     * A null response keeps the current data.
     */
    private void refreshSignInData() {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/mcn/signIn/client/select/info", map, new Subscriber<SignInNewObj>() {
            @Override
            public void onResult(SignInNewObj signInNewObj) {
                if (signInNewObj != null) {
                    signInData = signInNewObj;
                    if (null != signInAdapter) {
                        signInAdapter.setItems3(signInData.getSignInList());
                        signInAdapter.notifyDataSetChanged();
                    }
                    if (null != boxAdapter) {
                        boxAdapter.setItems2(signInData.getBoxList());
                        boxAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void toggleBoxTip(int position) {
        if (signInData != null && signInData.getBoxList() != null) {
            // Flips the tip flag of the box at this position in signInData's list, then redraws
            // the whole box grid.
            signInData.getBoxList().get(position).setShowTipView(!signInData.getBoxList().get(position).isShowTipView());
            RecyclerView.Adapter adapter = boxAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the sign-in only when needSignInRequest is set. Success and failure both reopen
     * canRequest, dismiss this dialog and close the loading dialog. Success passes a non-null
     * SignInVo to onSignInSuccess. Failure also clears MineActivity's skip flag, shows a non-empty
     * error as a toast and calls onSignInFailed.
     */
    private void requestSignIn() {
        if (needSignInRequest) {
            //请求签到接口
            rewardBoxDialogRef = DialogUtils.showLoading(activity, "正在加载" +
                    StringUtils.getSimpleStr("Before1"), true);
            HashMap<String, Object> map = new HashMap<>();
            RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/task/signV1", map, new Subscriber<SignInVo>() {
                @Override
                public void onResult(SignInVo signInVo) {
                    PLog.pi("*******onNext*******" + signInVo);
                    canRequest.set(true);
                    dismiss();
                    if (signInVo != null && null != signInListener) {
                        signInListener.onSignInSuccess(signInVo);
                    }
                    if (rewardBoxDialogRef != null) {
                        DialogUtils.dismissLoading(rewardBoxDialogRef);
                    }
                }

                @Override
                public void onAfterFailure(int errorCode, String errorInfo) {
                    super.onAfterFailure(errorCode, errorInfo);
                    canRequest.set(true);
                    if (SignInDialog.this.activity instanceof MineActivity) {
                        ((MineActivity) activity).setSkipNextSignInCheck(false);
                    }
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.show(activity, errorInfo);
                    }
                    dismiss();
                    if (null != signInListener) {
                        signInListener.onSignInFailed();
                    }
                    if (rewardBoxDialogRef != null) {
                        DialogUtils.dismissLoading(rewardBoxDialogRef);
                    }
                }
            });
        }
    }

    /**
     * If the per-user flag for today's date is stored as true, the sign-in is posted straight
     * away. Otherwise a signInType other than 0 posts it here before the reward-video step, and
     * for type 0 the post happens inside requestRewardVideo. Each path therefore sends one sign-in
     * request, unless a finishing Activity or, for type 0, the video limit stops
     * requestRewardVideo first.
     */
    private void checkRewardVideo() {
        if (SharedPreferencesUtils.getBoolean(McnApplication.getInstance().getUserId() + dateText, false)) {
            needSignInRequest = true;
            requestSignIn();
        }
        else {
            if (signInData.getSignInType() != 0)
            {
                needSignInRequest = true;
                requestSignIn();
            }
            requestRewardVideo(RewardAdConfigManager.getInstance().getAdId
                    ("rewardVideoAdNoCache"));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign_in:
                highlightFirstReward();
                // Uses the same gate and flow as a type-3 day tap. The tracked item is the first
                // type-3 day found by the scan, recorded with its 1-based index; if there is none,
                // nothing is tracked.
                if (canRequest.compareAndSet(true, false)) {
                    if (activity instanceof MineActivity)
                    {
                        ((MineActivity)activity).setSkipNextSignInCheck(true);
                    }
                    checkRewardVideo();
                    if (signInData != null && signInData.getSignInList() != null && !signInData.getSignInList().isEmpty()) {
                        for (int i = 0; i < signInData.getSignInList().size(); i++) {
                            SignInNewItemVo item = signInData.getSignInList().get(i);
                            if (item.getBackgroundType() == 3) {
                                BusyPointForClickVo busyPointForClickVo =
                                        BusyPointForClickVo.createBusyPointForClickVo();
                                busyPointForClickVo.setReferer("page_dialog_sign_in");
                                busyPointForClickVo.setSource("page_reward_video");
                                busyPointForClickVo.setClickMotionEvent(lastTouchEvent);
                                busyPointForClickVo.setItemId(String.valueOf(i + 1));
                                busyPointForClickVo.setItemName(StringUtils.getLocalFormatData());
                                busyPointForClickVo.setButtonType("button_dialog_sign_in");
                                busyPointForClickVo.setPageClazz(activity.getClass());
                                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Tracking runs only after super.show(), so the view-show event follows the dialog being
        // shown.
        super.show();

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("page_dialog_sign_in");
        busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
        busyPointForViewShow.setItemName(itemName);

        busyPointForViewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
    }

    public void setSignInListener(SignInListener signInListener) {
        this.signInListener = signInListener;
    }

    /**
     * Implemented by the host to receive the highlighted index, the sign-in result and sign-in
     * failure. Each callback is skipped while no listener is set.
     */
    public interface SignInListener {
        void onSignInSuccess(SignInVo signInVo);
        void onItemHighlighted(int position);
        void onSignInFailed();
    }

}
