/*
 * Shows the result of a submitted withdrawal and watches for it to complete. onCreate first fills
 * the amount, the expected arrival time and the method from the intent extras. It then starts a
 * MyTimeTask, given 10 * 1000, that runs checkWithdrawStatus. When the server answers true, the
 * success line, icon and text are switched and the timer is stopped. It also loads a list of ad
 * cards into a two-column grid, reloaded on resume after the activity has been stopped, and each
 * card click is routed by its action URL.
 */
package com.veldalin.youli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseConstants;
import com.dranero.util.DateUtils;
import com.dranero.util.MyTimeTask;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.dialog.ContinueTiXianDialog;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.MineAdConfigVo;
import com.veldalin.youli2.Vo.SubmitForwardOkVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.adapter.AdConfigAdapter;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.business.highreward.click.AdClickHandler;
import com.veldalin.youli2.business.wallet.WithdrawDayToSignActivity;
import com.veldalin.youli2.helper.ActivityHelper;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.step.StepPrefsHelper;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class ForwardResultActivity extends BaseBusinessActivity {

    @BindView(R.id.forward_result_money)
    TextView forward_result_money;

    @BindView(R.id.forward_result_way)
    TextView forward_result_way;

    @BindView(R.id.forward_success_time)
    TextView forward_success_time;

    @BindView(R.id.vw_forward_result_successLine)
    View vw_forward_result_successLine;

    @BindView(R.id.iv_forward_result_successLittleIcon)
    ImageView iv_forward_result_successLittleIcon;

    @BindView(R.id.tv_forward_result_successDes)
    TextView tv_forward_result_successDes;

    /**
     * Created in startPolling and stopped either by a true status answer or by onDestroy.
     */
    private MyTimeTask pollTimer;
    /**
     * Stays true from onCreate until onStop, so the first onResume does not repeat the card load
     * that onCreate already started.
     */
    private boolean isActive = true;

    private LinearLayout cardLayout;
    private RecyclerView cardRecyclerView;
    private AdConfigAdapter cardAdapter;

    /**
     * A single listener instance is attached to the adapter, so reused adapters keep routing
     * clicks through handleCardClick.
     */
    private final BaseListAdapter.OnRecyclerViewOptionListener cardClickListener = new BaseListAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemClick(View v, int position, MotionEvent event) {
            // The item is looked up by position in the current adapter contents; a null item is
            // ignored by handleCardClick.
            MineAdConfigVo item = (MineAdConfigVo) cardAdapter.getItem(position);
            handleCardClick(item);
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    };

    @Override
    public void onClick(View v) {
        // Only delegates, so click handling for this screen comes from the base class or the
        // anonymous listeners below.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forward_result);

        // 初始化卡片相关视图
        LinearLayout layout = findViewById(R.id.ll_forward_result_root);
        // Both card views are looked up here, not through the ButterKnife bindings. They may
        // be null, so every later use of cardLayout checks for null first.
        cardLayout = findViewById(R.id.ll_forward_result_cards);
        cardRecyclerView = findViewById(R.id.rv_forward_result_cards);
        // Reset here so that a recreated activity again skips the reload in its first onResume.
        isActive = true;
        // Asynchronous: the card section is shown or hidden only when the response or failure
        // arrives.
        loadCardList();

        setTitleText("提现中");
        bindResultInfo();

        // Logs a click event for the sign button before opening WithdrawDayToSignActivity.
        findViewById(R.id.tv_forward_result_to_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("withdraw_cash_success");
                busyPointForClickVo.setSource("page_withdraw_day_to_sign");
                busyPointForClickVo.setButtonType("button_withdraw_success_to_sign");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(getApplicationContext(), busyPointForClickVo);
                startActivity2(WithdrawDayToSignActivity.class);
            }
        });
        showPopTip();
        // Started last, after the views are bound and filled, so the first status answer can
        // update them.
        startPolling();
    }

    /**
     * Called by the timer task and by onRestart, and posts an empty parameter map. Because the
     * timer runs it away from the main thread, the view update is posted with runOnUiThread.
     */
    private void checkWithdrawStatus() {
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/withdrawStatus", new HashMap<>(), new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // A null result is treated the same as false.
                if (Boolean.TRUE.equals(success)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWithdrawSuccessUi();
                        }
                    });
                    // Once a true answer arrives, no further timed checks run, but onRestart can
                    // still trigger a single check.
                    stopPolling();
                }
            }
        });
    }

    private void loadCardList() {
        RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising/withdraw/cardList", new HashMap<>(), new Subscriber<List<MineAdConfigVo>>() {
            @Override
            public void onResult(List<MineAdConfigVo> result) {
                // The response can arrive after the user left, so a finishing activity's views are
                // not touched.
                if (isFinishing()) return;
                // A null list hides the section here; an empty list is hidden later by
                // showCardList.
                if (result == null) {
                    if (cardLayout != null) {
                        cardLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                showCardList(result);
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                // Any request failure hides the whole card section instead of leaving an empty
                // block.
                if (cardLayout != null) {
                    cardLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Has three routes. An action URL containing the special scheme string logs the click, calls
     * ActivityHelper.setupActivity and returns early. The source "mcn" goes through
     * openCardAction, and anything else jumps with a "taskId" extra. The last two routes log the
     * same click event after jumping. String concatenation turns a null action id into the item id
     * "null".
     */
    private void handleCardClick(MineAdConfigVo vo) {
        if (vo == null)
            return;
        // Uses contains rather than equality, so extra query text around the string still matches.
        if (!TextUtils.isEmpty(vo.getActionUrl()) && vo.getActionUrl().contains("zouluyouli://YuYueTuiCpa?Login=1")) {
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_forward_result");
            busyPointForClickVo.setSource("page_forward_result");
            busyPointForClickVo.setItemId(vo.getActionId() + "");
            busyPointForClickVo.setItemName(vo.getAdEnterName());
            busyPointForClickVo.setButtonType("button_forward_result_card");
            busyPointForClickVo.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
            ActivityHelper.setupActivity(this);
            return;
        }

        if ("mcn".equals(vo.getSource())) {
            openCardAction(vo);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", vo.getActionId());
            JumpUtils.jumpWithExtras(this, vo.getActionUrl(), bundle);
        }
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setReferer("page_forward_result");
        busyPointForClickVo.setSource("page_forward_result");
        busyPointForClickVo.setItemId(vo.getActionId() + "");
        busyPointForClickVo.setItemName(vo.getAdEnterName());
        busyPointForClickVo.setButtonType("button_forward_result_card");
        busyPointForClickVo.setPageClazz(getClass());
        BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
    }

    /**
     * 首次提现弹出继续提现弹窗，否则记录插屏弹窗提示的日期和用户
     */
    private void showPopTip(){
        // The flag defaults to TRUE, so the dialog shows on the first call ever. The flag is
        // written false before the dialog shows, so it appears only once.
        boolean isFirstTiXian = SharedPreferencesUtils.getBoolean("isFirstTiXian", Boolean.TRUE);
        if(isFirstTiXian){
            SharedPreferencesUtils.putBooleanWithApply("isFirstTiXian", Boolean.FALSE);
            showContinueTiXianDialog();
        }else{
            // The date marker below is written only when an ad id for "rewardInterstitialAd" is
            // configured.
            String adId = RewardAdConfigManager.getInstance().getAdId("rewardInterstitialAd");
            if (!TextUtils.isEmpty(adId)) {
                String lastTip = (String) StepPrefsHelper.get(activity, "mine_interstitial_pop_tip", "");
                String date = StringUtils.getDateString4(System.currentTimeMillis());
                // The stored value is the date string, "_" and the user id. It is rewritten only
                // when that text differs, so at most once per day per user, or again when the user
                // changes.
                if (TextUtils.isEmpty(lastTip) || !lastTip.equals(date + "_" + McnApplication.getInstance().getUserId())){
                    StepPrefsHelper.put(activity, "mine_interstitial_pop_tip", date + "_" + McnApplication.getInstance().getUserId());
                }
            }
        }
    }

    /**
     * Hides the section for a null or empty list, or when checkChannelSwitch is true. Otherwise it
     * shows the section and builds a two-column GridLayoutManager. The adapter is created on the
     * first call and reused with replaceItems on later reloads.
     */
    private void showCardList(List<MineAdConfigVo> list) {
        if (cardLayout == null)
            return;
        if (list != null && list.size() > 0) {
            if (McnApplication.getInstance().checkChannelSwitch()) {
                if (cardLayout != null) {
                    cardLayout.setVisibility(View.GONE);
                }
                return;
            }
            cardLayout.setVisibility(View.VISIBLE);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            cardRecyclerView.setLayoutManager(layoutManager);

            if (cardAdapter == null) {
                cardAdapter = new AdConfigAdapter(activity, list);
                cardAdapter.setOnRecyclerViewOptionListener(cardClickListener);
            } else {
                cardAdapter.replaceItems(list);
            }
            // setAdapter is called on every reload, together with the fresh layout manager above.
            cardRecyclerView.setAdapter(cardAdapter);
        } else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    private void startPolling() {
        // Each call creates a new timer; the only call is in onCreate, so a single timer exists
        // per activity instance.
        pollTimer = new MyTimeTask(10 * 1000, new TimerTask() {
            @Override
            public void run() {
                checkWithdrawStatus();
            }
        });
        pollTimer.start();
    }

    private void showContinueTiXianDialog(){
        ContinueTiXianDialog dialog = new ContinueTiXianDialog(this);
        dialog.setCallBack(new ContinueTiXianDialog.CallBack() {
            @Override
            public void calback(String type) {
                // Only the "tixian" callback type does anything: it opens MainActivity on tab
                // index 1.
                if("tixian".equals(type)){
                    startActivity(MainActivity.createTabJumpIntent(ForwardResultActivity.this,1,""));
                }
            }
        });
        dialog.show();
    }

    private void stopPolling() {
        // Does nothing if the timer was never created, and swallows exceptions from stop so that
        // onDestroy and the status callback continue.
        try {
            if (pollTimer != null) {
                pollTimer.stop();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showWithdrawSuccessUi() {
        // Runs from a posted Runnable, so the activity may already be finishing when it executes.
        if (isFinishing())
            return;
        vw_forward_result_successLine.setBackgroundColor(getResources().getColor(com.dranero.view.R.color.c_e66));
        iv_forward_result_successLittleIcon.setImageResource(R.mipmap.ic_forward_result_success_right_green);
        tv_forward_result_successDes.setText("微信到账成功");
        tv_forward_result_successDes.setTextColor(getResources().getColor(com.dranero.view.R.color.c_e66));
    }

    private void gotoLogin() {
        Intent in = LoginHomeActivity.newIntent(this, "page_forward_result", 0);
        // Opens the login screen with referrer "page_forward_result" and request code 9010.
        startActivityForResult(in, 9010);
    }

    /**
     * Handles http URLs and other URLs separately, and skips a missing URL. Http URLs open the ad
     * page when a "third_ad_id" parameter is present, or a web page otherwise. Other URLs
     * containing "KK" open the ACTION_KANKAN page, and all others go through JumpUtils. Both the
     * http branch and the "KK" branch require isNewUser to be true; otherwise they open login
     * instead.
     */
    private void openCardAction(MineAdConfigVo vo) {
        if (vo == null || TextUtils.isEmpty(vo.getActionUrl()))
            return;

        String actionUrl = vo.getActionUrl();
        if (actionUrl.startsWith("http")) {
            if (McnApplication.getInstance().isNewUser()) {
                String advertId = JumpUtils.getUrlParam(actionUrl, "third_ad_id");
                if (!TextUtils.isEmpty(advertId)) {
                    AdClickHandler.openAdPage(this, advertId, actionUrl);
                } else {
                    startActivity(ActWebActivity.createIntent(this, actionUrl, vo.getActionId()));
                }
            } else {
                gotoLogin();
            }
        } else {
            if (actionUrl.contains("KK")) {
                if (McnApplication.getInstance().isNewUser()) {
                    startActivity(ActWebActivity.createIntent(this, BaseConstants.ACTION_KANKAN, vo.getActionId()));
                } else {
                    gotoLogin();
                }
            } else {
                JumpUtils.jumpWithExtras(this, actionUrl, null);
            }
        }
    }

    /**
     * Reads the "money" extra. An amount of 50.0 or more gives an expected time three days ahead,
     * and anything lower gives one day ahead. For example, "49.99" gives one day and "50" gives
     * three days. A missing or non-numeric amount makes parseDouble throw, which falls back to
     * three days and "0.00元".
     */
    protected void bindResultInfo() {
        SubmitForwardOkVo submitForwardOkVo = (SubmitForwardOkVo) getIntent().getSerializableExtra("SubmitForwardOkVo");
        String money = getIntent().getStringExtra("money");
        double rmb;
        String time;
        String moneyText;
        try {
            rmb = Double.parseDouble(money);
            if (rmb >= 50.0) {
                time = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            } else {
                time = DateUtils.plusDay(1, DateUtils.DATE_FORMAT_MONTH_24H);
            }
            moneyText = StringUtils.keepTwoDecimalDigits(rmb, 2) + "元";
        } catch (Exception e) {
            time = DateUtils.plusDay(3, DateUtils.DATE_FORMAT_MONTH_24H);
            moneyText = "0.00元";
        }
        forward_result_money.setText(moneyText);
        // A non-empty time from the server's SubmitForwardOkVo takes precedence over the locally
        // computed estimate.
        if (submitForwardOkVo != null && !TextUtils.isEmpty(submitForwardOkVo.getTime())) {
            forward_success_time.setText(submitForwardOkVo.getTime());
        } else {
            forward_success_time.setText(time);
        }
        forward_result_way.setText(getString(R.string.session_settle));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the default back handling started in
        // super.onKeyDown is not begun for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its task does not keep sending status requests after the screen is
        // destroyed.
        stopPolling();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Gives an immediate status check on return to the screen instead of waiting for the next
        // timer run.
        checkWithdrawStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive is false only after onStop, so cards are refreshed when the user comes back,
        // not on the initial resume.
        if (!isActive) {
            loadCardList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity as having left the screen, which the next onResume reads.
        isActive = false;
    }

}
