/*
 * Runs a daily water-drinking page: it fetches the day's drink state from the server, fills a grid
 * of cups, puts the drink button into one of three states (done for today, counting down, or
 * ready), and applies a cup theme whose images are loaded with Glide. A tap on the button or the
 * cup plays a press animation and a one-time GIF, then posts the drink. That post leads to a gold
 * request, a success page and, on return, a reward-video dialog, after which the drink info is
 * loaded again. A barrage view cycles server comments through a handler, and users can post or
 * praise comments. Fields such as currentDrinkId, drinkItems, lastDrinkItem, cupImageUrl and
 * cupDynamicUrl carry state from the load and theme callbacks into the drink flow.
 */
package com.veldalin.youli2.business.drink;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AnimUtils;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.glide.GlideApp;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.DrinkBarrageVo;
import com.veldalin.youli2.Vo.DrinkConfigVo;
import com.veldalin.youli2.Vo.DrinkHintData;
import com.veldalin.youli2.Vo.DrinkItemVo;
import com.veldalin.youli2.Vo.DrinkStyleVo;
import com.veldalin.youli2.Vo.DrinkVo;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.business.drink.activity.DrinkCurveActivity;
import com.veldalin.youli2.business.drink.activity.DrinkSuccess2Activity;
import com.veldalin.youli2.business.drink.b.CupAdapter;
import com.veldalin.youli2.business.drink.b.HintPagerAdapter;
import com.veldalin.youli2.business.drink.c.NoteInputDialog;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.DoubleCoinController;
import com.veldalin.youli2.step.StepUtil;
import com.veldalin.youli2.view.DrinkTimeRunTextView;
import com.veldalin.youli2.view.LoadingProgressHelper;
import com.veldalin.youli2.view.MyGridView;
import com.veldalin.youli2.view.cbarrage.BarrageComment;
import com.veldalin.youli2.view.cbarrage.CBarrageView;
import com.veldalin.youli2.view.cbarrage.PraiseBarrageAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 喝水
 *
 */
public class DrinkActivity extends BaseBusinessActivity {
    @BindView(R.id.grid_view)
    MyGridView grid_view;

    @BindView(R.id.btn_drink)
    DrinkTimeRunTextView btn_drink;

    /**
     * Kept so showCommentDialog can refuse to open a second dialog while one is still showing; a
     * new instance replaces it each time a dialog is opened.
     */
    NoteInputDialog commentDialog;
    @BindView(R.id.drink_record)
    ImageView drink_record;
    @BindView(R.id.drink_barrage_num)
    TextView drink_barrage_num;
    @BindView(R.id.drink_barrage_num_layout)
    LinearLayout drink_barrage_num_layout;
    @BindView(R.id.iv_danmu_edit)
    ImageView iv_danmu_edit;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.cup_img)
    ImageView cup_img;
    @BindView(R.id.cup_full)
    ImageView cup_full;
    @BindView(R.id.cup_layout)
    RelativeLayout cup_layout;
    @BindView(R.id.drink_theme_recycler)
    RecyclerView drink_theme_recycler;
    @BindView(R.id.iv_mark)
    ImageView iv_mark;

    @BindView(R.id.cup_zhezhao)
    ImageView cup_zhezhao;
    @BindView(R.id.drink_gold_taizi)
    View drink_gold_taizi;
    /**
     * Built in initListeners on cup_full's alpha, from 0.7 to 0 over 200 ms, and started when the
     * cup's press animation ends; playCupAnimation therefore depends on initListeners having run.
     */
    private ObjectAnimator fadeOutAnimator;
    /**
     * Restores cup_full to alpha 0.7 over 200 ms once the one-time drink GIF has finished and the
     * drink has been submitted.
     */
    private ObjectAnimator fadeInAnimator;
    private PraiseBarrageAdapter barrageAdapter;
    /**
     * One debounce timestamp shared by the barrage comment click, the praise click and the edit
     * icon, so a tap on any of them blocks all three for one second.
     */
    private long lastClickTime;
    @BindView(R.id.cBarrage)
    CBarrageView cBarrageView;
    DrinkGridAdapter gridAdapter;

    /**
     * Cup list from the latest successful load; the grid adapter reports zero cells until it is
     * set.
     */
    private List<DrinkItemVo> drinkItems;
    /**
     * Id of the cup to drink next: the grid greys every item with a smaller id, the button text is
     * built from it, and submitDrink posts it.
     */
    private int currentDrinkId;
    private DrinkVo drinkVo;

    @BindView(R.id.vp_drink_hint)
    ViewPager vp_drink_hint;

    /**
     * Default colours, used until the server or a theme supplies others; bulletBgColor is an ARGB
     * string whose leading 4D byte gives a partly transparent black.
     */
    private String noticeFontColor = "#10455c";

    private String bulletFontColor = "#ffffff";

    private String bulletBgColor = "#4D000000";

    private CupAdapter themeAdapter;
    private HintPagerAdapter noticeAdapter;
    /**
     * Second dynamic GIF of the selected theme, preloaded in applyCupConfig and played once in
     * playCupAnimation for each drink.
     */
    private String cupDynamicUrl;
    private DoubleCoinController rewardAd;
    /**
     * Result of the latest successful drink post; onGoldAdded reads its gold for the success page,
     * and onActivityResult reads it again to decide whether to offer the reward video.
     */
    private DrinkItemVo lastDrinkItem;
    /**
     * First entry of the image list from the latest load; it is preloaded there and handed to the
     * success page.
     */
    private String cupImageUrl;
    /**
     * Cleared by compareAndSet in loadDrinkInfo, so the hint pager, the cup theme and the theme
     * list are set up only on the first successful load; reloads after a drink refresh just the
     * grid, the button and the counters. applyCupConfig has a parameter of the same name that
     * hides this field.
     */
    private AtomicBoolean firstLoad = new AtomicBoolean(true);

    /**
     * Replaced by setupBarrage; the barrage handler walks barrageIndex through it in a loop.
     */
    private List<BarrageComment> barrageList = new ArrayList<>();
    private int barrageIndex = 0;
    /**
     * Holds drunk and total cup counts, written to StepUtil as a "done/total" string on each load.
     */
    int[] drinkProgress = new int[2];
    private boolean splashShown;
    /**
     * Set when a press animation ends; both click listeners ignore taps for 2000 ms after it,
     * while 0 means no drink yet, so no throttle applies.
     */
    private long lastDrinkTime = 0;
    /**
     * 是否激活「点击喝水」功能
     */
    boolean drinkEnabled = false;
    /**
     * Parsed from the theme config and used as the cup-number colour of undrunk grid cells; before
     * any config arrives it is 0, which as a colour int is fully transparent.
     */
    private int goldFloorFontColor;

    private DrinkBarrageHandler barrageHandler;

    /**
     * Feeds barrages to the view one at a time, 500 ms apart, in an endless loop. start posts
     * refreshRunnable. The runnable sends a message whose what is the current index and then
     * advances the index, wrapping to 0 after the last entry. handleMessage adds
     * messages.get(what) to the view and schedules the runnable again. With three comments the
     * view receives indexes 0, 1, 2, 0, 1 and so on. The loop keeps going while the weak reference
     * resolves and cBarrageView is non-null.
     */
    static class DrinkBarrageHandler extends Handler {

        /**
         * refreshRunnable reads this strong field rather than activityRef, so it uses whichever
         * activity start or handleMessage last stored.
         */
        DrinkActivity activity;
        WeakReference<DrinkActivity> activityRef;
        List<BarrageComment> messages;

        public DrinkBarrageHandler(DrinkActivity activity, List<BarrageComment> messages) {
            activityRef = new WeakReference<>(activity);
            this.messages = messages;
        }

        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The index travels as the message's what field and is used by handleMessage to
                // pick the comment; it is read before the increment below, so the current comment
                // is shown and the next index prepared.
                sendEmptyMessage(activity.barrageIndex);
                // Bounds come from the activity's barrageList, which setupBarrage passes in as
                // messages, so both name the same list.
                if (activity.barrageIndex < activity.barrageList.size() - 1)
                    activity.barrageIndex++;
                else
                    activity.barrageIndex = 0;
            }
        };

        public void start() {
            activity = activityRef.get();
            if (activity == null) return;
            post(refreshRunnable);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            // Stops the loop silently once the activity has been collected, since nothing reposts
            // the runnable after this return.
            if (activity == null) return;
            if (activity.cBarrageView != null) {
                activity.cBarrageView.addBarrage(messages.get(msg.what), false);
                // Rescheduling here, not in the runnable, is what keeps the cycle running; each
                // shown comment triggers the next one 500 ms later.
                postDelayed(refreshRunnable, 500);
            }
        }
    }

    /**
     * GETs the barrage feed with no parameters. The colours are stored before setupBarrage builds
     * the adapter, because the adapter is created with whatever colours the fields hold at that
     * moment. A null result keeps the defaults and leaves the view as it is, and a null or empty
     * list hides the barrage view.
     */
    private void loadBarrages() {
        RetrofitRequest.INSTANCE.sendGetRequest("/drinkWater/select/bulletScreen",
                new HashMap<>(), new Subscriber<DrinkBarrageVo>() {
                    @Override
                    public void onResult(@Nullable DrinkBarrageVo result) {
                        if (result == null) return;
                        bulletBgColor = result.getBulletScreenBgColor();
                        bulletFontColor = result.getBulletScreenFontColor();
                        if (result.getBulletScreenList() != null && result.getBulletScreenList().size() > 0) {
                            setupBarrage(result.getBulletScreenList());
                        } else {
                            cBarrageView.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * Chooses the button state from the load result. Status 2 (finished today) disables it for
     * good today. Status 1 with a positive interval starts the countdown text. Both of these dim
     * the button to 0.7 and make the button and cup untappable. Every other case goes through
     * updateDrinkButtonText, which restores full opacity and clicks. When the countdown stops, the
     * listener in initListeners calls updateDrinkButtonText to leave the waiting state.
     */
    private void updateDrinkButton(DrinkVo info) {
        if (isFinishing() || btn_drink == null) return;
        int status = info.getStatus();
        if (btn_drink == null) {
            btn_drink = findViewById(R.id.btn_drink);
        }
        if (cup_layout == null) {
            cup_layout = findViewById(R.id.cup_layout);
        }
        if (status == 2) {
            // 今日已喝完
            btn_drink.setEnabled(false);
            btn_drink.setText("明日再来");
            btn_drink.setAlpha(0.7f);
            btn_drink.setClickable(false);
            cup_layout.setClickable(false);

        } else if (info.getIntervalTime() > 0 && status == 1) {
            // The interval is passed unchanged to DrinkTimeRunTextView, which runs the countdown
            // and reports its end through the TimeViewListener set in initListeners.
            btn_drink.start(info.getIntervalTime());
            btn_drink.setAlpha(0.7f);
            btn_drink.setClickable(false);
            cup_layout.setClickable(false);
        } else {
            updateDrinkButtonText(currentDrinkId);
        }
    }

    /**
     * Stores the list even when the view is missing, then creates the adapter with the current
     * bullet colours. The playback handler, the edit icon and the comment and praise callbacks are
     * wired only inside onPrepared, so none of them work until the view reports that it is
     * prepared.
     */
    private void setupBarrage(List<BarrageComment> list) {
        barrageList = list;
        if (cBarrageView == null) return;
        barrageAdapter = new PraiseBarrageAdapter(this, bulletFontColor, bulletBgColor);
        cBarrageView.setAdapter(barrageAdapter);
        cBarrageView.setListener(new CBarrageView.BarrageViewListener() {
            @Override
            public void onPrepared(final CBarrageView view) {
                if (isFinishing()) return;
                // Layout and speed values passed straight to CBarrageView, giving three rows with
                // centred items; their units are defined by that view.
                view.setItemGap(14);
                view.setRowNum(3);
                view.setItemGravity(Gravity.CENTER);
                view.setRowHeight(35);
                view.setRowSpeed(8000);
                view.setMode(0);
                view.start();
                // 循环逐条发送弹幕
                barrageHandler = new DrinkBarrageHandler(DrinkActivity.this, barrageList);
                barrageHandler.start();

                if (iv_danmu_edit == null) {
                    iv_danmu_edit = findViewById(R.id.iv_danmu_edit);
                }
                iv_danmu_edit.setOnClickListener(danmuClickListener);
                barrageAdapter.setOnBarrageClickListener(
                        new PraiseBarrageAdapter.BarrageClickListener() {

                            @Override
                            public void onCommentClick(BarrageComment barrage) {
                                // Shares lastClickTime with praise and the edit icon, so two taps
                                // within one second on any barrage control count once.
                                if (System.currentTimeMillis() - lastClickTime < 1000) {
                                    return;
                                }
                                lastClickTime = System.currentTimeMillis();
                                // Opens the input dialog prefilled with the tapped comment's text.
                                showCommentDialog(barrage.getComment());
                                // 喝水 - 弹幕 埋点
                                BusyPointForClickVo drinkDamu = BusyPointForClickVo.createBusyPointForClickVo();
                                drinkDamu.setReferer("page_drink_home");
                                drinkDamu.setSource("page_drink_home");
                                drinkDamu.setButtonType("button_drink_danmu_comment");
                                drinkDamu.setPageClazz(getClass());
                                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, drinkDamu);
                            }

                            @Override
                            public void onPraise(final BarrageComment barrage) {
                                if (System.currentTimeMillis() - lastClickTime < 1000) {
                                    return;
                                }
                                lastClickTime = System.currentTimeMillis();
                                // Sends the comment's user id and bullet-screen id; the response
                                // is ignored and nothing on screen changes here.
                                Map<String, Object> params = new HashMap<>();
                                params.put("userId", barrage.getUserid());
                                params.put("bulletScreenId", barrage.getBulletScreenId());
                                RetrofitRequest.INSTANCE.sendPostRequest("/drinkWater/praise/bulletScreen",
                                        params, new Subscriber<Object>() {
                                            @Override
                                            public void onResult(@Nullable Object result) {
                                            }
                                        });
                                // 喝水 - 弹幕 -点赞 埋点
                                BusyPointForClickVo drinkDamuPraise = BusyPointForClickVo.createBusyPointForClickVo();
                                drinkDamuPraise.setReferer("page_drink_home");
                                drinkDamuPraise.setSource("page_drink_home");
                                drinkDamuPraise.setButtonType("button_drink_danmu_praise");
                                drinkDamuPraise.setPageClazz(getClass());
                                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, drinkDamuPraise);
                            }
                        }
                );
            }

            @Override
            public void onTimeRedundant(long timeRedundant, final CBarrageView view) {
            }
        });
    }

    private int imageSize;

    /**
     * Shared by every theme image load: caches both source and transformed images on disk, fits
     * images inside their view, and shows the placeholder colour until the image arrives.
     */
    private RequestOptions glideOptions = new RequestOptions().
            diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(imageSize, imageSize).fitCenter().placeholder(R.color.drink_cup_placeholder);

    /**
     * Applies one cup theme. It shows the loading layout and loads the base and cover images,
     * preloads the GIF played on each drink, and loads the first dynamic GIF into cup_full; that
     * GIF's listener ends the loading layout whether it succeeds or fails. The notice, background,
     * button and gold-floor images are applied only when their URLs are non-empty. Colours are
     * then parsed. A false firstLoad means the user switched themes, so barrage colours are taken
     * from the theme as well.
     */
    private void applyCupConfig(boolean firstLoad, final DrinkConfigVo config) {
        showLoadingLayout();
        Glide.with(DrinkActivity.this).load(config.getCupBasicUrl()).apply(glideOptions)
                .into(iv_mark);
        Glide.with(DrinkActivity.this).load(config.getCupCoverUrl()).apply(glideOptions)
                .into(cup_zhezhao);

        // Warms Glide's cache for the drink GIF, so the one-time playback in playCupAnimation does
        // not wait on the network.
        GlideApp.with(DrinkActivity.this).load(config.getCupDynamicTwoUrl()).apply
                (glideOptions).preload();
        Glide.with(DrinkActivity.this).asGif().load(config.getCupDynamicOneUrl())
                .apply(glideOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // On failure the content layout is still shown, so the page never stays
                        // stuck in loading; returning false leaves Glide's own failure handling in
                        // place.
                        if (!firstLoad) {
                            btn_drink.post(scrollToTopRunnable);
                        }
                        showContentLayout();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!firstLoad) {
                            btn_drink.post(scrollToTopRunnable);
                        }
                        showContentLayout();
                        return false;
                    }
                })
                .into(cup_full);
        // Remembered for playCupAnimation, which plays this URL once on every drink.
        cupDynamicUrl = config.getCupDynamicTwoUrl();
        if (!TextUtils.isEmpty(config.getNoticeUrl())) {
            GlideApp.with(DrinkActivity.this).setDefaultRequestOptions(glideOptions).load(config.getNoticeUrl()).
                    into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            vp_drink_hint.setBackground(resource);
                        }
                    });
        }

        if (!TextUtils.isEmpty(config.getBackgroudUrl())) {
            GlideApp.with(DrinkActivity.this).setDefaultRequestOptions(glideOptions).load(config.getBackgroudUrl()).
                    into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            scroll_view.setBackground(resource);
                        }
                    });
        }

        if (!TextUtils.isEmpty(config.getButtonUrl())) {
            GlideApp.with(DrinkActivity.this).setDefaultRequestOptions(glideOptions).load(config.getButtonUrl()).
                    into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            btn_drink.setBackground(resource);
                        }
                    });
        }
        // Color.parseColor throws on a malformed string, and everything after the failing parse in
        // this block is then skipped: a bad button colour leaves the barrage colours and
        // goldFloorFontColor as they were.
        try {
            btn_drink.setTextColor(Color.parseColor(config.getButtonFontColor()));
            // On the first load the colours from the barrage endpoint stay; only a theme switch
            // overrides them and repaints the adapter.
            if (!firstLoad) {
                bulletFontColor = config.getBulletScreenFontColor();
                bulletBgColor = config.getBulletScreenBgColor();
                if (barrageAdapter != null) {
                    barrageAdapter.setColors(bulletFontColor, bulletBgColor);
                }
            }
            goldFloorFontColor = Color.parseColor(config.getGoldFloorFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the first load loadDrinkInfo creates noticeAdapter before calling this method, so the
        // theme's notice colour reaches it then too.
        if (noticeAdapter != null) {
            noticeFontColor = config.getNoticeFontColor();
            noticeAdapter.setColor(noticeFontColor);
        }
        // Redraws the grid so undrunk cells pick up the new goldFloorFontColor.
        gridAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(config.getGoldFloorUrl())) {
            GlideApp.with(DrinkActivity.this).applyDefaultRequestOptions(glideOptions).load(
                    config.getGoldFloorUrl()
            ).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    drink_gold_taizi.setBackgroundDrawable(resource);
                }
            });
        }
        // Both runnables run the same upward scroll; a theme switch posts one and the first load
        // posts the other, each after the button's next layout pass.
        if (!firstLoad) {
            btn_drink.post(scrollToTopRunnable);
        } else {
            btn_drink.post(scrollToTopDelayedRunnable);
        }

    }

    private Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroll_view != null) {
                scroll_view.fullScroll(View.FOCUS_UP);
            }
        }
    };
    private Runnable scrollToTopDelayedRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroll_view != null) {
                scroll_view.fullScroll(View.FOCUS_UP);
            }
        }
    };


    /**
     * Builds a horizontal list of cup themes. Selecting a position applies that config at once,
     * with firstLoad false, and posts its cupId to the server without waiting for or reading the
     * response. The position indexes style.getConfigList() directly, so it must stay within that
     * list.
     */
    private void setupThemeList(final DrinkStyleVo style) {
        themeAdapter = new CupAdapter(DrinkActivity.this,
                style);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        drink_theme_recycler.setLayoutManager(linearLayoutManager);
        drink_theme_recycler.setAdapter(themeAdapter);
        themeAdapter.setOnCupSelectListener(new CupAdapter.OnCupSelectListener() {
            @Override
            public void onCupSelected(int position) {
                applyCupConfig(false, style.getConfigList().get(position));
                Map<String, Object> params = new HashMap<>();
                params.put("cupId", style.getConfigList().get(position).getCupId());
                RetrofitRequest.INSTANCE.sendPostRequest("/drinkWater/change/cup/info",
                        params, new Subscriber<Object>() {
                            @Override
                            public void onResult(@Nullable Object result) {
                            }
                        });
            }
        });
    }

    /**
     * One cell per drink item, with a freshly inflated view each time. An item whose id is below
     * currentDrinkId counts as drunk and gets grey text and the done icons. Other items get the
     * normal icons, white gold text and the theme's number colour. The last position uses the
     * final icon and shows no gold amount. The label is the position plus one, so with
     * currentDrinkId 3 the cells for ids 1 and 2 are greyed.
     */
    private class DrinkGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return drinkItems == null ? 0 : drinkItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Nothing in this class reads items or ids through the adapter, so these return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrinkItemVo item = drinkItems.get(position);
            View view = LayoutInflater.from(DrinkActivity.this)
                    .inflate(R.layout.item_gridview_drink, null);
            ImageView iv_icon = view.findViewById(R.id.iv_Icon);
            TextView tv_gold = view.findViewById(R.id.tv_gold);
            TextView tv_num = view.findViewById(R.id.tv_num);
            tv_num.setText(String.format("第%s杯", position + 1));
            if (item.getId() < currentDrinkId) {
                if (position == drinkItems.size() - 1) {
                    iv_icon.setImageResource(R.mipmap.drink_grid_final_done);
                } else {
                    tv_gold.setText(String.valueOf(item.getRewardGold()));
                    iv_icon.setImageResource(R.mipmap.drink_grid_normal_done);
                    tv_gold.setTextColor(Color.parseColor("#B7B7B7"));
                }
                tv_num.setTextColor(Color.parseColor("#B7B7B7"));
            } else {
                if (position == drinkItems.size() - 1) {
                    iv_icon.setImageResource(R.mipmap.drink_grid_final);
                } else {
                    tv_gold.setText(String.valueOf(item.getRewardGold()));
                    iv_icon.setImageResource(R.mipmap.drink_grid_normal);
                    tv_gold.setTextColor(Color.WHITE);
                }
                tv_num.setTextColor(goldFloorFontColor);
            }
            return view;
        }
    }

    /**
     * Posts the current cup id with remark 1. A null result stops the flow, so no gold is
     * requested and no reload happens. Otherwise the item is kept in lastDrinkItem before
     * handleDrinkReward runs, because onGoldAdded later reads it. The reward, the reload and the
     * tracking event run on the UI thread.
     */
    private void submitDrink() {
        Map<String, Object> params = new HashMap<>();
        params.put("remark", 1);
        params.put("id", currentDrinkId);
        RetrofitRequest.INSTANCE.sendPostRequest("/drinkWater/add/info", params,
                new Subscriber<DrinkItemVo>() {
                    @Override
                    public void onResult(@Nullable DrinkItemVo result) {
                        if (result == null) return;
                        lastDrinkItem = result;
                        runOnUiThread(() -> {
                            handleDrinkReward(result);
                            loadDrinkInfo();
                            // 喝完水埋点
                            BusyPointForClickVo clickVoDrink = BusyPointForClickVo.createBusyPointForClickVo();
                            //	上一个页面标识
                            clickVoDrink.setReferer("page_drink_get_coin");
                            //	来源标识
                            clickVoDrink.setSource("page_drink_get_coin");
                            //	喝水杯数
                            clickVoDrink.setItemId(String.valueOf(currentDrinkId));
                            //	按钮信息
                            clickVoDrink.setButtonType("button_drink");
                            clickVoDrink.setPageClazz(getClass());
                            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, clickVoDrink);
                        });
                    }
                });
    }

    /**
     * The gold amount is not used; only the drink id goes on to addGold.
     */
    private void onDrinkRewarded(int rewardGold, int id) {
        addGold(id);
    }

    private void enableDrinking() {
        drinkEnabled = true;
    }

    /**
     * Returns the button and cup to the tappable state and labels the button with the Chinese
     * numeral of the cup id. Ids 2 to 8 have their own numerals, and 1, 0, negatives and anything
     * above 8 all fall to the default, so id 9 is labelled as the first cup.
     */
    private void updateDrinkButtonText(int id) {
        if (btn_drink == null) {
            btn_drink = findViewById(R.id.btn_drink);
        }
        if (cup_layout == null) {
            cup_layout = findViewById(R.id.cup_layout);
        }
        btn_drink.setAlpha(1);
        btn_drink.setClickable(true);
        cup_layout.setClickable(true);
        btn_drink.setEnabled(true);
        String text = "";
        switch (id) {
            case 2:
                text = "二";
                break;
            case 3:
                text = "三";
                break;
            case 4:
                text = "四";
                break;
            case 5:
                text = "五";
                break;
            case 6:
                text = "六";
                break;
            case 7:
                text = "七";
                break;
            case 8:
                text = "八";
                break;
            case 1:
            default:
                text = "一";
                break;

        }
        btn_drink.setText(String.format("喝第%s杯水", text));
    }

    /**
     * Plays a 1 to 0.8 to 1 scale on the tapped view, then runs the drink sequence. When the scale
     * ends it records lastDrinkTime to start the 2-second throttle, fades cup_full out, and plays
     * the theme's dynamic GIF once in cup_img. The drink is posted to the server only after that
     * GIF reports completion, and then cup_full fades back in and cup_img is hidden.
     */
    private void playCupAnimation(View v) {
        AnimUtils.scaleAnimWithRepeatCount(v, 100, 0,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        lastDrinkTime = System.currentTimeMillis();
                        fadeOutAnimator.start();
                        if (cup_img == null) {
                            cup_img = findViewById(R.id.cup_img);
                        }
                        cup_img.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance()
                                .loadOneTimeGif(getApplicationContext(), cupDynamicUrl, cup_img,
                                        new GlideLoadUtils.GifListener() {
                                            @Override
                                            public void gifPlayComplete() {
                                                submitDrink();
                                                fadeInAnimator.start();
                                                if (cup_img != null) {
                                                    cup_img.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }, 1f, 0.8f, 1f);
    }

    /**
     * Called from the reward dialog's onFinish; it has no body in this class.
     */
    protected void onRewardVideoClosed() {
    }

    /**
     * Uses the ad id configured under "rewardVideoAdNoCache" together with the gold just earned.
     */
    private void showRewardVideo(int gold) {
        loadRewardAd(RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache"), gold);
    }

    /**
     * Creates the reward controller on first use and reuses it afterwards, so an adId passed on
     * later calls is ignored. The dialog shows a congratulations message with the gold amount, and
     * the callback routes its finish to onRewardVideoClosed. Nothing is created or shown once the
     * activity is finishing.
     */
    private void loadRewardAd(String adId, int gold) {
        if (rewardAd == null && !isFinishing()) {
            rewardAd = new DoubleCoinController(
                    this, adId, 3, 30039, "DrinkWater",
                    "DrinkWater"
            );
        }
        if (isFinishing()) return;
        if (rewardAd != null) {
            rewardAd.showLuckyGoldDialog("恭喜获得" + gold + "金币", 3, "", "");
            rewardAd.setCallback(new DoubleCoinController.DialogCallback() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onFinish() {
                    onRewardVideoClosed();
                }
            });
        }
    }

    /**
     * Attached to the edit icon only when the barrage view is prepared; it opens an empty dialog
     * and uses the shared one-second debounce.
     */
    private View.OnClickListener danmuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            showCommentDialog(null);
            // 喝水 - 弹幕 埋点
            BusyPointForClickVo drinkDamu = BusyPointForClickVo.createBusyPointForClickVo();
            drinkDamu.setReferer("page_drink_home");
            drinkDamu.setSource("page_drink_home");
            drinkDamu.setButtonType("button_drink_danmu");
            drinkDamu.setPageClazz(getClass());
            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, drinkDamu);
        }
    };

    /**
     * A null text opens a blank comment, otherwise the tapped comment's text is used. The method
     * returns if a dialog is already showing and builds a new dialog each time. On submit the
     * comment appears at once as the user's own barrage, and the POST is sent without waiting; its
     * response is ignored. Every caller is installed inside setupBarrage's onPrepared, so
     * barrageAdapter and cBarrageView are set whenever this runs.
     */
    private void showCommentDialog(String text) {
        if (commentDialog != null && commentDialog.isShowing()) return;
        if (!isFinishing()) {
            commentDialog = new NoteInputDialog(
                    text,
                    this,
                    new NoteInputDialog.OnSubmitListener() {
                        @Override
                        public void onSubmit(String text) {
                            BarrageComment barrage = barrageAdapter.createBarrage();
                            // The user's own comment is drawn by the adapter's "mine" view.
                            barrage.setType("mine");
                            barrage.setComment(text);
                            cBarrageView.addBarrage(barrage, true);

                            Map<String, Object> params = new HashMap<>();
                            params.put("comment", text);
                            RetrofitRequest.INSTANCE.sendPostRequest("/drinkWater/add" +
                                            "/bulletScreen" +
                                            "/info",
                                    params,
                                    new Subscriber<Object>() {
                                        @Override
                                        public void onResult(
                                                @Nullable Object result) {

                                        }
                                    }
                            );
                            // 喝水 - 弹幕 - 发送 埋点
                            BusyPointForClickVo drinkDamuSend = BusyPointForClickVo.createBusyPointForClickVo();
                            drinkDamuSend.setReferer("page_drink_home");
                            drinkDamuSend.setSource("page_drink_home");
                            drinkDamuSend.setButtonType("button_drink_danmu_send");
                            drinkDamuSend.setPageClazz(getClass());
                            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, drinkDamuSend);
                        }
                    });
        }
        // Checked again so a dialog is never shown on a finishing activity, including one left
        // over from an earlier call.
        if (isFinishing()) return;
        if (commentDialog != null) {
            commentDialog.show();
        }
    }

    /**
     * Requests the gold for the drunk cup. onResult reloads the drink info, while the success page
     * opens from onComplete, so it opens even when the result is null.
     */
    private void addGold(final int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RetrofitRequest.INSTANCE.sendPostRequest("/drinkWater/add/gold", params,
                new Subscriber<DrinkItemVo>() {
                    @Override
                    public void onResult(@Nullable DrinkItemVo result) {
                        loadDrinkInfo();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onGoldAdded();
                    }
                });
    }

    /**
     * lastDrinkItem is always set here, since submitDrink stores it before the chain that leads to
     * addGold.
     */
    private void onGoldAdded() {
        // The success page shows this drink's gold and the cup image preloaded from imageList;
        // coming back from it (request 8989) offers the reward video.
        Intent intent = new Intent(DrinkActivity.this, DrinkSuccess2Activity.class);
        intent.putExtra("COIN", lastDrinkItem.getRewardGold());
        intent.putExtra("resultImg", cupImageUrl);
        startActivityForResult(intent, 8989);
    }

    /**
     * Wires the page's controls after the layout is set. Both the button and the cup run the same
     * gate, active drinking plus the 2-second throttle, before playCupAnimation. The fade
     * animators are built here, before any tap can need them. The countdown's end restores the
     * ready text. The record icon opens the curve page and logs an event.
     */
    protected void initListeners() {
        if (McnApplication.getInstance().isLogin() && StepUtil.needShowGuide(activity)) {
            showTutorial();
        }
        fadeOutAnimator =
                ObjectAnimator.ofFloat(cup_full, "alpha", 0.7f, 0f);
        fadeOutAnimator.setDuration(200);

        fadeInAnimator = ObjectAnimator.ofFloat(cup_full, "alpha", 0f, 0.7f);
        fadeInAnimator.setDuration(200);

        btn_drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a drink ended at time t, a tap at t+1500 ms is ignored and one at t+2100 ms
                // starts a new drink.
                if (!drinkEnabled) return;
                if (lastDrinkTime > 0
                        && System.currentTimeMillis() - lastDrinkTime < 2000) return;

                playCupAnimation(view);
            }
        });
        cup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drinkEnabled) return;
                if (lastDrinkTime > 0 && System.currentTimeMillis() - lastDrinkTime < 2000) return;

                playCupAnimation(view);
            }
        });
        btn_drink.setTimeViewListener(new DrinkTimeRunTextView.TimeViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // Posted through runOnUiThread, so the button is changed on the UI thread
                // whichever thread the countdown view calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDrinkButtonText(currentDrinkId);
                    }
                });
            }
        });

        drink_record.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DrinkActivity.this, DrinkCurveActivity.class);
                        startActivity(intent);
                        // 预览喝水曲线埋点
                        BusyPointForClickVo clickVoDrink = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVoDrink.setReferer("page_drink_home");
                        clickVoDrink.setSource("page_drink_home");
                        clickVoDrink.setButtonType("button_drink_record");
                        clickVoDrink.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, clickVoDrink);
                    }
                }
        );
        // This click only records a tracking event; it opens nothing.
        drink_barrage_num_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看全部弹幕埋点
                        BusyPointForClickVo clickVoDrink = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVoDrink.setReferer("page_drink_home");
                        clickVoDrink.setSource("page_drink_home");
                        clickVoDrink.setButtonType("button_drink_danmu_all");
                        clickVoDrink.setPageClazz(getClass());
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, clickVoDrink);
                    }
                }
        );
    }

    private void showTutorial() {
    }

    private void initExtras() {
    }

    /**
     * Loads today's drink state. A failure, a null result or a null list shows the error layout.
     * Otherwise it updates progress, the grid, the button, the preloaded cup image and the barrage
     * count. The first successful load also sets up the hint pager and the theme. The loading
     * layout then ends through applyCupConfig's GIF listener, or directly when no theme config
     * exists. Later loads show the content at once.
     */
    protected void loadDrinkInfo() {
        showLoadingLayout();
        RetrofitRequest.INSTANCE.sendGetRequest("/drinkWater/select/info",
                new HashMap<>(), new Subscriber<DrinkVo>() {

                    @Override
                    public void onAfterFailure(int code, String msg) {
                        super.onAfterFailure(code, msg);
                        showLoadErrorLayout();
                    }

                    @Override
                    public void onResult(@Nullable DrinkVo result) {
                        if (result == null || result.getList() == null) {
                            showLoadErrorLayout();
                            return;
                        }
                        // Returns without showing content when the page is finishing or the button
                        // is not bound.
                        if (isFinishing() || btn_drink == null) {
                            return;
                        }

                        // With 8 cups and status other than 2, id 3 gives 2/8; status 2 gives 8/8
                        // whatever the id is.
                        drinkProgress[1] = result.getList().size();
                        if (result.getStatus() == 2) {
                            drinkProgress[0] = result.getList().size();
                        } else {
                            drinkProgress[0] = result.getId() - 1;
                        }

                        String drinkProgressString = drinkProgress[0] + "/" + drinkProgress[1];
                        StepUtil.setDrinkProgressContent(DrinkActivity.this, drinkProgressString);

                        drinkVo = result;
                        drinkItems = drinkVo.getList();
                        currentDrinkId = drinkVo.getId();
                        gridAdapter.notifyDataSetChanged();

                        updateDrinkButton(drinkVo);
                        if (result.getImageList() != null && !result.getImageList().isEmpty()) {
                            cupImageUrl = result.getImageList().get(0);
                            // Preloaded with the application context so the success page can show
                            // it from cache.
                            Glide.with(McnApplication.getInstance()).load(cupImageUrl).preload();
                        }
                        drink_barrage_num.setText(String.format("累计弹幕 %s",
                                DateUtils.int2w(drinkVo.getBulletScreenNum())));
                        // Only the first successful load per activity creation passes this check;
                        // onCreate resets the flag.
                        if (firstLoad.compareAndSet(true, false)) {
                            DrinkHintData data = result.getWaterNotice();
                            if (data != null && data.getNoticeList() != null
                                    && data.getNoticeList().size() > 0) {
                                // showNum is used as the starting page and must be below the
                                // notice count: with three notices, 1 opens the second page, while
                                // 3 hides the pager.
                                if (data.getShowNum() < data.getNoticeList().size()) {
                                    vp_drink_hint.setVisibility(View.VISIBLE);
                                    noticeAdapter = new HintPagerAdapter(DrinkActivity.this,
                                            data.getNoticeList(), noticeFontColor);
                                    vp_drink_hint.setAdapter(noticeAdapter);
                                    vp_drink_hint.setCurrentItem(data.getShowNum());
                                } else {
                                    vp_drink_hint.setVisibility(View.GONE);
                                }
                            } else {
                                vp_drink_hint.setVisibility(View.GONE);
                            }
                            if (result.getStyle() != null) {
                                if (result.getStyle().getConfigList() != null) {
                                    // selectNum indexes the config list directly; a null list
                                    // skips the theme but still builds the theme list.
                                    applyCupConfig(true,
                                            result.getStyle().getConfigList().get(result.getStyle().getSelectNum()));
                                } else {
                                    showContentLayout();
                                }
                                setupThemeList(result.getStyle());
                            } else {
                                showContentLayout();
                            }
                        } else {
                            showContentLayout();
                        }
                    }
                });
    }

    /**
     * 展示广告，回调后 5 秒开启喝水
     */
    public void showRewardHint(String adId, int gold) {
        // onCreate calls enableDrinking directly after this method, so taps are already accepted
        // before this callback runs.
        LoadingProgressHelper.getInstance().show(DrinkActivity.this, findViewById(R.id.window),
                adId, gold,
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        splashShown = true;
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!drinkEnabled)
                                            enableDrinking();
                                    }
                                }, 5000);
                    }
                });
    }

    /**
     * Runs on the UI thread from submitDrink and passes the item's gold and id to onDrinkRewarded,
     * which requests the gold.
     */
    protected void handleDrinkReward(DrinkItemVo drinkItem) {
        showLoadingDialog();
        dismissLoading();
        onDrinkRewarded(drinkItem.getRewardGold(), drinkItem.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8989 is the request code used by onGoldAdded; the result code is ignored, and the reward
        // video is offered only when the last drink earned gold.
        if (requestCode == 8989) {
            if (lastDrinkItem != null && lastDrinkItem.getRewardGold() > 0) {
                showRewardVideo(lastDrinkItem.getRewardGold());
            }
        }
    }

    /**
     * Sets up the page in order. It applies the progress-style layout, sends a logged-out user to
     * login with a jump URL back to this page, resets the first-load flag, starts the drink-info
     * load, wires the listeners and creates the grid adapter. It then logs an entry event for the
     * widget source, shows the splash reward hint, enables drinking and requests the barrage feed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        StatusBarUtils.transparencyBar(this);
        CanClearSpUtils.getInstance(getApplicationContext(),
                "write_drink_calendar_sp_name");
        DateUtils.formatNow("yyyyMMdd");
        if (!McnApplication.getInstance().isLogin()) {
            Intent intent = LoginHomeActivity.createIntent(activity, "drinkJump",
                    0);
            intent.putExtra("jumpUrl", "zouluyouli://drink?Login=1");
            startActivity(intent);
            finish();
        }
        // Reset so the first successful load configures the hint pager and the cup theme.
        firstLoad.set(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishToHome();
            }
        });
        loadDrinkInfo();
        initListeners();
        gridAdapter = new DrinkGridAdapter();
        grid_view.setAdapter(gridAdapter);
        if (getIntent() != null) {
            // A missing extra defaults to 0, so only callers that pass 1 record the widget entry
            // event.
            int from = getIntent().getIntExtra("from", 0);
            if (from == 1) {
                //行为统计
                // 进入喝水页面
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                //	上一个页面标识
                clickVo.setReferer("page_drink_home");
                //	来源标识
                clickVo.setSource("page_drink_home");
                //	按钮信息
                clickVo.setButtonType("button_walk_widget_drink");
                clickVo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(this, clickVo);
            }
        }
        showRewardHint(RewardAdConfigManager.getInstance().getAdId("rewardSplashAd"), 3);
        enableDrinking();
        initExtras();
        loadBarrages();
    }

    /**
     * Releases the reward controller, stops the button's countdown and destroys the barrage view;
     * each is checked for null first, since any of them may never have been set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardAd != null) {
            rewardAd.release();
        }
        if (btn_drink != null) {
            btn_drink.stop();
        }
        if (cBarrageView != null) {
            cBarrageView.destroy();
        }
    }

}
