/*
 * Lays out the home page's tappable balls in a FrameLayout by giving each fixed-size circular
 * TextView margins computed from fractional slot positions. setSize must supply the real size,
 * since until then every ball sits at the top-left corner. setModelList rebuilds the server balls
 * and starts a countdown whose ticks rewrite the gold balls' text. The exchange ball switches
 * between step gold and a video-task entry depending on addWaterViewFour, hideWalkWaterOfFour and
 * setVideoAdTaskListHasDate. Taps and countdown ticks all go to one OnWaterItemListener.
 */
package com.dranero.view.ball.walk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.view.ball.walk.entity.BallActionVo;
import com.dranero.view.ball.walk.entity.WalkWaterData;
import com.dranero.view.ball.walk.entity.WalkWaterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold balls of the home page. It shows the server's balls (gold balls count down the seconds
 * of WalkWaterData before their gold can be taken), the step exchange ball (id 4) and the sign-in
 * red bag, and reports taps and the countdown to its listener.
 */
public class WalkWaterView extends FrameLayout {
    /**
     * Ball centres as fractions of the width and height: the server's balls, then the exchange
     * ball, then the red bag.
     */
    private static final float[][] SLOTS = {{0.12f, 0.30f}, {0.27f, 0.72f}, {0.73f, 0.72f}, {0.88f, 0.30f}};
    /**
     * For example, on a 1000 by 600 view with 168 px balls, this slot's margins are 300 - 84 = 216
     * and 96 - 84 = 12.
     */
    private static final float[] FOUR_SLOT = {0.30f, 0.16f};
    /**
     * The red bag mirrors the exchange ball on the right.
     */
    private static final float[] RED_BAG_SLOT = {0.70f, 0.16f};

    /**
     * 56 dp in pixels. Every ball is this square, and place subtracts half of it to centre each
     * ball on its slot.
     */
    private final int ballSize;
    /**
     * Server balls in list order, so index i matches position i of data.getList() and SLOTS[i].
     * The countdown and changeActionBallUI rely on this pairing.
     */
    private final List<TextView> balls = new ArrayList<>();
    private final TextView fourBall;
    private final TextView redBag;
    private int viewWidth;
    private int viewHeight;
    /**
     * Kept so the countdown and changeActionBallUI can find the entity behind each ball.
     */
    private WalkWaterData data;
    /**
     * The entity passed on taps of the exchange ball. While it is null, those taps do nothing.
     */
    private WalkWaterEntity fourEntity;
    private List<BallActionVo> ballActionVoList;
    private boolean videoAdTaskListHasData;
    /**
     * The text colour given to newly created balls. setTextViewColors changes it so that later
     * balls match.
     */
    private int textColor = Color.parseColor("#7A4A00");
    /**
     * At most one timer is live, because setModelList cancels the old one before starting another.
     */
    private CountDownTimer countDownTimer;
    private OnWaterItemListener listener;

    public WalkWaterView(Context context) {
        this(context, null);
    }

    public WalkWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ballSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // The exchange ball and red bag are created once here and later only shown or hidden,
        // unlike the server balls.
        fourBall = createBall(Color.parseColor("#FFD54F"));
        fourBall.setVisibility(GONE);
        fourBall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && fourEntity != null) {
                    // The exchange ball reports index balls.size(), one past the last server ball,
                    // so listeners can tell it apart.
                    listener.onItemClick(v, fourEntity, balls.size());
                }
            }
        });
        redBag = createBall(Color.parseColor("#FC2A41"));
        redBag.setText("签到\n红包");
        redBag.setTextColor(Color.WHITE);
        redBag.setVisibility(GONE);
        redBag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the first configured action, or null when none has been set.
                    listener.onRedBagClick(ballActionVoList != null && !ballActionVoList.isEmpty() ? ballActionVoList.get(0) : null);
                }
            }
        });
        // Placed now with a zero size, which means the top-left corner; setSize moves them.
        place(fourBall, FOUR_SLOT);
        place(redBag, RED_BAG_SLOT);
    }

    private TextView createBall(int color) {
        TextView ball = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        ball.setBackground(background);
        ball.setGravity(Gravity.CENTER);
        ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ball.setTextColor(textColor);
        addView(ball, new LayoutParams(ballSize, ballSize));
        return ball;
    }

    private void place(View ball, float[] slot) {
        LayoutParams params = (LayoutParams) ball.getLayoutParams();
        // The slot centre minus half a ball, clamped so the margin never goes negative.
        params.leftMargin = Math.max(0, (int) (slot[0] * viewWidth) - ballSize / 2);
        params.topMargin = Math.max(0, (int) (slot[1] * viewHeight) - ballSize / 2);
        ball.setLayoutParams(params);
    }

    /**
     * Gives the view its size and places the balls in it; the listener is told once that is done.
     */
    public void setSize(int width, int height, final OnInitListener initListener) {
        viewWidth = width;
        viewHeight = height;
        // Layout params are null before the view is added to a parent; then only the stored size
        // changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        // Re-places the existing server balls for the new size. Balls built later by setModelList
        // use the size stored here.
        for (int i = 0; i < balls.size(); i++) {
            place(balls.get(i), SLOTS[i]);
        }
        place(fourBall, FOUR_SLOT);
        place(redBag, RED_BAG_SLOT);
        if (initListener != null) {
            // Posted, so initSuccess runs on a later turn of the main loop, after this call
            // returns.
            post(new Runnable() {
                @Override
                public void run() {
                    initListener.initSuccess();
                }
            });
        }
    }

    public void setOnWaterItemListener(OnWaterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the server's balls and counts down the seconds before the gold balls can be taken.
     */
    public void setModelList(WalkWaterData data) {
        // Stops the old timer first, since its ticks read this.data and the ball list being
        // rebuilt.
        stopCountDown();
        this.data = data;
        // Only the server balls are removed; the exchange ball and the red bag stay.
        for (TextView ball : balls) {
            removeView(ball);
        }
        balls.clear();
        if (data == null || data.getList() == null) {
            return;
        }
        // Entries beyond the four slots are ignored, so at most four server balls are shown.
        for (int i = 0; i < data.getList().size() && i < SLOTS.length; i++) {
            final WalkWaterEntity entity = data.getList().get(i);
            // Copied into a final local for the click listener; it is the ball's position in the
            // list.
            final int index = i;
            TextView ball = createBall(Color.parseColor("#FFE082"));
            ball.setText(ballText(entity));
            ball.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, entity, index);
                    }
                }
            });
            place(ball, SLOTS[i]);
            balls.add(ball);
        }
        // With zero or fewer seconds no timer starts, and the gold balls show their gold at once.
        if (data.getSecond() > 0) {
            startCountDown(data.getSecond());
        }
    }

    private String ballText(WalkWaterEntity entity) {
        // A non-gold ball with configured entries shows the first entry's name. A gold ball with
        // num 30 shows "30" above "金币".
        if (entity.getBallType() != 0 && entity.getConfigList() != null && !entity.getConfigList().isEmpty()) {
            return entity.getConfigList().get(0).getName();
        }
        return entity.getBallType() == 0 ? entity.getNum() + "\n金币" : entity.getName();
    }

    private void startCountDown(int seconds) {
        // Ticks every second. seconds is widened to long before the multiplication so that large
        // values cannot overflow.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms left gives 125 s and the text "02:05".
                long left = millisUntilFinished / 1000;
                showOnGoldBalls(String.format("%02d:%02d", left / 60, left % 60));
                if (listener != null) {
                    // stepStatus is 1 on every tick, and 2 once at the end with 0 ms left.
                    listener.onTick(millisUntilFinished, 1);
                }
            }

            @Override
            public void onFinish() {
                // Null puts each gold ball's own text back.
                showOnGoldBalls(null);
                if (listener != null) {
                    listener.onTick(0, 2);
                }
            }
        }.start();
    }

    /**
     * @param text shown on the gold balls, or null for their gold
     */
    private void showOnGoldBalls(String text) {
        for (int i = 0; i < balls.size(); i++) {
            // Relies on balls and data.getList() sharing positions, as setModelList builds them.
            WalkWaterEntity entity = data.getList().get(i);
            if (entity.getBallType() == 0) {
                balls.get(i).setText(text != null ? text : ballText(entity));
            }
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shows the config entry at position on the ball of entity.
     */
    public void changeActionBallUI(WalkWaterEntity entity, int position) {
        // A missing list or an out-of-range position leaves the balls unchanged.
        if (data == null || data.getList() == null || entity.getConfigList() == null
                || position < 0 || position >= entity.getConfigList().size()) {
            return;
        }
        for (int i = 0; i < balls.size(); i++) {
            // Matched by id, so every server ball with the same id as entity is updated.
            if (data.getList().get(i).getId() == entity.getId()) {
                balls.get(i).setText(entity.getConfigList().get(position).getName());
            }
        }
    }

    /**
     * Shows the exchange ball with the gold that the steps can be exchanged for.
     */
    public void addWaterViewFour(WalkWaterEntity entity) {
        fourEntity = entity;
        // For example, num 50 shows "+50" above "金币".
        fourBall.setText("+" + entity.getNum() + "\n金币");
        fourBall.setVisibility(VISIBLE);
    }

    /**
     * Takes the exchange gold off the ball; while there are video tasks it stays as their entry.
     */
    public void hideWalkWaterOfFour() {
        // Clearing the entity first lets showVideoTaskBall either turn the ball into the video
        // entry or hide it.
        fourEntity = null;
        showVideoTaskBall();
    }

    public void setVideoAdTaskListHasDate(boolean hasData) {
        videoAdTaskListHasData = hasData;
        // The flag is always stored, but the ball switches to the video entry only when no
        // positive exchange gold is showing, so step gold keeps priority.
        if (fourEntity == null || fourEntity.getNum() <= 0) {
            showVideoTaskBall();
        }
    }

    private void showVideoTaskBall() {
        if (videoAdTaskListHasData) {
            // A placeholder with id 4 and no gold, so taps on the video entry still reach
            // onItemClick.
            fourEntity = new WalkWaterEntity(4, 0, "", 0, 0);
            fourBall.setText("看视频\n赚金币");
            fourBall.setVisibility(VISIBLE);
        } else {
            // Without video tasks the ball is hidden, and the null entity makes taps do nothing.
            fourEntity = null;
            fourBall.setVisibility(GONE);
        }
    }

    public void showRedBag(boolean show) {
        redBag.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBallActionVoList(List<BallActionVo> list) {
        // Only stored here; it is read when the red bag is tapped.
        ballActionVoList = list;
    }

    /**
     * @param nightMode true for the light text of the dark header
     */
    public void setTextViewColors(boolean nightMode) {
        // Applies to the exchange ball and the current server balls; the red bag keeps its white
        // text.
        textColor = nightMode ? Color.WHITE : Color.parseColor("#7A4A00");
        fourBall.setTextColor(textColor);
        for (TextView ball : balls) {
            ball.setTextColor(textColor);
        }
    }

    public interface OnInitListener {
        void initSuccess();
    }

    public interface OnWaterItemListener {
        void onItemClick(View view, WalkWaterEntity entity, int index);

        void onRedBagClick(BallActionVo vo);

        /**
         * stepStatus is 1 for a running countdown tick and 2 when the countdown ends.
         */
        void onTick(long millisUntilFinished, int stepStatus);
    }
}
