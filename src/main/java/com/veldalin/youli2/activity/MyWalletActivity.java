/*
 * Shows the signed-in user's wallet: balances filled from an account request, two pager tabs for
 * gold and change (each a WalletGoldFragment), a withdraw button, a share dialog and a "more"
 * popup. onCreate binds the views, reads the starting tab from the intent, registers listeners and
 * then calls loadAccount. Each successful response replaces accountVo and refreshes the amounts,
 * and the first one also builds the tabs. currentTab is written by the page-change listener and
 * read by the scroll listener, which asks the selected tab's fragment to reload at the bottom of
 * the scroll view. Returning from the withdraw screen with RESULT_OK runs loadAccount again.
 */
package com.veldalin.youli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.dranero.util.BaseConstants;
import com.dranero.util.DeviceUtils;
import com.dranero.util.ShareContentVo;
import com.dranero.util.enums.ShareLayoutType;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.Vo.WalletAccountVo;
import com.veldalin.youli2.Vo.WalletGoldTabFragmentVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.adapter.WalletGoldTabPagerAdapter;
import com.veldalin.youli2.fragment.main.WalletGoldFragment;
import com.veldalin.youli2.view.MorePopupWindow;
import com.veldalin.youli2.view.MyScrollView;
import com.veldalin.youli2.view.MyViewPager;
import com.veldalin.youli2.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Null until the first non-null account response arrives; the share, withdraw and amount code
     * all check it before reading.
     */
    WalletAccountVo accountVo;
    private WalletGoldTabPagerAdapter pagerAdapter;
    private WalletGoldFragment goldFragment;  // 金币tab的fragment
    private WalletGoldFragment cashFragment;  // 零钱tab的fragment
    private ShareDialog shareDialog;    // 分享弹窗
    /**
     * Read from the "tabIndex" extra (default 0); setupTabs checks it against the tab count before
     * using it.
     */
    private int initialTab;
    /**
     * Starts at 0 and changes only in onPageSelected; it picks which fragment the scroll listener
     * reloads.
     */
    private int currentTab; //当前选中tab：0=金币, 1=零钱

    LinearLayout bannerLayout; // 广告条容器
    View placeholderView; // 占位View
    TextView sumRmbText;
    TextView todayRmbText;
    TextView rmbText;
    MyScrollView scrollView;
    TextView goldText;
    MyViewPager viewPager;
    TextView withdrawText;
    LinearLayout tab0Layout;
    LinearLayout tab1Layout;
    View tab0Indicator;
    View tab1Indicator;
    TextView tab0Text;
    TextView tab1Text;
    TextView shareText;
    ImageView moreButton;
    TextView rateText;
    MorePopupWindow morePopup;

    /**
     * Only indices 0 and 1 change anything. The selected tab gets the red indicator and the c_e95
     * text colour, and the other tab gets a white indicator and c_3 text. Any other index leaves
     * both tabs as they were.
     */
    private void highlightTab(int index) {
        if (index == 0) {
            tab0Indicator.setBackgroundColor(getResources().getColor(com.dranero.view.R.color.c_e9_red));
            tab1Indicator.setBackgroundColor(getResources().getColor(com.dranero.util.R.color.white));
            tab0Text.setTextColor(getResources().getColor(com.dranero.view.R.color.c_e95));
            tab1Text.setTextColor(getResources().getColor(com.dranero.view.R.color.c_3));
        } else if (index == 1) {
            tab1Indicator.setBackgroundColor(getResources().getColor(com.dranero.view.R.color.c_e9_red));
            tab0Indicator.setBackgroundColor(getResources().getColor(com.dranero.util.R.color.white));
            tab1Text.setTextColor(getResources().getColor(com.dranero.view.R.color.c_e95));
            tab0Text.setTextColor(getResources().getColor(com.dranero.view.R.color.c_3));
        }
    }

    boolean bannerLoaded = false;
    private String bannerText = "";

    /**
     * Returns at once if bannerLoaded is set. With no banner container it only shows the
     * placeholder. Otherwise it fills bannerText from the "rewardMyWalletBanner" ad id when it is
     * empty. It then ends with the container hidden and the placeholder shown, and bannerLoaded
     * left false, so each loadAccount call repeats these steps.
     */
    private void refreshBanner() {
        if (bannerLoaded) return;
        if (bannerLayout == null) {
            if (placeholderView != null)
                placeholderView.setVisibility(View.VISIBLE);
            return;
        }
        if (placeholderView != null)
            placeholderView.setVisibility(View.GONE);
        if (bannerLayout != null)
            bannerLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(bannerText))
            bannerText = RewardAdConfigManager.getInstance().getAdId("rewardMyWalletBanner");
        if (bannerLayout != null)
            bannerLayout.setVisibility(View.GONE);
        if (placeholderView != null)
            placeholderView.setVisibility(View.VISIBLE);
        bannerLoaded = false;
    }

    private void setupTabs() {
        // The pager keeps the fragments built on the first successful load, so later loads leave
        // the tabs and the selected page as they are.
        if (pagerAdapter != null) return;
        // List order sets the page indices: gold is page 0 and change is page 1, which matches
        // currentTab and highlightTab.
        List<WalletGoldTabFragmentVo> tabFragmentList = new ArrayList<>();

        // 金币tab
        WalletGoldTabFragmentVo goldTab = new WalletGoldTabFragmentVo();
        goldTab.setTabName("金币");
        goldFragment = new WalletGoldFragment();
        Bundle bundle1 = new Bundle();
        // The same fragment class serves both tabs and is told apart only by this "type" argument,
        // 0 here and 1 for the change tab.
        bundle1.putInt("type", 0);
        goldFragment.setArguments(bundle1);
        goldTab.setFragment(goldFragment);
        tabFragmentList.add(goldTab);

        // 零钱tab
        WalletGoldTabFragmentVo cashTab = new WalletGoldTabFragmentVo();
        cashTab.setTabName("零钱");
        cashFragment = new WalletGoldFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        cashFragment.setArguments(bundle2);
        cashTab.setFragment(cashFragment);
        tabFragmentList.add(cashTab);

        pagerAdapter = new WalletGoldTabPagerAdapter(getSupportFragmentManager(), tabFragmentList);
        viewPager.setAdapter(pagerAdapter);

        // Only 0 and 1 are valid with two tabs, so for example a tabIndex of 5 or -1 falls back to
        // page 0.
        if (initialTab >= 0 && initialTab < tabFragmentList.size()) {
            viewPager.setCurrentItem(initialTab);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 刷新钱包余额显示
     */
    private void refreshAmounts() {
        // Does nothing until an account has loaded. Empty balance strings show as "0.00", and an
        // empty gold count shows as "0".
        if (accountVo != null) {
            if (rmbText != null)
                rmbText.setText(TextUtils.isEmpty(accountVo.getRmb()) ? "0.00" : accountVo.getRmb());
            if (sumRmbText != null)
                sumRmbText.setText(TextUtils.isEmpty(accountVo.getSumRmb()) ? "0.00" : accountVo.getSumRmb());
            if (todayRmbText != null)
                todayRmbText.setText(TextUtils.isEmpty(accountVo.getTodayRmb()) ? "0.00" : accountVo.getTodayRmb());
            if (goldText != null)
                goldText.setText(TextUtils.isEmpty(accountVo.getGold()) ? "0" : accountVo.getGold());

            if (withdrawText != null) {
                // An isWithdraw of 1 picks the alternate label; the withdraw click uses the same
                // flag to switch to the change tab instead of opening the withdraw screen.
                if (accountVo.getIsWithdraw() == 1) {
                    withdrawText.setText(R.string.wallet_withdraw_hide_text);
                } else {
                    withdrawText.setText(R.string.wallet_withdraw_text);
                }
            }
            // The rate is placed between the exchange label and a fixed suffix, so a rate of 10000
            // ends the text with "10000金币=1.00元".
            if (rateText != null)
                rateText.setText(this.getString(R.string.wallet_exchange_text) + accountVo.getRate() + "金币=1.00元");
        }
    }


    private void showShareDialog() {
        // Needs both the loaded account and the application's user. A missing account shows a
        // toast, and a missing user shows a message and stops before the dialog.
        if (accountVo != null) {
            ShareContentVo shareContentVo = new ShareContentVo();
            shareContentVo.setTitle(this.getString(R.string.share_dialog_title));
            shareContentVo.setDes(getString(R.string.share_dialog_des));
            shareContentVo.setShareType(ShareContentVo.ShareContentType.INCOME);
            shareContentVo.setChannelId("MyWallet");

            UserVo userVo = McnApplication.getInstance().getUserVo();
            if (userVo == null) {
                showMessage("获取登录信息失败，请重新登录！");
                return;
            }

            // The link is BaseConstants.SHARE followed by the user's avatar, invitation code,
            // current balance, user id and app version code as query parameters.
            StringBuilder shareUrl = new StringBuilder(BaseConstants.SHARE);
            shareUrl.append("userImg=").append(userVo.headurl);
            shareUrl.append("&invitationCode=").append(userVo.invitationCode);
            shareUrl.append("&rmb=").append(accountVo.getRmb());
            shareUrl.append("&userId=").append(userVo.userId);
            shareUrl.append("&version=").append(DeviceUtils.getCurrentVersionCode(this));
            shareContentVo.setUrl(shareUrl.toString());

            // The dialog is created once and reused; its content, page id and task id are set
            // again on every show.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, ShareLayoutType.SHARE_LAYOUT_TOP);
            }
            shareDialog.setShareContent(shareContentVo);
            shareDialog.setPageId("mywallet_page");
            shareDialog.setTaskId(12);
            shareDialog.show();
        } else {
            showToast("没有获取到您的钱包数据，请退出重进我的钱包");
        }
    }

    protected void setListeners() {
        withdrawText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        tab0Layout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        shareText.setOnClickListener(this);

        // Page changes come from the tab and withdraw clicks calling setCurrentItem, and each such
        // change reaches onPageSelected below.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCanScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The view is at the bottom once y reaches the child's height minus the view's
                // height. For example, with a 3000px child in an 1800px view this holds from y =
                // 1200. It is checked on every scroll event, so reload can be called repeatedly
                // while the view stays at the bottom.
                int scrollViewMeasuredHeight = scrollView.getMeasuredHeight();
                View child = scrollView.getChildAt(0);
                int childMeasuredHeight = child.getMeasuredHeight();

                // 当滚动到底部时，通知当前tab的Fragment
                if (y >= (childMeasuredHeight - scrollViewMeasuredHeight)) {
                    if (currentTab == 0 && goldFragment != null) {
                        goldFragment.reload();
                    } else if (currentTab == 1 && cashFragment != null) {
                        cashFragment.reload();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one the withdraw click passes to startActivityForResult, so only a
        // successful return from that screen reloads the balances.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //提现页面返回后刷新账户数据
            loadAccount();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.actionbarBackImageView: // 返回
                onBackClick();
                break;
            case R.id.my_wallet_moreImageView: // 更多
                // Works as a toggle. The first click builds and shows the popup with a down arrow.
                // The next click dismisses it and drops the reference, so a later click builds a
                // new popup. The dismiss listener puts the up arrow back.
                if (morePopup == null) {
                    morePopup = new MorePopupWindow(activity);
                    morePopup.setTouchable(true);
                    morePopup.setOutsideTouchable(true);
                    morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            moreButton.setImageResource(R.mipmap.ic_arrow_up);
                        }
                    });
                    morePopup.showAsDropDown(moreButton, -250, 0);
                    moreButton.setImageResource(R.mipmap.ic_arrow_down);
                } else {
                    morePopup.dismiss();
                    morePopup = null;
                    moreButton.setImageResource(R.mipmap.ic_arrow_up);
                }
                break;
            case R.id.my_wallet_goldTabLayout:    // 金币tab
                // highlightTab is called directly as well as from onPageSelected, so the colours
                // update even if page 0 was already showing and no page change fires.
                viewPager.setCurrentItem(0);
                highlightTab(0);
                break;
            case R.id.my_wallet_changeTabLayout:     // 零钱tab
                viewPager.setCurrentItem(1);
                highlightTab(1);
                break;
            case R.id.my_wallet_withdrawTextView:   // 提现按钮
                UserVo userVo = McnApplication.getInstance().getUserVo();
                // A non-zero user status blocks withdrawal. A null user does not block it and
                // falls through to the account check.
                if (userVo != null && userVo.status != 0) {
                    showMessage("您已被封禁，无权限提现！");
                } else if (accountVo != null) {
                    // An isWithdraw of 0 opens the withdraw screen with the current balance as
                    // "money". Otherwise the pager moves to the change tab, and onPageSelected
                    // updates the highlight.
                    if (accountVo.getIsWithdraw() == 0) {   // isWithdraw为0时打开提现页面，否则切到零钱tab
                        Intent intent = new Intent(activity, WalletForwardActivity.class);
                        intent.putExtra("money", accountVo.getRmb());
                        startActivityForResult(intent, 0);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                } else {
                    showMessage("获取信息异常，请返回上一页面重试！");
                }
                break;
            case R.id.my_wallet_shareTextView:  // 分享
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // Every view used by setListeners must be bound first, because that method calls methods
        // on them without null checks.
        scrollView = findViewById(R.id.my_wallet_scrollView);
        LinearLayout tabLayout = findViewById(R.id.my_wallet_tabLayout);
        withdrawText = findViewById(R.id.my_wallet_withdrawTextView);

        rmbText = findViewById(R.id.my_wallet_rmbTextView);
        sumRmbText = findViewById(R.id.my_wallet_sumRmbTextView);
        todayRmbText = findViewById(R.id.my_wallet_todayRmbTextView);
        goldText = findViewById(R.id.my_wallet_goldTextView);

        viewPager = findViewById(R.id.my_wallet_viewPager);
        tab0Layout = findViewById(R.id.my_wallet_goldTabLayout);
        tab0Indicator = findViewById(R.id.my_wallet_goldTabLine);
        tab1Layout = findViewById(R.id.my_wallet_changeTabLayout);
        tab1Indicator = findViewById(R.id.my_wallet_changeTabLine);

        moreButton = findViewById(R.id.my_wallet_moreImageView);
        rateText = findViewById(R.id.my_wallet_rateTextView);
        tab0Text = findViewById(R.id.my_wallet_goldTabTextView);
        tab1Text = findViewById(R.id.my_wallet_changeTabTextView);
        shareText = findViewById(R.id.my_wallet_shareTextView);

        bannerLayout = findViewById(R.id.tt_banner_container);
        placeholderView = findViewById(R.id.square_view);

        // Must be read before any account response arrives, because setupTabs uses it when the
        // first response builds the pager.
        initialTab = getIntent().getIntExtra("tabIndex", 0);

        setTitleText("我的钱包");
        setListeners();
        loadAccount();

        initExtra();
    }

    protected void loadAccount() {
        // Posts with an empty body. A null result is ignored, so accountVo and the pager keep
        // their previous state.
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/account", new HashMap<>(),
                new Subscriber<WalletAccountVo>() {
                    @Override
                    public void onResult(WalletAccountVo result) {
                        if (result != null) {
                            accountVo = result;
                            refreshAmounts();
                            setupTabs();
                        }
                    }

                    @Override
                    public void onAfterFailure(int code, String error) {
                        super.onAfterFailure(code, error);
                        // Uses the application context so the toast does not depend on this
                        // activity still being alive when the failure arrives.
                        Toast.makeText(MyWalletActivity.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
        // Runs as soon as the request is sent, without waiting for the response.
        refreshBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown while dismissing the dialog or clearing the banner container is
        // caught and ignored, so onDestroy still returns normally.
        try {
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            if (bannerLayout != null) bannerLayout.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initExtra() {
    }
}
