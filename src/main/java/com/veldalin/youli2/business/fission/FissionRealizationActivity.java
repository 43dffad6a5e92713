/*
 * Withdrawal screen for a fission balance. On create it binds its views and listeners, then
 * loadWalletInfo fetches the account, fills in the balance, the bind status and the amount grid,
 * and selects the first option by simulating a click at position 0. Each grid click copies the
 * chosen option into selectedId, selectedMoney, selectedOption, withdrawFlag and identityFlag,
 * which requestWithdraw reads later. Submitting runs local checks, then a server count check, and
 * then either submits directly or first plays a reward video whose callback triggers the submit.
 * When the identity-binding screen returns OK, bindCompleted is set and the wallet is reloaded.
 */
package com.veldalin.youli2.business.fission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.StringUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.SubmitForwardOkVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.Vo.WalletAccountVo;
import com.veldalin.youli2.Vo.WalletBindTypeVo;
import com.veldalin.youli2.Vo.WalletForwardMoneyVo;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.activity.BindPaymentActivity;
import com.veldalin.youli2.activity.ForwardResultActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.util.VideoAdLoader;
import com.veldalin.youli2.view.MyGridView;
import com.veldalin.youli2.view.dialog.BalanceDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分红提现页面
 */
public class FissionRealizationActivity extends BaseBusinessActivity {

    private TextView balanceText;
    private View bindButton;
    private TextView bindStatusText;
    private View bindDoneView;
    private MyGridView moneyGrid;
    private View submitButton;
    private ImageView adVideoIcon;
    private TextView submitText;
    private View feeLayout;
    private TextView amountText;
    private TextView serviceChargeText;
    private TextView actualAmountText;

    /**
     * -1 means no option is chosen: requestWithdraw refuses to go on while it stays -1, and
     * refreshFeeDisplay hides the fee block.
     */
    private int selectedId = -1;
    private WalletForwardMoneyVo selectedOption = null;
    private String selectedMoney;
    /**
     * True when the selected option's identity type is "0"; only then can requestWithdraw send the
     * user to the identity-binding screen.
     */
    private boolean identityFlag = false;
    /**
     * Id of the last bind entry of type 2 found by loadWalletInfo; submitWithdraw sends it as
     * "id", and it stays -1 when no such entry exists.
     */
    private int bindId = -1;
    private WalletAccountVo walletAccount;
    /**
     * Raw balance string from the wallet response, compared with selectedMoney before submitting.
     */
    private String balance;
    private WithdrawOptionAdapter optionAdapter;
    /**
     * True means no reward video is in flight; it starts true and is reset to true in onCreate and
     * whenever an ad result arrives.
     */
    private AtomicBoolean adLoading = new AtomicBoolean(true);
    /**
     * Set after the binding screen returns OK, so the identity check in requestWithdraw does not
     * redirect the user a second time.
     */
    private boolean bindCompleted = false;
    /**
     * isWithdraw value of the selected option; an empty value or "0" blocks submission.
     */
    private String withdrawFlag;

    public static Intent createIntent(Context context) {
        return new Intent(context, FissionRealizationActivity.class);
    }

    /**
     * compareAndSet flips adLoading from true to false, so a second tap while an ad is loading
     * does nothing. The callback restores the flag and submits only when the reward was verified
     * or the ad was clicked; any other result leaves the withdrawal unsent.
     */
    private void showRewardVideo() {
        String rewardVideoAdId = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
        if (adLoading.compareAndSet(true, false)) {
            VideoAdLoader.loadAd(this, rewardVideoAdId, new AdCallback() {
                @Override
                public void onAdResult(String source, boolean rewardVerify, boolean isFailed, boolean isClicked) {
                    adLoading.set(true);
                    if (rewardVerify || isClicked) {
                        submitWithdraw();
                    }
                }
            });
        }
    }

    /**
     * Shows the amount, service charge and net amount for the selected option, where the net
     * amount is StringUtils.subtractBigDecimal(total, charge). For example, rmb "10" with a charge
     * of 0.5 shows the block because 10 > 0.5, while rmb "0.5" with the same charge hides it.
     */
    private void refreshFeeDisplay() {
        feeLayout.setVisibility(selectedOption != null && selectedId != -1 ? View.VISIBLE : View.GONE);
        if (selectedOption != null) {
            double serviceCharge = selectedOption.getServiceCharge();
            double totalAmount = 0;
            // A parse failure keeps the total at 0, which leads to the hiding branch below.
            try {
                totalAmount = Double.parseDouble(selectedOption.getRmb());
            } catch (Exception e) {

            }
            if (totalAmount > 0 && totalAmount > serviceCharge) {
                amountText.setText(StringUtils.keepTwoDecimalDigits(totalAmount, 2) + "元");
                serviceChargeText.setText(StringUtils.keepTwoDecimalDigits(serviceCharge, 2) + "元");
                double actualAmount = StringUtils.subtractBigDecimal(totalAmount, serviceCharge);
                actualAmountText.setText(StringUtils.keepTwoDecimalDigits(actualAmount, 2) + "元");
            } else {
                feeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The status text set here is also what requestWithdraw compares to decide whether binding is
     * missing.
     */
    private void setBindState(boolean bound) {
        if (bound) {
            bindStatusText.setText(getString(R.string.fission_wechat_bound));
            bindButton.setVisibility(View.GONE);
            bindDoneView.setVisibility(View.VISIBLE);
        } else {
            bindStatusText.setText(getString(R.string.fission_wechat_unbound));
            bindButton.setVisibility(View.VISIBLE);
            bindDoneView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the bind id and the selected option id to the withdraw endpoint. On success it opens
     * the result screen with the money and the server reply, returns RESULT_OK with the money and
     * finishes; on failure it only shows the message, so the user can try again.
     */
    private void submitWithdraw() {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("id", bindId);
        requestData.put("withdraw_id", selectedId);
        RetrofitRequest.INSTANCE.sendPostRequest("/share/withDraw/add/withdraw/rmb/new/share", requestData, new Subscriber<SubmitForwardOkVo>() {
            @Override
            public void onResult(SubmitForwardOkVo data) {
                showMessage("提交成功");
                Intent intent = new Intent(activity, ForwardResultActivity.class);
                intent.putExtra("money", selectedMoney);
                intent.putExtra("SubmitForwardOkVo", data);
                startActivity(intent);
                setResult(RESULT_OK, new Intent().putExtra("money", selectedMoney));
                finish();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                showMessage("提交失败:" + msg);
            }
        });
    }

    /**
     * Checks run in a fixed order and return at the first failure, each logging a click point with
     * its reason: banned user, no amount chosen, amount above balance, not bound, option already
     * used, then missing identity.
     */
    private void requestWithdraw() {
        UserVo personData = McnApplication.getInstance().getUserVo();
        BusyPointForClickVo point = BusyPointForClickVo.createBusyPointForClickVo();
        point.setReferer("withdraw_cash_fission");
        point.setButtonType("button_wallet_money_submit_fission");
        point.setSource("withdraw_cash_success");
        point.setItemName(selectedMoney);
        point.setItemId("selectedID:" + selectedId + ", userId:" + McnApplication.getInstance().getUserId());
        if (personData != null && personData.status != 0) {
            showMessage("您已被封禁，无权限提现！");
            point.setDes("用户封禁");
            point.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, point);
            return;
        }

        if (selectedId == -1) {
            showMessage("请选择提现金额！");
            point.setDes("没有选择金额");
            point.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, point);
            return;
        }
        // A true result from compareStringNumber(selectedMoney, balance) is treated as the amount
        // exceeding the balance, and the balance dialog is shown.
        if (StringUtils.compareStringNumber(selectedMoney, balance)) {
            new BalanceDialog(this).show();
            point.setDes("提现金额不能大于余额");
            point.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, point);
            return;
        }
        // Binding is judged from the displayed status text, so this check depends on setBindState
        // or loadWalletInfo having set it from the string resources.
        if (bindStatusText.getText().toString().equals(getString(R.string.fission_wechat_unbound))) {
            showMessage("请绑定微信！");
            point.setDes("没有选择提现方式");
            point.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, point);
            return;
        }
        if (TextUtils.isEmpty(withdrawFlag) || withdrawFlag.equals("0")) {
            showMessage("仅兑换一次！");
            point.setDes("仅能兑换一次");
            point.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(activity, point);
            return;
        }
        // Only options with identity type "0" need this check. The user is sent to binding when no
        // idCard is stored or the account allows changing the ID card, unless binding already
        // completed; onActivityResult matches request code 0.
        if (identityFlag) {
            if (personData != null
                    && (TextUtils.isEmpty(personData.idCard) || walletAccount.getIsModifyIdCard() > 0)
                    && !bindCompleted) {
                Intent intent = new Intent(activity, BindPaymentActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                return;
            }
        }

        // Asks the server whether this amount can still be withdrawn; only TRUE goes ahead, and a
        // null result takes the limit-reached branch.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("rmb", selectedMoney);
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/user/withdraw/count", requestData, new Subscriber<Boolean>() {
            @Override
            public void onResult(Boolean isOk) {
                if (Boolean.TRUE.equals(isOk)) {
                    if (selectedOption != null) {
                        if (selectedOption.isAdVideo()) {
                            point.setDes("满足提现条件, 需看激励视频");
                            showRewardVideo();
                        } else {
                            submitWithdraw();
                            point.setDes("提现成功");
                        }
                    }
                } else {
                    showMessage("此金额提现次数已达到上限");
                    point.setDes("提现次数达到上限");
                }
                // The point is logged after the branch so that its description reflects the
                // outcome; the submit description is recorded before the asynchronous submit
                // request returns.
                point.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, point);
            }
        });

    }

    /**
     * Both buttons route to onClick, and grid selection is handled inline.
     */
    protected void initListeners() {
        bindButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks for a missing or empty list before indexing by position; loadWalletInfo
                // also reaches this code through performItemClick(null, 0, 0).
                if (walletAccount != null && walletAccount.getList() != null
                        && !walletAccount.getList().isEmpty()
                        && walletAccount.getList().size() >= position
                        && walletAccount.getList().get(position) != null) {

                    // Clears the flag in both the wallet list and the adapter's list so that only
                    // the tapped option ends up selected; the adapter holds the same list object
                    // it received in loadWalletInfo.
                    for (int i = 0; i < walletAccount.getList().size(); i++) {
                        walletAccount.getList().get(i).setSelected(false);
                        optionAdapter.getItems().get(i).setSelected(false);
                    }

                    withdrawFlag = walletAccount.getList().get(position).getIsWithdraw();
                    optionAdapter.getItems().get(position).setSelected(true);
                    walletAccount.getList().get(position).setSelected(true);
                    selectedId = walletAccount.getList().get(position).getId();
                    selectedMoney = walletAccount.getList().get(position).getRmb();
                    selectedOption = walletAccount.getList().get(position);
                    adVideoIcon.setVisibility(selectedOption.isAdVideo() ? View.VISIBLE : View.GONE);
                    refreshFeeDisplay();
                    optionAdapter.notifyDataSetChanged();
                    // Identity type "0" marks options that need an ID card at submit time.
                    if ("0".equals(walletAccount.getList().get(position).getIdentityType())) {
                        identityFlag = true;
                    } else {
                        identityFlag = false;
                    }

                    BusyPointForClickVo point = BusyPointForClickVo.createBusyPointForClickVo();
                    point.setReferer("withdraw_cash_fission");
                    point.setButtonType("button_wallet_selected_money_fission");
                    point.setSource("withdraw_cash_fission");
                    point.setItemName(selectedMoney);
                    point.setItemId("selectedID:" + selectedId + ", userId:" + McnApplication.getInstance().getUserId());
                    point.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(activity, point);
                }
            }
        });
    }

    protected void initViews() {
        balanceText = findViewById(R.id.money);
        bindButton = findViewById(R.id.bindButton);
        bindStatusText = findViewById(R.id.bindStatus);
        bindDoneView = findViewById(R.id.bindDone);
        moneyGrid = findViewById(R.id.moneyGrid);
        submitButton = findViewById(R.id.submitButton);
        adVideoIcon = findViewById(R.id.ad_video_icon);
        submitText = findViewById(R.id.submitButtonText);
        feeLayout = findViewById(R.id.withdrawFeeLayout);
        amountText = findViewById(R.id.amountTv);
        serviceChargeText = findViewById(R.id.serviceChargeTv);
        actualAmountText = findViewById(R.id.actualAmountTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定支付信息返回后刷新
        if (requestCode == 0 && RESULT_OK == resultCode) {
            // Set before the reload so the next submit skips the binding redirect; the reload
            // resets the selection to the first option.
            bindCompleted = true;
            loadWalletInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Bind taps also log a click point, and submit taps run the full validation in
        // requestWithdraw.
        switch (v.getId()) {
            case R.id.bindButton:
                bindWechat();
                BusyPointForClickVo point = BusyPointForClickVo.createBusyPointForClickVo();
                point.setReferer("withdraw_cash_fission");
                point.setButtonType("button_wallet_bind_wx_fission");
                point.setSource("binding_wx");
                point.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, point);
                break;
            case R.id.submitButton:
                requestWithdraw();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_fission_realization);
        // Marks that no ad is in flight, so the first reward video can start.
        adLoading.set(true);
        setTitleText("分红提现");
        initViews();
        initListeners();

        loadWalletInfo();
    }

    private void bindWechat() {

    }

    /**
     * Runs on create and after a successful binding. The order matters: the adapter must be set
     * before performItemClick selects position 0, and refreshFeeDisplay runs last so it reflects
     * that selection.
     */
    protected void loadWalletInfo() {
        Map<String, Object> requestData = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/share/withDraw/user/withdraw/page/share", requestData, new Subscriber<WalletAccountVo>() {
            @Override
            public void onResult(WalletAccountVo data) {
                walletAccount = data;
                if (!TextUtils.isEmpty(data.getRmb())) {
                    balanceText.setText(data.getRmb());
                }
                balance = data.getRmb();
                // Any bind entry of type 2 marks the account as bound and records its id for
                // submitWithdraw; if several match, the last one wins.
                if (data.getBind() != null && data.getBind().size() > 0) {
                    for (int i = 0; i < data.getBind().size(); i++) {
                        if (data.getBind().get(i).getType() == 2) {
                            bindStatusText.setText(getResources().getString(R.string.fission_wechat_bound));
                            bindId = data.getBind().get(i).getId();
                            bindButton.setClickable(false);
                        }
                    }
                }
                UserVo personData = McnApplication.getInstance().getUserVo();
                // The bound state is then set again from the cached user's account, where an empty
                // value or the text "null" counts as unbound.
                setBindState(personData != null && !TextUtils.isEmpty(personData.account) && !"null".equalsIgnoreCase(personData.account));

                optionAdapter = new WithdrawOptionAdapter(FissionRealizationActivity.this.activity, data.getList());
                moneyGrid.setAdapter(optionAdapter);
                WalletForwardMoneyVo defaultOption = null;
                if (data.getList() != null && data.getList().size() > 0) {
                    defaultOption = data.getList().get(0);
                }
                if (defaultOption != null && adVideoIcon != null) {
                    adVideoIcon.setVisibility(defaultOption.isAdVideo() ? View.VISIBLE : View.GONE);
                }
                // Simulates a tap on the first option so it starts out selected; with an empty
                // list the guard in the click listener makes this do nothing.
                moneyGrid.performItemClick(null, 0, 0);

                // Zero means no withdrawal has been made today; any other value disables the
                // button for the day.
                if (data.getIs_withdraw_today() == 0) {
                    submitButton.setEnabled(true);
                    submitText.setText("立即提现");
                } else {
                    submitButton.setEnabled(false);
                    submitText.setText("今日已提现，明天再来哦~");
                    submitText.setAlpha(0.9f);
                }

                refreshFeeDisplay();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                showMessage("获取信息失败，请返回重试！");
            }
        });
    }

}
