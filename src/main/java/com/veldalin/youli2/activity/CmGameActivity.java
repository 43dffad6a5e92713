/*
 * Builds a casual-games page whose content arrives from three network requests: a scrolling award
 * banner, a two-column grid of game ad cards and a recommended-games list. Ad card clicks go
 * through handleAdClick and, for cards whose source is "mcn", openAdUrl, which choose between web
 * pages, deep links, an in-page scroll or the login screen. The flags firstLoad, bannerReady and
 * resumed2 tie the network callbacks to the lifecycle, so the banner animates only while the page
 * is resumed and has fresh data. The static autoScrollPending flag asks the page to scroll past
 * its header, once, after the ads load.
 */
package com.veldalin.youli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.BaseConstants;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.dranero.view.textbanner.ITextBannerItemClickListener;
import com.dranero.view.textbanner.TextBannerView;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.DynamicAwardVo;
import com.veldalin.youli2.Vo.MineAdConfigVo;
import com.veldalin.youli2.Vo.MyPlayTaskVo;
import com.veldalin.youli2.adapter.AdConfigAdapter;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.adapter.PlayTaskAdapter;
import com.veldalin.youli2.business.fly.FlyAdModelView;
import com.veldalin.youli2.business.fly.FlyRewardVo;
import com.veldalin.youli2.business.highreward.click.AdClickHandler;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.dialog.base.size.Size;
import com.veldalin.youli2.helper.ActivityHelper;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.AfterTaskDialog;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CmGameActivity extends BaseBusinessActivity {

    /**
     * Static, so it is shared by every instance and can be set from outside before the page opens;
     * scrollToTopTask clears it once the scroll has run.
     */
    public static boolean autoScrollPending;//需要延时滚动

    private RecyclerView recyclerView;
    @BindView(R.id.nested_scrollView)
    NestedScrollView nested_scrollView;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    private TextBannerView textBannerView;
    @BindView(R.id.fll_act_cmgame_ad_contain)
    FlyAdModelView fll_act_cmgame_ad_contain;

    /**
     * Read from the "hideBack" intent extra in onCreate; when true the back image is hidden and
     * two other views are shown.
     */
    private boolean hideBack2;
    private List<MyPlayTaskVo> recGameList;
    private PlayTaskAdapter recAdapter;

    private AdConfigAdapter adAdapter;
    /**
     * Last award list from the server; the banner click handler indexes it by the clicked banner
     * position.
     */
    private List<DynamicAwardVo> dynamicAwards;
    /**
     * True from onCreate until the first onPause or onStop, so the first resume and the later ones
     * can act differently.
     */
    private boolean firstLoad = true;
    /**
     * Set once banner data has been handed to the view and cleared on pause or stop, so the
     * animation never restarts on stale data.
     */
    private boolean bannerReady = false;
    /**
     * True only between onResume and onPause or onStop; the banner animation is gated on it.
     */
    private boolean resumed2 = false;


    /**
     * Shared by the immediate and the delayed scroll so both run the same steps and both clear the
     * pending flag.
     */
    private Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            int height2 = top_layout.getMeasuredHeight();
            // Scrolls to x 0 and y equal to the header height; a 120px header gives a scroll of
            // (0, 120).
            nested_scrollView.smoothScrollTo(0, height2);
            // Clearing the flag here keeps later resumes and ad reloads from scrolling the page
            // again.
            autoScrollPending = false;
        }
    };

    /**
     * Maps a click on an ad card back to its MineAdConfigVo through the adapter position.
     */
    private BaseListAdapter.OnRecyclerViewOptionListener adItemListener = new BaseListAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemClick(View view, int position, MotionEvent motionEvent) {
            MineAdConfigVo adVo = (MineAdConfigVo) adAdapter.getItem(position);
            handleAdClick(adVo);
        }
    };

    /**
     * Clicks on a recommended game only act when isNewUser() is false, and then open the login
     * screen.
     */
    private BaseListAdapter.OnRecyclerViewOptionListener gameItemListener = new BaseListAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void onItemClick(View view, int position, MotionEvent motionEvent) {
            if (!McnApplication.getInstance().isNewUser()) {
                goToLogin();
            }
        }
    };

    /**
     * Fetches recent award records and turns each into a coloured banner line; an empty list, a
     * null list or a failed request hides the banner instead.
     */
    private void loadDynamicAwards() {
        Map<String, Object> reqMap = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising/dynamicGold", reqMap, new Subscriber<List<DynamicAwardVo>>() {
            public void onResult(List<DynamicAwardVo> dataVo) {
                if (dataVo != null) {
                    dynamicAwards = dataVo;

                    if(dynamicAwards.size()>0){
                        if (textBannerView != null) {

                            List<SpannableString> list = new ArrayList<>();
                            for (DynamicAwardVo award : dynamicAwards) {
                                String userName = award.getUserName();
                                // An empty or null user name is replaced by the literal text
                                // "null", so the name span is never empty.
                                if (TextUtils.isEmpty(userName))
                                    userName = "null";
                                String actionName = award.getActionName();
                                String goldNum = String.valueOf(award.getGoldNum());
                                // The brackets and fixed Chinese text fix the span offsets: "[" is
                                // 1 char, "]在[" is 3 and "]中赚了[" is 5. For user "Ann", action
                                // "Run" and 50 gold the line is "[Ann]在[Run]中赚了[50]金币", 20 chars,
                                // with spans (1,4), (7,10) and (15,17).
                                String str = "[" + userName + "]在[" + actionName + "]中赚了[" + goldNum + "]金币";
                                int a11 = TextUtils.isEmpty(userName) ? 0 : userName.length();
                                int a21 = TextUtils.isEmpty(actionName) ? 0 : actionName.length();
                                int a31 = TextUtils.isEmpty(goldNum) ? 0 : goldNum.length();
                                // The line gets coloured spans only if the end of the gold span
                                // fits inside the string; otherwise it is left out of the banner.
                                if ((1 + a11 + 3 + a21 + 5 + a31) <= str.length())
                                    list.add(SpanStringUtils.setStyleForegroundColor(str, new SpannableStrVo(1, 1 + a11, "#E92CFF"), new SpannableStrVo(1 + a11 +3, 1 + a11 + 3 + a21, "#0AFF5B"),
                                            new SpannableStrVo(1 + a11 + 3 + a21 + 5, 1 + a11 + 3 + a21 + 5 + a31, "#FFE00C")));
                            }
                            textBannerView.setVisibility(View.VISIBLE);
                            Drawable drawableDuiHao = getResources().getDrawable(R.drawable.icon_duihao);
                            textBannerView.setDatasWithDrawableIcon(list, drawableDuiHao, 15, 5);
                            bannerReady = true;
                            // The response may come before or after onResume, so the animation is
                            // tried here as well as in onResume; it starts only if the page is
                            // resumed.
                            startBannerAnimation();
                        }
                    }else{
                        if (textBannerView != null) {
                            textBannerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (textBannerView != null) {
                        textBannerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                if (textBannerView != null) {
                    textBannerView.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Loads the ad cards and fills the grid; success and failure both run the first-load scroll
     * check so a failed request still scrolls the page.
     */
    private void loadGameAds() {
        Map<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendGetRequest("/v1/advertising/game", params, new Subscriber<List<MineAdConfigVo>>() {
            public void onResult(List<MineAdConfigVo> dataVo) {
                updateAds(dataVo);
                if (autoScrollPending && firstLoad) {//首次延时滚动
                    scrollToTopDelayed();
                }
            }

            @Override
            public void onAfterFailure(int errorCode, String errorMsg) {
                super.onAfterFailure(errorCode, errorMsg);
                // Passing null takes the empty branch of updateAds, which hides the grid.
                updateAds(null);
                if (autoScrollPending && firstLoad) {//首次延时滚动
                    scrollToTopDelayed();
                }
            }
        });
    }

    /**
     * Stores the recommended games and, only for a non-empty list, builds a two-column grid
     * manager and an adapter wired to gameItemListener; a failure leaves the previous values.
     */
    private void loadRecGames() {
        Map<String, Object> params = new HashMap<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/game/getRecGameList", params, new Subscriber<List<MyPlayTaskVo>>() {
            public void onResult(List<MyPlayTaskVo> dataVo) {
                recGameList = dataVo;
                GridLayoutManager recGameLayoutManager;
                if (recGameList != null && recGameList.size() > 0) {
                    recGameLayoutManager = new GridLayoutManager(activity, 2);

                    recAdapter = new PlayTaskAdapter(activity, recGameList);
                    recAdapter.setOnRecyclerViewOptionListener(gameItemListener);
                }
            }
        });
    }

    /**
     * Picks one of three paths for a card: the reservation deep link is handled by the parent
     * activity, "mcn" cards go through openAdUrl, and the rest jump with their action id. A click
     * is recorded on each path.
     */
    private void handleAdClick(MineAdConfigVo adVo) {
        if (adVo != null) {
            // The reservation branch does nothing at all, not even the click record, when this
            // activity has no parent.
            if (!TextUtils.isEmpty(adVo.getActionUrl()) && adVo.getActionUrl().contains("zouluyouli://YuYueTuiCpa?Login=1")) {
                Activity parentActivity = getParent();
                if (parentActivity != null) {
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_cm_game");
                    busyPointForClickVo.setSource("page_cm_game");
                    busyPointForClickVo.setItemId("" + adVo.getActionId());
                    busyPointForClickVo.setItemName(adVo.getAdEnterName());
                    busyPointForClickVo.setButtonType("button_cmgame_card");
                    busyPointForClickVo.setPageClazz(getClass());
                    BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
                    ActivityHelper.setupActivity(parentActivity);
                }
            } else {
                // Only cards whose source is exactly "mcn" get the URL-type routing in openAdUrl;
                // the rest are handed to JumpUtils as is.
                if ("mcn".equals(adVo.getSource())) {
                    openAdUrl(adVo);
                } else {
                    //跳转接口所需参数
                    Bundle params = new Bundle();
                    // The target screen gets the card's action id under the key "taskId".
                    params.putString("taskId", adVo.getActionId());
                    JumpUtils.jumpWithExtras(this, adVo.getActionUrl(), params);
                }
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_cm_game");
                busyPointForClickVo.setSource("page_cm_game");
                busyPointForClickVo.setItemId("" + adVo.getActionId());
                busyPointForClickVo.setItemName(adVo.getAdEnterName());
                busyPointForClickVo.setButtonType("button_cmgame_card");
                busyPointForClickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(this, busyPointForClickVo);
            }
        }
    }

    /**
     * Posting waits for the next layout pass so the header height is measured before the scroll.
     */
    private void scrollToTop() {
        nested_scrollView.post(scrollToTopTask);
    }

    /**
     * The delay is 2500 ms, giving the freshly loaded ad grid time to lay out before the
     * first-load scroll.
     */
    private void scrollToTopDelayed() {
        nested_scrollView.postDelayed(scrollToTopTask, 2000 + 500);
    }

    /**
     * Shows the grid only when the list is non-empty and checkChannelSwitch() is false; any other
     * case hides it.
     */
    private void updateAds(List<MineAdConfigVo> ads) {
        if (ads != null && ads.size() > 0) {
            if (McnApplication.getInstance().checkChannelSwitch()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                GridLayoutManager gameLayoutManager = new GridLayoutManager(activity, 2);
                recyclerView.setLayoutManager(gameLayoutManager);

                // The adapter is built once and its items are replaced on later loads, so
                // adItemListener stays attached across reloads.
                if (adAdapter == null) {
                    adAdapter = new AdConfigAdapter(activity, ads);
                    adAdapter.setOnRecyclerViewOptionListener(adItemListener);
                } else {
                    adAdapter.replaceItems(ads);
                }
                recyclerView.setAdapter(adAdapter);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both the award callback and onResume; it runs only once all three conditions
     * hold, whichever comes last.
     */
    private void startBannerAnimation() {
        if (resumed2 && bannerReady && textBannerView != null) {
            textBannerView.startViewAnimator();
        }
    }

    /**
     * Request code 9010 identifies this login request in the result callback.
     */
    private void goToLogin() {
        Intent toLogin = LoginHomeActivity.newIntent(CmGameActivity.this, "page_cm_game", 0);
        startActivityForResult(toLogin, 9010);
    }

    /**
     * Sends the user by URL type. When isNewUser() is false, http and "KK" links go to login
     * first; "http" is tested before "KK", so an http URL that contains "KK" takes the web path.
     */
    private void openAdUrl(MineAdConfigVo adVo) {
        if (adVo != null && !TextUtils.isEmpty(adVo.getActionUrl())) {
            String jumpUrl = adVo.getActionUrl();
            if (jumpUrl.startsWith("http")) {
                if (McnApplication.getInstance().isNewUser()) {
                    // An http URL with a non-empty third_ad_id parameter goes to AdClickHandler;
                    // without it the URL opens in ActWebActivity.
                    String thirdAdId = JumpUtils.getUrlParam(jumpUrl, "third_ad_id");
                    if (!TextUtils.isEmpty(thirdAdId)) {
                        AdClickHandler.openAdPage(CmGameActivity.this, thirdAdId, jumpUrl);
                    } else {
                        CmGameActivity.this.startActivity(ActWebActivity.createIntent(CmGameActivity.this, jumpUrl, adVo.getActionId()));
                    }
                } else {
                    goToLogin();
                }
            } else if (jumpUrl.contains("KK")) {
                if (McnApplication.getInstance().isNewUser()) {
                    Intent intent = ActWebActivity.createIntent(CmGameActivity.this, BaseConstants.ACTION_KANKAN, adVo.getActionId());
                    CmGameActivity.this.startActivity(intent);
                } else {
                    goToLogin();
                }
            } else if (jumpUrl.contains("zouluyouli://cmgame_baoqu?Login=1")) {
                scrollToTop();
            } else {
                JumpUtils.jumpWithExtras(CmGameActivity.this, jumpUrl, null);
            }
        }
    }

    private void prepareData() {

    }

    /**
     * Looks up the views that ButterKnife does not bind and wires the banner and fly-ad callbacks;
     * it must run after setContentView.
     */
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        ViewGroup headerLayout = findViewById(R.id.main_header_layout);

        textBannerView = findViewById(R.id.textBannerView);

        textBannerView.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(SpannableString data, int position) {
                if (!McnApplication.getInstance().isNewUser()) {
                    goToLogin();
                } else {
                    // The bounds check guards against a banner position outside the stored award
                    // list.
                    if (dynamicAwards != null && position >= 0 && dynamicAwards.size() > position) {
                        DynamicAwardVo dynamicAwardVo = dynamicAwards.get(position);
                        if (dynamicAwardVo != null && !TextUtils.isEmpty(dynamicAwardVo.getJumpMark())) {
                            if ("hsdk".equals(dynamicAwardVo.getJumpMark())) {
                                JumpUtils.jumpWithExtras(CmGameActivity.this,
                                        "zouluyouli://drink?Login=1", new Bundle());
                            } else if (dynamicAwardVo.getJumpMark().startsWith("http")) {
                                CmGameActivity.this.startActivity(ActWebActivity.createIntent(CmGameActivity.this, dynamicAwardVo.getJumpMark(), dynamicAwardVo.getActionId()));
                            }
                        }
                        // The click is recorded even when the award has no jump mark and nothing
                        // was opened.
                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPointForClickVo.setReferer("page_cm_game");
                        busyPointForClickVo.setSource("page_cm_game");
                        busyPointForClickVo.setItemId(dynamicAwardVo.getActionId());
                        busyPointForClickVo.setItemName(dynamicAwardVo.getActionName());
                        busyPointForClickVo.setButtonType("button_cm_game_coin_banner");
                        busyPointForClickVo.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
                    }
                }
            }
        });
        // Falls back to a manual lookup if the bound field is still null.
        if (fll_act_cmgame_ad_contain == null) {
            fll_act_cmgame_ad_contain = findViewById(R.id.fll_act_cmgame_ad_contain);
        }
        fll_act_cmgame_ad_contain.setMcnCallBack(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                if (data instanceof FlyRewardVo) {
                    int rewardCoin = ((FlyRewardVo) data).getReward();
                    // No reward dialog is shown once the activity is finishing.
                    if (CmGameActivity.this.isFinishing()) {
                        return;
                    }
                    final AfterTaskDialog afterTaskDialog = new AfterTaskDialog(CmGameActivity.this, rewardCoin + "金币", 3, "cmGame_flyAd");
                    afterTaskDialog.show();
                }
            }
        });
        if (null != fll_act_cmgame_ad_contain) {
            fll_act_cmgame_ad_contain.setCurrentPage(3);
            fll_act_cmgame_ad_contain.setTitleVisible(View.GONE);
        }
    }

    /**
     * Awards are loaded here only on the first load; later resumes reload them from onResume.
     */
    protected void loadData() {
        prepareData();
        loadRecGames();
        if (firstLoad)
            loadDynamicAwards();
    }

    /**
     * EventBus delivers Size events here on the main thread; the body is empty, so they have no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEventProgress(Size size) {

    }

    /**
     * Order matters: the layout is set before initViews looks up views, and initViews runs before
     * loadData so the callbacks find textBannerView. Versions below SDK 21 get a toast but the
     * page still loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(false);

        firstLoad = true;
        setContentView(R.layout.activity_game);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHeaderTitle("休闲小游戏");
        initViews();
        loadData();

        if (Build.VERSION.SDK_INT < 21) {// 游戏仅支持5.0以上版本
            Toast.makeText(getApplicationContext(), "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
        }

        if (getIntent() != null) {
            hideBack2 = getIntent().getBooleanExtra("hideBack", false);
            if (hideBack2) {
                findViewById(com.dranero.util.R.id.container).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_suspend).setVisibility(View.VISIBLE);
                findViewById(R.id.img_back).setVisibility(View.GONE);
            }
        }
        // When isNewUser() is false the login screen opens on top, with this page's deep link in
        // the "jumpUrl" extra.
        if (!McnApplication.getInstance().isNewUser()) {
            Intent intent = LoginHomeActivity.newIntent(activity, "cmGameJump", 0);
            intent.putExtra("jumpUrl", "zouluyouli://cmgame?Login=1");
            startActivity(intent);
        }
    }

    /**
     * A new intent to the running page repeats the isNewUser() check and opens login with the
     * "loginOrHome" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!McnApplication.getInstance().isNewUser()) {
            Intent intent1 = LoginHomeActivity.newIntent(activity, "cmGameJump", 0);
            intent1.putExtra("loginOrHome", true);
            startActivity(intent1);
        }
    }

    /**
     * Stops the ad view's countdown and drops the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fll_act_cmgame_ad_contain != null) {
            fll_act_cmgame_ad_contain.cancelCountDown();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stops the banner and clears the flags so the next resume reloads awards and counts as a
     * later load.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (textBannerView != null) {
            textBannerView.stopViewAnimator();
        }
        resumed2 = false;
        firstLoad = false;
        bannerReady = false;
    }

    /**
     * Repeats the onPause reset so the state holds even if onStop is reached by itself.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (textBannerView != null) {
            textBannerView.stopViewAnimator();
        }
        resumed2 = false;
        firstLoad = false;
        bannerReady = false;
    }

    /**
     * Awards reload only on later resumes, while the first resume just tries the animation for
     * data from onCreate. Ads reload and the fly-ad view refreshes on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
        if (!firstLoad) {
            loadDynamicAwards();
        } else {
            startBannerAnimation();
        }
        loadGameAds();
        // On later resumes a pending scroll runs at once; on the first load the ad callback runs
        // it with a delay instead.
        if (autoScrollPending && !firstLoad) {
            scrollToTop();
        }
        if (null != fll_act_cmgame_ad_contain) {
            fll_act_cmgame_ad_contain.refresh();
        }
    }

    /**
     * The back key is consumed here and posts the main-activity event instead of finishing; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                postMainActivityEvent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
