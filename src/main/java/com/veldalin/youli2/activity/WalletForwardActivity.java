/*
 * Runs the cash withdrawal screen. It loads the withdrawal page data and a list of quick tasks,
 * then fills a grid of amount options. Tapping a grid cell stores the chosen item in shared fields
 * (account, selectedMoneyVo, withdrawId, selectedMoney, redirectUrl, adIds, taskReached) and
 * redraws the task progress area. The submit tap reads those fields in trySubmit, which runs
 * ordered checks and then asks the server whether the amount is allowed. After that it either
 * plays a reward video or goes straight to submitWithdraw. Opening a task or link sets
 * needRefresh, so onResume reloads the page when the user comes back.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.Des3Utils;
import com.dranero.util.DeviceUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.SubmitForwardOkVo;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.Vo.WalletAccountVo;
import com.veldalin.youli2.Vo.WalletForwardMoneyVo;
import com.veldalin.youli2.Vo.WalletQuickTaskVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.adapter.WalletForwardMoneyAdapter;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.util.VideoAdLoader;
import com.veldalin.youli2.util.navigation.JumpUtils;
import com.veldalin.youli2.view.MyGridView;
import com.veldalin.youli2.view.dialog.BalanceDialog;
import com.veldalin.youli2.view.dialog.QuickTaskDialog;
import com.veldalin.youli2.view.dialog.TaskPromptDialog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 现金提现界面
 * */
public class WalletForwardActivity extends BaseBusinessActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, QuickTaskDialog.QuickTaskListener {

    @BindView(R.id.get_forward_alipay_btn)
    RadioButton get_forward_alipay_btn;
    @BindView(R.id.get_forward_wechat_btn)
    RadioButton get_forward_wechat_btn;
    @BindView(R.id.get_forward_ali_bind)
    TextView get_forward_ali_bind;
    @BindView(R.id.get_forward_wechat_bind)
    TextView get_forward_wechat_bind;
    @BindView(R.id.get_forward_money)
    TextView get_forward_money;
    @BindView(R.id.get_forward_gridview)
    MyGridView get_forward_gridview;

    @BindView(R.id.get_forward_alipay_layout)
    LinearLayout get_forward_alipay_layout;
    @BindView(R.id.get_forward_wechat_layout)
    LinearLayout get_forward_wechat_layout;

    @BindView(R.id.ll_forward_submit)
    ViewGroup ll_forward_submit;
    @BindView(R.id.get_forward_submit)
    TextView get_forward_submit;

    @BindView(R.id.ll_wx_layout)
    LinearLayout ll_wx_layout;

    @BindView(R.id.iv_coupon)
    ImageView iv_coupon;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BindView(R.id.get_forward_rules_ly)
    LinearLayout get_forward_rules_ly;
    @BindView(R.id.get_forward_money_tips)
    TextView get_forward_money_tips;
    @BindView(R.id.get_forward_task_gold)
    TextView get_forward_task_gold;
    @BindView(R.id.get_forward_task_btn)
    TextView get_forward_task_btn;
    @BindView(R.id.get_forward_task_desc)
    TextView get_forward_task_desc;

    @BindView(R.id.get_forward_progress_bar)
    ProgressBar get_forward_progress_bar;
    @BindView(R.id.get_forward_progress_layout)
    RelativeLayout get_forward_progress_layout;

    @BindView(R.id.iv_forward_submit)
    ImageView iv_forward_submit;

    @BindView(R.id.view_act_getForward_line)
    View view_act_getForward_line;

    /**
     * Withdrawal page data from the server. It stays null until loadWithdrawPage gets a reply, and
     * onClick and the grid listener both return early while it is null.
     */
    WalletAccountVo account;

    /**
     * Holds the rmb text of the grid item chosen last. It is logged with clicks and passed on to
     * the result screen.
     */
    String selectedMoney;
    String withdrawFlag;
    String redirectUrl;
    /**
     * Stays -1 until a grid item is chosen, and trySubmit treats -1 as no amount chosen.
     */
    int withdrawId = -1;
    /**
     * Id of the bind entry whose type is 2 in account.getBind(). It stays -1 when no such entry
     * exists and is sent as-is by submitWithdraw.
     */
    int wechatBindId = -1;
    /**
     * Balance text taken from the launching intent's money extra or from loadAccount. trySubmit
     * compares it against selectedMoney.
     */
    private String balance;
    /**
     * Set to true only when the selected item's gold progress reaches its task gold. Every grid
     * selection resets it to false, so items with a coupon image or no remark leave it false.
     */
    private boolean taskReached = false;
    WalletForwardMoneyAdapter adapter;
    /**
     * Link from the backJump extra that finish() opens. It is cleared after a successful submit so
     * finish() does not follow it.
     */
    private String backJumpUrl;
    private ImageView highRewardIcon;

    /**
     * 是否需要身份认证
     */
    private boolean needIdentity = false;
    /**身份认证是否已通过*/
    private boolean identityBound = false;
    /**返回当前界面时是否需要刷新*/
    private boolean needRefresh;
    /**当前选择金额对应任务的adID**/
    private String adIds;
    /**当前选择的提现钱数Vo**/
    private WalletForwardMoneyVo selectedMoneyVo = null;

    /**快速赚钱任务列表**/
    private List<WalletQuickTaskVo> quickTasks;

    /**标识能否拉取广告*/
    private AtomicBoolean adIdle = new AtomicBoolean(true);

    /**
     * 加载用户余额账户信息
     * */
    private void loadAccount(){
        // When nobody is logged in nothing is requested, and the balance view keeps whatever text
        // it already has.
        if(!McnApplication.getInstance().isLogin()){
            return ;
        }
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/account", new HashMap<String, Object>(), new Subscriber<WalletAccountVo>(){
            @Override
            public void onResult(WalletAccountVo data) {
                // The reply can arrive after the screen starts closing, so it is dropped then. A
                // null reply or an empty rmb value keeps the previous balance.
                if(isFinishing())
                    return ;
                if(data==null || TextUtils.isEmpty(data.getRmb()))
                    return ;
                balance = data.getRmb();
                if(get_forward_money!=null){
                    get_forward_money.setText(balance);
                }
            }
        });
    }

    /**
     * 按adIds过滤快速赚钱任务
     *
     * @return 匹配的任务列表，无匹配时为null
     */
    private List<WalletQuickTaskVo> filterQuickTasks() {
        // Returns null rather than an empty list, so trySubmit can choose between the two dialogs
        // with a single null check.
        if (this.adIds == null || this.quickTasks == null || this.quickTasks.isEmpty()) {
            return null;
        }
        // adIds is a comma-separated list. For each id in order, every task whose third-party ad
        // id equals it is added, so the result follows adIds order, and an id listed twice adds
        // its task twice. Example: adIds "7,3" with tasks [3, 7] yields [7, 3]. Ids are not
        // trimmed, so " 3" does not match 3.
        String[] ids = this.adIds.split(",");
        List<WalletQuickTaskVo> list = new ArrayList<>();
        for (String id : ids) {
            for (WalletQuickTaskVo task : this.quickTasks) {
                if (id.equals(task.getThirdAdId())) {
                    list.add(task);
                }
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * 快速赚钱任务
     */
    private void loadQuickTasks() {
        // The request is keyed by the device IMEI. The reply only replaces quickTasks, so a submit
        // tapped before it arrives sees the previous list or null.
        final Map<String, Object> post = new HashMap<>();
        post.put("imei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
        RetrofitRequest.INSTANCE.sendGetRequest("/withdraw/adTaskList", post, new Subscriber<List<WalletQuickTaskVo>>() {
            @Override
            public void onResult(List<WalletQuickTaskVo> items) {
                quickTasks = items;
            }
        });
    }

    /**
     * Returns early while account is null. When is_withdraw_today is 0 the submit container is
     * enabled; any other value disables it and shows the come-back-tomorrow label at 0.9 alpha.
     */
    private void updateSubmitButton() {
        if (this.account == null) {
            return;
        }
        if (account.getIs_withdraw_today() == 0) {
            ll_forward_submit.setEnabled(true);
            this.get_forward_submit.setText("立即提现");
        } else {
            ll_forward_submit.setEnabled(false);
            this.get_forward_submit.setText("今日已提现，明天再来哦~");
            this.get_forward_submit.setAlpha(0.9f);
        }
    }

    private void hideHighRewardIcon() {
        if (this.highRewardIcon != null) {
            this.highRewardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 加载提现页面数据，随后加载快速赚钱任务
     */
    private void loadWithdrawPage() {
        // The page request and the quick-task request go out one after the other without waiting,
        // so either reply may come first.
        if(isFinishing())
            return ;
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/user/withdraw/page", new HashMap<String, Object>(), new Subscriber<WalletAccountVo>() {
            @Override
            public void onResult(WalletAccountVo mAccount) {
                // A null reply keeps any previous account and only shows the error toast.
                if(mAccount != null){
                    account = mAccount;
                    showWithdrawPage();
                }else {
                    showMessage("获取信息失败，请返回重试！");
                }
            }
        });
        loadQuickTasks();
    }

    /**
     * 拉取激励视频广告，观看完成后提交提现
     */
    private void loadRewardAd() {
        // adIdle gates loading to one ad at a time. compareAndSet flips it to false only if it was
        // true, so taps while an ad is loading are dropped, and the callback sets it back to true
        // whatever the outcome.
        String adId = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
        if (adIdle.compareAndSet(true, false)) {
            VideoAdLoader.loadAd(this, adId, new AdCallback() {
                @Override
                public void onAdResult(String adId, boolean rewardVideoComplete, boolean isReward, boolean rewardServerMsg) {
                    adIdle.set(true);
                    // The withdrawal is submitted only when the video played to the end or the
                    // server reported the reward. Otherwise nothing happens and the user can tap
                    // submit again.
                    if (rewardVideoComplete || rewardServerMsg) {
                        submitWithdraw();
                    }
                }
            });
        }
    }

    /**
     * Runs only after account has been set to a non-null reply. An isWechat value of "1"
     * pre-checks get_forward_wechat_btn.
     */
    private void showWithdrawPage() {
        if(account.getIsWechat().equals("1")){
            get_forward_wechat_btn.setChecked(true);
        }

        if(account.getBind()!=null && account.getBind().size()>0){
            // Each bind entry of type 2 sets the bound label, stores its id and makes the bind row
            // unclickable. With several such entries, the last one's id is kept.
            for(int i=0;i<account.getBind().size();i++){
                if(account.getBind().get(i).getType()==2){
                    get_forward_wechat_bind.setText(getResources().getString(R.string.wallet_forward_content_weixin_bind_j));
                    wechatBindId = account.getBind().get(i).getId();
                    get_forward_wechat_layout.setClickable(false);
                }
            }
        }
        adapter = new WalletForwardMoneyAdapter(activity,account.getList());
        get_forward_gridview.setAdapter(adapter);
        // Only the first item decides the submit icon here, to match the default selection made
        // just below.
        WalletForwardMoneyVo vo = account.getList() != null && account.getList().size() > 0 ? account.getList().get(0) : null;
        if (vo != null && iv_forward_submit != null) {
            iv_forward_submit.setVisibility(vo.isAdVideo() ? View.VISIBLE : View.GONE);
        }
        // performItemClick at position 0 runs the grid listener as if the first cell were tapped.
        // That sets the selection fields, the task area and taskReached before updateSubmitButton
        // runs. With an empty list the listener returns without changing anything.
        get_forward_gridview.performItemClick(null, 0, 0); //默认选中第一个
        updateSubmitButton();
    }

    /**
     * 提交申请
     * */
    private void submitWithdraw(){
        // Sends the bind id and the chosen withdraw id. The bind id can still be -1 when no type-2
        // bind entry was found.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("id",wechatBindId);
        map.put("withdraw_id",withdrawId);
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/add/withdraw/rmb/new", map, new Subscriber<SubmitForwardOkVo>() {
            @Override
            public void onResult(SubmitForwardOkVo mVo) {
                // On success the result screen is started with the amount, and RESULT_OK carrying
                // the amount is set for the caller. backJumpUrl is cleared before finish() so the
                // override does not open it.
                showMessage("提交成功");
                Intent intent = new Intent(activity, ForwardResultActivity.class);
                intent.putExtra("money", selectedMoney);
                intent.putExtra("SubmitForwardOkVo",mVo);
                startActivity(intent);
                // 把money返回主页
                setResult(Activity.RESULT_OK, new Intent().putExtra("money", selectedMoney));
                // 提现成功后backJumpUrl无效
                backJumpUrl = null;
                finish();
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                // A failure keeps the screen open and adds the server message to the toast.
                super.onAfterFailure(code, msg);
                showMessage("提交失败:" + msg);
            }
        });
    }


    /**
     * 校验提现条件并提交
     *
     */
    private void trySubmit() {
        // One tracking record is built up front and sent once on each exit path, with a des naming
        // the outcome. The checks run in order: ban status, amount chosen, balance, task reached,
        // payout account and flag, identity, then the server count check.
        final BusyPointForClickVo busy = BusyPointForClickVo.createBusyPointForClickVo();
        busy.setReferer("withdraw_cash");
        busy.setButtonType("button_wallet_money_submit");
        busy.setSource("withdraw_cash_success");
        busy.setItemName(selectedMoney);
        busy.setItemId(withdrawId + "");
        UserVo vo = McnApplication.getInstance().getUserVo();
        if (vo != null){
            // A user with a non-zero status is refused. When no user object is cached, this check
            // is skipped.
            if (vo.status!=0) {
                showMessage("您已被封禁，无权限提现！");
                busy.setDes("用户封禁");
                busy.setPageClazz(this.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busy);
                return;
            }
        }
        if(withdrawId == -1){
            showMessage("请选择提现金额！");
            busy.setDes("没有选择金额");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
            return ;
        }
        // When StringUtils.compareStringNumber(selectedMoney, balance) returns true, the balance
        // dialog is shown instead of submitting, and the click is logged under the
        // amount-over-balance des.
        if(StringUtils.compareStringNumber(selectedMoney, this.balance)){
            new BalanceDialog(this).show();
            busy.setDes("提现金额不能大于余额");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
            return ;
        }

        // When the task is not reached, matching quick tasks open QuickTaskDialog, whose taps come
        // back through onTaskClick. Without matches, TaskPromptDialog reuses the remark text shown
        // in the rules area.
        if(!this.taskReached){
        	List<WalletQuickTaskVo> quickTasks = this.filterQuickTasks();
        	if (quickTasks != null) {
        	    new QuickTaskDialog(this, quickTasks, this).show();
            } else {
                String message = get_forward_money_tips.getText().toString();
                // The button label depends on whether the task button is visible. Confirming only
                // clicks that button when it is visible, so items without a redirect link get no
                // follow-up action.
                String buttonText = get_forward_task_btn.getVisibility() == View.GONE ? "继续赚钱" : "去拿钱";
                new TaskPromptDialog(this, message, buttonText, new TaskPromptDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (get_forward_task_btn.getVisibility() == View.VISIBLE) {
                            get_forward_task_btn.performClick();
                        }
                    }
                }).show();
            }
            busy.setDes("不满足提现条件");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
            return ;
        }

        // Goes on only when get_forward_wechat_btn is checked and its bind label is not the
        // unbound text. The two other branches below both show the bind prompt.
        if(get_forward_wechat_btn.isChecked() && !get_forward_wechat_bind.getText().toString().equals(getString(R.string.wallet_forward_content_weixin_bind))){
            // An empty or "0" isWithdraw flag on the chosen item blocks the withdrawal.
            if(TextUtils.isEmpty(withdrawFlag) || withdrawFlag.equals("0")){
                showMessage("仅兑换一次！");
                busy.setDes("仅能兑换一次");
                busy.setPageClazz(this.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busy);
                return ;
            }

            // account is non-null here because onClick returns before reaching trySubmit without
            // it. Identity binding is required when the item demands it, a user exists, and either
            // no id card is stored or getIsModifyIdCard is positive. A successful bind earlier on
            // this screen skips this step. The result returns to onActivityResult with request
            // code 0.
            if(needIdentity && (vo != null) && (TextUtils.isEmpty(vo.idCard) || this.account.getIsModifyIdCard() > 0) && !identityBound) {
                Intent intent = new Intent(activity, BindPaymentActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                return;
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("rmb", selectedMoney);
            // The server decides whether this amount can still be withdrawn. Only Boolean.TRUE
            // goes on, so a null reply counts as refused.
            RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/user/withdraw/count", map, new Subscriber<Boolean>() {
                @Override
                public void onResult(Boolean allowed) {
                    if (Boolean.TRUE.equals(allowed)) {
                        // When selectedMoneyVo is null nothing is submitted, but the click is
                        // still logged, with no des set.
                        if (selectedMoneyVo != null) {
                            if (selectedMoneyVo.isAdVideo()) {
                                busy.setDes("满足提现条件, 需看激励视频");
                                loadRewardAd();
                            } else {
                                submitWithdraw();
                                // The des is set just after the request is sent, not when the
                                // server replies.
                                busy.setDes("提现成功");
                            }
                        }
                    } else {
                        showMessage("此金额提现次数已达到上限");
                        busy.setDes("提现次数达到上限");
                    }
                    busy.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(activity, busy);
                }
            });
        }else if(!get_forward_wechat_btn.isChecked()){
            busy.setDes("没有选择提现方式");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
            showMessage("请绑定微信！");
        }else{
            showMessage("请绑定微信！");
            busy.setDes("没有选择提现方式");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
        }
    }

    protected void initListeners() {
        Intent intent = getIntent();
        // A non-empty money extra is shown directly; otherwise loadAccount fetches the balance.
        balance = intent.getStringExtra("money");
        this.backJumpUrl = intent.getStringExtra("backJump");
        this.adIds = null;

        if(!TextUtils.isEmpty(balance)){
            get_forward_money.setText(balance);
        }else{
            loadAccount();
        }
        // Only get_forward_wechat_btn is registered here. Checking it unchecks
        // get_forward_alipay_btn through onCheckedChanged.
        get_forward_wechat_btn.setOnCheckedChangeListener(this);

        get_forward_alipay_layout.setOnClickListener(this);
        get_forward_wechat_layout.setOnClickListener(this);
        ll_forward_submit.setOnClickListener(this);

        get_forward_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Taps before the page loads, or on a missing or null item, are ignored.
                if (account == null || account.getList() == null || account.getList().isEmpty() || account.getList().size() < position || account.getList().get(position) == null) {
                    return;
                }
                //所有都置为未选中
                for(int i=0;i<account.getList().size();i++){
                    account.getList().get(i).setSelected(false);
                    // Selection is stored both on account's list and on the adapter's items by the
                    // same index, so the two lists must line up position for position.
                    adapter.getItems().get(i).setSelected(false);
                }
                // Per-selection state is reset first, so a previous item's task result and ad ids
                // never carry over to the new one.
                taskReached = false;
                adIds = null;
                withdrawFlag = account.getList().get(position).getIsWithdraw();// 是否能兑换:0:不能兑换
                adapter.getItems().get(position).setSelected(true);
                account.getList().get(position).setSelected(true);
                withdrawId = account.getList().get(position).getId();
                selectedMoney = account.getList().get(position).getRmb();
                redirectUrl = account.getList().get(position).getRedirectUrl();
                selectedMoneyVo = account.getList().get(position);
                iv_forward_submit.setVisibility(selectedMoneyVo.isAdVideo() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();

                if ("0".equals(account.getList().get(position).getIdentityType())) { // 是否强制绑定身份证:0:强制
                    needIdentity = true;
                } else {
                    needIdentity = false;
                }

                BusyPointForClickVo busy = BusyPointForClickVo.createBusyPointForClickVo();
                busy.setReferer("withdraw_cash");
                busy.setButtonType("button_wallet_selected_money");
                busy.setSource("withdraw_cash");
                busy.setItemName(selectedMoney);
                busy.setItemId(withdrawId + "");
                busy.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(activity, busy);

                // A coupon image replaces the rules area and returns early. taskReached and adIds
                // then stay at their reset values, so a submit shows the task prompt.
                if (!TextUtils.isEmpty(account.getList().get(position).getCouponImg())) {
                    get_forward_rules_ly.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoadImg(WalletForwardActivity.this, account.getList().get(position).getCouponImg(), iv_coupon, new RequestOptions());
                    return;
                } else {
                    ll_coupon.setVisibility(View.GONE);
                }

                // With no remark the rules area is hidden and taskReached stays false.
                if(TextUtils.isEmpty(account.getList().get(position).getRemark())){
                    get_forward_rules_ly.setVisibility(View.GONE);
                }else{
                    get_forward_rules_ly.setVisibility(View.VISIBLE);
                    get_forward_money_tips.setText(account.getList().get(position).getRemark());

                    // adIds is set only when the item has task types, and only then can
                    // filterQuickTasks find matching tasks.
                    if(TextUtils.isEmpty(account.getList().get(position).getTaskTypes())){
                        get_forward_task_gold.setVisibility(View.GONE);
                        get_forward_progress_layout.setVisibility(View.GONE);
                        get_forward_task_desc.setVisibility(View.GONE);
                    }else{
                        adIds = account.getList().get(position).getAdIds();
                        get_forward_task_gold.setVisibility(View.VISIBLE);
                        get_forward_progress_layout.setVisibility(View.VISIBLE);
                        get_forward_task_desc.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(redirectUrl)){
                        get_forward_task_btn.setVisibility(View.GONE);
                    }else{
                        get_forward_task_btn.setVisibility(View.VISIBLE);
                    }

                    int taskGold = account.getList().get(position).getTaskGold();
                    // When isProgress is true the bar is drawn full by using taskGold itself;
                    // otherwise allGold is the amount earned. Example: taskGold 1000 and allGold
                    // 400 with isProgress false give a 40% bar and taskReached false; with
                    // isProgress true they give 1000/1000 and taskReached true.
                    int allGold = account.getList().get(position).isProgress() ? taskGold : account.getList().get(position).getAllGold();

                    get_forward_progress_bar.setMax(taskGold);
                    get_forward_progress_bar.setProgress(allGold);
                    // The task counts as reached when allGold is at least taskGold, so a taskGold
                    // of 0 always counts as reached.
                    if(allGold<taskGold){
                        taskReached = false;
                    }else {
                        taskReached = true;
                    }
                    if(isFinishing())
                        return ;
                    if (get_forward_task_gold == null) {
                        get_forward_task_gold = findViewById(R.id.get_forward_task_gold);
                    }
                    get_forward_task_gold.setText(String.valueOf(allGold));

                    // When a redirect link exists and the task button is shown, the track width
                    // used to place the number is reduced by 60dp.
                    int GO_TAKE_RMB_LEFT_PADDING = 0;
                    if (!TextUtils.isEmpty(redirectUrl)){
                        GO_TAKE_RMB_LEFT_PADDING = ScreenUtils.dip2px(WalletForwardActivity.this, 60);
                    }else{
                        GO_TAKE_RMB_LEFT_PADDING = 0;
                    }
                    //判断进度条长度
                    int rateW = get_forward_gridview.getMeasuredWidth()-GO_TAKE_RMB_LEFT_PADDING;
                    float txMeasure = get_forward_task_gold.getPaint().measureText(
                            (get_forward_task_gold.getText().toString()));
                    //百分比
                    float rate;
                    if (taskGold != 0) {
                        // The ratio is formatted with a default DecimalFormat, parsed back, and
                        // clamped to 0..1. A parse failure or a taskGold of 0 gives 0. Example:
                        // 400/1000 gives 0.4.
                        float val = (allGold * 1.0f / taskGold * 1.0f);
                        DecimalFormat df = new DecimalFormat();
                        String tempStr = df.format(val);
                        try {
                            rate = Float.parseFloat(tempStr);
                            if (rate > 1) {
                                rate = 1;
                            }
                            if (rate < 0) {
                                rate = 0;
                            }
                        } catch (Exception e) {
                            rate = 0;
                            e.printStackTrace();
                        }
                    } else {
                        rate = 0;
                    }

                    // Worked example: rateW 600px, rate 0.4 and text width 30px give 240. That
                    // exceeds 30, so the padding becomes 210 and the number ends right at the
                    // progress point.
                    float leftMargin = rate * (rateW + .0f) - 0;
                    if(leftMargin>rateW){
                        leftMargin = rateW;
                    }

                    if(leftMargin<0){
                        leftMargin = 0;
                    }

                    // When the progress point is not past the text width, the number stays at the
                    // left edge. Within 3px of the track end it is moved a further 3px left.
                    if(leftMargin <= txMeasure){
                        leftMargin = 0;
                    }else{
                        boolean nearEnd = ((rateW+.0f)-leftMargin)<=3;
                        leftMargin = leftMargin - txMeasure ;
                        if(nearEnd){
                            leftMargin = leftMargin-3;
                        }
                    }
                    
                    // The cast requires the gold TextView's parent to be a LinearLayout. The view
                    // is stretched to the track width and the number is positioned with left
                    // padding.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)get_forward_task_gold.getLayoutParams();
                    params.width = rateW;
                    get_forward_task_gold.setLayoutParams(params);//设置总长度
                    get_forward_task_gold.setText(String.valueOf(allGold));
                    get_forward_task_gold.setPadding((int)leftMargin, 0, 0, 0);
                    // Zero progress uses the grey colour; any other value uses the highlight
                    // colour.
                    if (allGold == 0) {
                        get_forward_task_gold.setTextColor(getResources().getColor(com.dranero.view.R.color.c_caca));
                    } else {
                        get_forward_task_gold.setTextColor(getResources().getColor(com.dranero.view.R.color.c_fa2a));
                    }
                    get_forward_task_desc.setText(account.getList().get(position).getContinueDocument());
                }
            }
        });
        // Opens redirectUrl through JumpUtils only when it resolves to an intent, and sets
        // needRefresh so onResume reloads on return. A link that does not resolve does nothing and
        // logs nothing.
        get_forward_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = JumpUtils.resolveIntent(WalletForwardActivity.this, redirectUrl, null);
                    if (intent != null) {
                        startActivity(intent);
                        needRefresh = true;
                        BusyPointForClickVo busy = BusyPointForClickVo.createBusyPointForClickVo();
                        busy.setReferer("withdraw_cash");
                        busy.setButtonType("button_wallet_go_task");
                        busy.setSource("withdraw_cash");
                        busy.setItemName(selectedMoney + "去拿钱");
                        busy.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(activity, busy);
                    }
                }
            }
        });
    }

    protected void refreshUserState() {
        UserVo vo = McnApplication.getInstance().getUserVo();
        // needRefresh is cleared before the asynchronous reload. The bind rows are then set at
        // once from the cached user's account, where an empty or literal "null" account counts as
        // unbound. When the page reply later finds a type-2 bind entry, showWithdrawPage sets the
        // label back to bound.
        needRefresh = false;
        loadWithdrawPage();
        if (vo == null || TextUtils.isEmpty(vo.account) || "null".equalsIgnoreCase(vo.account)) {
            get_forward_wechat_bind.setText(getString(R.string.wallet_forward_content_weixin_bind));
            ll_wx_layout.setVisibility(View.GONE);
            get_forward_wechat_layout.setVisibility(View.VISIBLE);
        } else {
            get_forward_wechat_bind.setText(getString(R.string.wallet_forward_content_weixin_bind_j));
            ll_wx_layout.setVisibility(View.VISIBLE);
            get_forward_wechat_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Each finish, including the one after a successful submit when backJumpUrl has not been
        // cleared, opens backJumpUrl unless it is empty or contains the withdraw scheme string.
        if (!TextUtils.isEmpty(backJumpUrl)) {
            if (!backJumpUrl.contains("zouluyouli://width_draw?Login=1")) {
                JumpUtils.jumpWithExtras(this, backJumpUrl, new Bundle());
            }
        }
        super.finish();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finishToHome();
    }

    @Override
    public void onTaskClick(WalletQuickTaskVo task) {
        // Reports the task start and ignores the reply, without waiting for it before opening the
        // task page.
        Map<String, Object> post = new HashMap<>();
        post.put("imei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
        post.put("adId", task.getThirdAdId());
        RetrofitRequest.INSTANCE.sendPostRequest("/withdraw/reportBeforeDoTask", post, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
                // empty
            }
        });
        try {
            String link = task.getThirdAdLink();
            String paramKey = "app_key";
            String appKeyValue = JumpUtils.getUrlParam(link, paramKey);
            // Appends an i_enc parameter holding the device IMEI passed through
            // Des3Utils.hudongEncryt with the link's app_key value, URL-encoded as UTF-8. Joining
            // with "&" requires the link to already carry a query string.
            String param = "i_enc" + "=" + URLEncoder.encode(Des3Utils.hudongEncryt(DeviceUtils.getDeviceIMEI(McnApplication.getInstance()), appKeyValue), "UTF-8");
            String url = link + "&" + param;
            Intent intent = new Intent(activity, AdWebviewActivity.class);
            intent.putExtra("webViewPageUrl", url);
            startActivity(intent);
            // needRefresh makes onResume reload the page after the web task. Any exception in this
            // block is printed and skips the rest, including opening the page.
            needRefresh = true;
            BusyPointForClickVo busy = BusyPointForClickVo.createBusyPointForClickVo();
            busy.setReferer("withdraw_cash");
            busy.setButtonType("button_wallet_item_quick");
            busy.setSource("withdraw_cash");
            busy.setItemName(selectedMoney);
            busy.setItemId(withdrawId + "");
            busy.setPageClazz(this.getClass());
            BuryingPointConstantUtils.buttonClick(activity, busy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the identity binding started from trySubmit. On success, identity is
        // marked bound for the life of this screen and the page reloads. Results for request code
        // 1, from the bind row, are not acted on here.
        if (requestCode == 0 && Activity.RESULT_OK == resultCode) {
            //绑定身份证成功
            identityBound = true;
            refreshUserState();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        // Keeps the two RadioButtons exclusive by hand: checking one explicitly unchecks the
        // other.
        switch (buttonView.getId()) {
            case R.id.get_forward_alipay_btn:
                if(isChecked){
                    get_forward_wechat_btn.setChecked(false);
                }
                break;
            case R.id.get_forward_wechat_btn:
                if(isChecked){
                    get_forward_alipay_btn.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, including the high-reward entry, is refused with a toast until account has
        // loaded.
        if (account == null){
            showMessage("获取信息异常，请返回上一页重试！");
            return;
        }
        switch (v.getId()) {
            case R.id.ll_high_reward: // 高额提取入口
                // needRefresh makes onResume reload after the user returns from the high-reward
                // page.
                needRefresh = true;
                JumpUtils.jump(this, "zouluyouli://high_reward?Login=1");
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("withdraw_cash");
                busyPointForClickVo.setButtonType("button_high_enter");
                busyPointForClickVo.setSource("page_high_reward_list");
                busyPointForClickVo.setPageClazz(this.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                break;
            case R.id.get_forward_alipay_layout: // 绑定支付宝
                get_forward_alipay_btn.setChecked(true);
                Intent intent = new Intent(activity, BindPaymentActivity.class);
                // Type 1 with request code 1 opens the payment binding screen; onActivityResult
                // does not react to its result.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);

                BusyPointForClickVo busy = BusyPointForClickVo.createBusyPointForClickVo();
                busy.setReferer("withdraw_cash");
                busy.setButtonType("button_wallet_bind_alipay");
                busy.setSource("binding_zhfb");
                busy.setPageClazz(this.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busy);
                break;
            case R.id.get_forward_wechat_layout: // 绑定微信
                get_forward_wechat_btn.setChecked(true);
                bindWechat();
                BusyPointForClickVo busyPointForClickVo1 = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo1.setReferer("withdraw_cash");
                busyPointForClickVo1.setButtonType("button_wallet_bind_wx");
                busyPointForClickVo1.setSource("binding_wx");
                busyPointForClickVo1.setPageClazz(this.getClass());
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo1);
                break;

            case R.id.ll_forward_submit:// 提交
                trySubmit();
                break;
            default : break;
        }
    }

    private void bindWechat() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout is set before views are looked up, and initListeners
        // registers the grid listener before refreshUserState starts loadWithdrawPage, whose reply
        // calls performItemClick on that listener.
        setContentView(R.layout.wallet_forward_layout);
        setTitleText("我要提现");
        adIdle.set(true);
        highRewardIcon = this.findViewById(R.id.ll_high_reward);
        highRewardIcon.setOnClickListener(this);
        hideHighRewardIcon();
        initListeners();
        refreshUserState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a task, link or the high-reward page was opened from here.
        // needRefresh starts false, so the first resume after onCreate does not reload a second
        // time.
        if (needRefresh) {
            refreshUserState();
        }
    }

}
