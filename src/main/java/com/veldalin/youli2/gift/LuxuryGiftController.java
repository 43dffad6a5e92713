/*
 * Shows a three-slot gift panel to new users and lets each slot be claimed within a fixed window
 * after registration. loadGifts fetches the gift configuration. bindGiftView checks that
 * configuration, binds the panel's views, starts the countdown and draws the slots. A
 * once-a-second timer drives tick, which counts down, unlocks the slot for the current day and
 * hides the panel when time runs out. Taps go through onClick to claimGift, which posts the claim,
 * may show a reward dialog and reloads the configuration. One shared instance keeps giftInfo, the
 * bound views and the countdown state between calls.
 */
package com.veldalin.youli2.gift;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranero.base.BaseDataManager;
import com.dranero.util.DateUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.EventBusHomeVo;
import com.veldalin.youli2.dialog.register.RegisterSuccessDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LuxuryGiftController implements View.OnClickListener
{

    /**
     * Created lazily by getInstance; every caller shares its bound views, timer and gift state.
     */
    private static LuxuryGiftController instance;
    /**
     * Last successful gift list response, replaced on each load; tick changes its item statuses in
     * place.
     */
    private       LuxuryGiftInfo        giftInfo;
    private FragmentActivity activity;
    private TextView  countdownText;
    private View      rootView;
    private Timer     countdownTimer;
    private long      remainingMillis;
    /**
     * True means a gift list request may start. loadGifts clears it, and the response callbacks
     * set it back after a delay, so calls made in between are dropped.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean(true);
    /**
     * Slot arrays are indexed 0 left, 1 middle, 2 right, matching the order of giftInfo's status
     * list.
     */
    private final View[]  claimViews    = new View[3];
    private final ImageView[] giftIcons    = new ImageView[3];
    private final TextView[]  claimButtons = new TextView[3];
    private final TextView[]  giftLabels   = new TextView[3];
    /**
     * Set by startCountdown when the clock is before registration or past the deadline;
     * bindGiftView and refreshAllStatus hide the panel while it is true.
     */
    private boolean expired = false;

    private RegisterSuccessDialog rewardDialog;
    private FragmentActivity rewardDialogActivity;
    /**
     * Same guard as isRequesting, applied to claim requests.
     */
    private final AtomicBoolean isClaiming = new AtomicBoolean(true);
    /**
     * Starts at 1; the first refresh call only moves it to 2.
     */
    private final AtomicInteger stage = new AtomicInteger(1);

    /**
     * Created with the controller, so its messages run on the looper of the thread that first
     * called getInstance; it carries both the timer ticks and the delayed flag resets.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Any message handled here calls tick if the controller is still reachable, and the message
     * code is not checked. Runnables given to postDelayed run directly and never reach
     * handleMessage.
     */
    public static class WeakHandler extends Handler
    {

        WeakReference<LuxuryGiftController> controllerRef;

        public WeakHandler(LuxuryGiftController controller)
        {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LuxuryGiftController controller = controllerRef.get();
            if (controller != null)
            {
                controller.tick();
            }
        }
    }

    private LuxuryGiftController()
    {
    }

    /**
     * Creates the shared instance on the first call; the second null check inside the lock stops
     * two threads that both passed the first check from each creating one.
     */
    public static LuxuryGiftController getInstance()
    {
        if (instance == null)
        {
            synchronized (LuxuryGiftController.class)
            {
                if (instance == null)
                {
                    instance = new LuxuryGiftController();
                }
            }
        }

        return instance;
    }

    /**
     * Binds the panel only when the config is on, has exactly three statuses and a positive
     * registration time, and the user is new; otherwise the panel is hidden. Binding restarts the
     * countdown from registerTime, redraws the slots, and shows the panel unless the countdown
     * found it expired.
     */
    private void bindGiftView(FragmentActivity activity, View rootView)
    {
        if (activity == null || rootView == null)
            return;
        this.activity = activity;
        this.rootView = rootView;
        //有开关，有配置，状态数量满足三个，注册时间有效
        if (giftInfo == null || !"on".equals(giftInfo.getOnOff())
                || giftInfo.getStatusList() == null
                || giftInfo.getStatusList().size() != 3
                || giftInfo.getRegisterTime() <= 0)
        {
            // Stops a countdown left from an earlier bind so tick no longer updates a panel that
            // is now hidden.
            cancelTimer();
            rootView.setVisibility(View.GONE);
            return;
        }

        // The views are looked up again whenever rootView holds a different countdown view than the
        // one already bound.
        if (countdownText == null || countdownText != rootView.findViewById(R.id.tv_gift_countdown))
        {
            claimViews[0] = rootView.findViewById(R.id.rl_gift_left);
            claimViews[1] = rootView.findViewById(R.id.rl_gift_middle);
            claimViews[2] = rootView.findViewById(R.id.rl_gift_right);
            for (View view : claimViews)
            {
                // Clicks from all three slots come back to this controller's onClick.
                view.setOnClickListener(this);
            }
            countdownText = rootView.findViewById(R.id.tv_gift_countdown);
            giftIcons[0] = rootView.findViewById(R.id.iv_gift_left);
            claimButtons[0] = rootView.findViewById(R.id.tv_gift_left);
            giftIcons[1] = rootView.findViewById(R.id.iv_gift_middle);
            claimButtons[1] = rootView.findViewById(R.id.tv_gift_middle);
            giftIcons[2] = rootView.findViewById(R.id.iv_gift_right);
            claimButtons[2] = rootView.findViewById(R.id.tv_gift_right);
            giftLabels[0] = rootView.findViewById(R.id.tv_gift_desc_left);
            giftLabels[1] = rootView.findViewById(R.id.tv_gift_desc_middle);
            giftLabels[2] = rootView.findViewById(R.id.tv_gift_desc_right);
        }
        //新用户才显示
        if (!McnApplication.getInstance().isNewUser())
        {
            rootView.setVisibility(View.GONE);
            return;
        }
        //开始计时，到期后不做重新请求。

        startCountdown(giftInfo.getRegisterTime());

        refreshAllStatus();
        if (expired)
            rootView.setVisibility(View.GONE);
        else
            rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the configuration and, on success, stores it and binds it to the activity and view
     * passed to this call. On failure, it hides that view.
     */
    public void loadGifts(FragmentActivity activity, View v)
    {
        if (!isRequesting.compareAndSet(true, false))
        {
            return;
        }
        RetrofitRequest.INSTANCE.sendPostRequest("/treasure/box/luxuryGifts", new HashMap<String, Object>(), new Subscriber<LuxuryGiftInfo>()
        {
            @Override
            public void onResult(LuxuryGiftInfo t)
            {
                giftInfo = t;
                bindGiftView(activity, v);
                // The flag is freed 1.5 s after a success and 1 s after a failure; calls in that
                // time return at once.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isRequesting.set(true);
                    }
                }, 1500);
            }

            @Override
            public void onAfterFailure(int code, String errorMsg)
            {
                super.onAfterFailure(code, errorMsg);
                if (v != null)
                    v.setVisibility(View.GONE);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isRequesting.set(true);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Sets the deadline to midnight after the registration day plus 48 hours, in the default time
     * zone. Example: registering at 20:00 puts the next midnight 4 h later, so expiredTime is 52
     * h, and calling this at once leaves about 52 h remaining.
     */
    private void startCountdown(long startTime)
    {
        cancelTimer();
        //计算过期时间
        //计算注册时间离第二天0点还有多久，然后加上48小时就是过期时长
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String format = null;
        try
        {
            // Adding a day, formatting as yyyyMMdd and parsing back drops the time of day, giving
            // 00:00 of the day after registration.
            format = sdf.format(new Date(startTime + 24 * 60 * 60 * 1000));
            long time = sdf.parse(format).getTime(); //第二天0点
            long expiredTime = time - startTime + 48 * 60 * 60 * 1000;
            long now = System.currentTimeMillis();
            remainingMillis = startTime + expiredTime - now;
            // A clock earlier than registration also counts as expired.
            expired = now < startTime || now >= startTime + expiredTime;
            if (expired)
            {
                if (rootView != null)
                    rootView.setVisibility(View.GONE);
                // No timer is left running after this return, since cancelTimer ran at the start.
                return;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        // The TimerTask runs on the timer's own thread, so it only posts a message and tick does
        // the view work on the handler's thread.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Takes 1000 ms off the remaining time each call and shows it; at 1000 ms or less it stops the
     * timer and hides the panel. It then picks one slot by remaining time: at least 48 h is slot
     * 0, at least 24 h is slot 1, and less is slot 2. With the deadline at midnight plus 48 h,
     * each slot matches one calendar day.
     */
    private void tick()
    {
        if (remainingMillis <= 1000)
        {
            cancelTimer();
            rootView.setVisibility(View.GONE);
        }
        else
        {
            remainingMillis -= 1000;
            String timeStr = DateUtils.getStringOfTime(remainingMillis);
            countdownText.setText("(" + timeStr + "后消失)");
        }
        //检查状态，根据时间戳判读当前可领取的礼包
        if (remainingMillis >= 2 * 24 * 60 * 60 * 1000)
        {
            // Only status 1 moves to 2, so open or claimed slots are left alone and a redraw
            // happens once per change. Example: 30 h left selects slot 1.
            if (giftInfo.getStatusList() != null && giftInfo.getStatusList().get(0).getStatus() == 1)
            {
                giftInfo.getStatusList().get(0).setStatus(2);
                refreshAllStatus();
            }
        }
        else if (remainingMillis >= 24 * 60 * 60 * 1000)
        {
            if (giftInfo.getStatusList() != null && giftInfo.getStatusList().get(1).getStatus() == 1)
            {
                giftInfo.getStatusList().get(1).setStatus(2);
                refreshAllStatus();
            }
        }
        else
        {
            if (giftInfo.getStatusList() != null && giftInfo.getStatusList().get(2).getStatus() == 1)
            {
                giftInfo.getStatusList().get(2).setStatus(2);
                refreshAllStatus();
            }
        }
    }

    public void cancelTimer()
    {
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void refreshAllStatus()
    {
        if (expired)
        {
            if (rootView != null)
                rootView.setVisibility(View.GONE);
            return;
        }
        // Relies on giftInfo holding three statuses and on the views being bound, which
        // bindGiftView ensures before calling this.
        int size = giftInfo.getStatusList().size();
        for (int i = 0; i < size; i++)
        {
            updateGiftItem(i, giftInfo.getStatusList().get(i).getStatus());
        }
    }

    /**
     * Status 1 draws a locked, non-clickable slot with a 36 dp closed icon and no button. Status 2
     * draws a clickable slot with a 59 dp open icon. Any other value draws a claimed,
     * non-clickable slot.
     */
    private void updateGiftItem(int position, int status)
    {

        if (status == 1)
        {//未到时间，不可领取
            claimViews[position].setClickable(false);
            claimButtons[position].setVisibility(View.GONE);
            giftLabels[position].setTextColor(Color.parseColor("#333333"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftIcons[position].getLayoutParams();
            layoutParams.width = UnitConvertUtils.dip2px(BaseDataManager.getInstance().getApplicationContext(), 36);
            layoutParams.height = UnitConvertUtils.dip2px(BaseDataManager.getInstance().getApplicationContext(), 36);
            giftIcons[position].setLayoutParams(layoutParams);
            GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.ic_gift_close, giftIcons[position]);
        }
        else
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftIcons[position].getLayoutParams();
            layoutParams.width = UnitConvertUtils.dip2px(BaseDataManager.getInstance().getApplicationContext(), 59);
            layoutParams.height = UnitConvertUtils.dip2px(BaseDataManager.getInstance().getApplicationContext(), 59);
            giftIcons[position].setLayoutParams(layoutParams);
            if (status == 2)
            {//到了领取时间
                claimViews[position].setClickable(true);
                claimButtons[position].setText("待领取");
                claimButtons[position].setBackgroundResource(R.drawable.gift_get);
                claimButtons[position].setTextColor(Color.parseColor("#FF3A3A"));
                giftLabels[position].setTextColor(Color.parseColor("#333333"));
                GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.ic_gift_open, giftIcons[position]);
            }
            else
            {//已领取
                claimViews[position].setClickable(false);
                claimButtons[position].setText("已领取");
                claimButtons[position].setBackgroundResource(R.drawable.gift_got);
                claimButtons[position].setTextColor(Color.parseColor("#BBBBBB"));
                giftLabels[position].setTextColor(Color.parseColor("#999999"));
                GlideLoadUtils.getInstance().glideLoadImg(activity, R.mipmap.ic_gift_got, giftIcons[position]);
            }
            claimButtons[position].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early while the dialog is showing. The content is set before the finishing check, so
     * for a finishing activity the dialog is updated but not shown.
     */
    private void showRewardDialog(String awardDesc)
    {
        if (rewardDialog != null && rewardDialog.isShowing())
            return;
        // One dialog is reused while the activity stays the same; a new activity gets a new dialog.
        if (rewardDialog == null || rewardDialogActivity != activity)
        {
            rewardDialog = new RegisterSuccessDialog(activity);
            rewardDialogActivity = activity;
        }
        rewardDialog.updateContent("新人豪礼", awardDesc, "", 3, "继续赚钱");
        if (activity.isFinishing())
            return;
        rewardDialog.show();

    }

    /**
     * Repeats bindGiftView's config check, then posts a claim with the id of the status item at
     * index. After a reply, it reloads the configuration so the slots show the server's new
     * statuses.
     */
    private void claimGift(final int index)
    {
        if (giftInfo == null || !"on".equals(giftInfo.getOnOff())
                || giftInfo.getStatusList() == null
                || giftInfo.getStatusList().size() != 3
                || giftInfo.getRegisterTime() <= 0)
        {
            rootView.setVisibility(View.GONE);
            return;
        }
        if (!isClaiming.compareAndSet(true, false))
            return;

        Map<String, Object> param = new HashMap<>();
        param.put("id", giftInfo.getStatusList().get(index).getId());
        RetrofitRequest.INSTANCE.sendPostRequest("/treasure/box/luxuryGiftsAward", param, new Subscriber<String>()
        {
            @Override
            public void onResult(String result)
            {
                // A reply that is not a number counts as 0, which skips the dialog and the home
                // event but still reloads.
                double money;
                try
                {
                    money = Double.parseDouble(result);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    money = 0;
                }
                if (money > 0)
                {
                    showRewardDialog(result);
                    EventBus.getDefault().post(new EventBusHomeVo(4));

                }
                // loadGifts drops this reload while its own flag is still cleared from a recent
                // request.
                loadGifts(activity, rootView);
                // Claims stay blocked for 2 s after a reply and 1 s after a failure.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isClaiming.set(true);
                    }
                }, 2000);
            }

            @Override
            public void onAfterFailure(int code, String errorMsg)
            {
                super.onAfterFailure(code, errorMsg);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isClaiming.set(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the three slot containers register this listener; any other id does nothing.
        if (v.getId() == R.id.rl_gift_left)
        {
            claimGift(0);
        }
        else if (v.getId() == R.id.rl_gift_middle)
        {
            claimGift(1);
        }
        else if (v.getId() == R.id.rl_gift_right)
        {
            claimGift(2);
        }
    }

    //活动结束时调用，需要释放计数器，避免继续执行
    public void release()
    {
        cancelTimer();
    }

    /**
     * The first call only moves stage from 1 to 2 and returns. Later calls hide the panel if the
     * user is no longer new, or else reload the gifts when an activity and panel have been bound
     * before.
     */
    public void refresh()
    {
        if (stage.compareAndSet(1, 2))
            return;
        if (!McnApplication.getInstance().isNewUser())
        {
            if (rootView == null)
                return;
            rootView.setVisibility(View.GONE);
            return;
        }
        if (activity != null && rootView != null)
            loadGifts(activity, rootView);
    }
}
