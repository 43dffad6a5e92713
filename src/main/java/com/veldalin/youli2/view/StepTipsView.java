/*
 * Tip banner that cycles through a list of tip words, one at a time, through two runnables posted
 * on the view: showTipRunnable sets the text and makes the view opaque, and hideTipRunnable fades
 * it out, advances the index and schedules the next show. setData supplies the words and starts
 * the cycle; setNightorLight swaps the icon and text background.
 */
package com.veldalin.youli2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.StepTipWord;

import java.util.List;

public class StepTipsView extends RelativeLayout {
    private TextView tipText;
    private ImageView tipIcon;
    /**
     * Static, like tipIndex, so the words and the position in them are shared by every instance
     * and carry over to new views.
     */
    private static List<StepTipWord> tipWords;
    private static int tipIndex;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    /**
     * Set by the first shown tip; while true and words are held, setData ignores new data.
     */
    private boolean running;

    /**
     * Each cycle shows a tip for 3s, then fades it out over 2s, and shows the next tip 5s after
     * the hide starts. The index wraps to 0 past the end; an empty list shows nothing.
     */
    private Runnable showTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipWords.isEmpty()) {
                return;
            }
            if (tipIndex >= tipWords.size()) {
                tipIndex = 0;
            }
            running = true;
            StepTipWord tip = tipWords.get(tipIndex);
            fadeInAnimator.start();
            tipText.setText(tip.getWord());
            postDelayed(hideTipRunnable, 3000);
        }
    };

    /**
     * From a show at 0 ms this runs at 3000 ms, the fade reaches alpha 0 at 5000 ms, and the next
     * tip appears at 8000 ms.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutAnimator.start();
            tipIndex++;
            postDelayed(showTipRunnable, 5000);
        }
    };

    public StepTipsView(Context context) {
        super(context);
        initViews();
    }

    public StepTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_tip_step, this);
        tipText = findViewById(R.id.stepTipText);
        tipIcon = findViewById(R.id.StepTipIcon);
    }

    private void startAnimations() {
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F);
        // Animating alpha from 1 to 1 sets the view back to opaque at each show after the previous
        // fade-out.
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 1F, 1F);
        fadeOutAnimator.setDuration(2000);
        fadeInAnimator.setDuration(3000);
        // Each call builds fresh animators and posts a new cycle.
        post(showTipRunnable);
    }

    public void setData(List<StepTipWord> datas) {
        // New data is accepted when no words are held yet or no tip has been shown.
        if (tipWords != null && tipWords.size() > 0) {
            if (running) {
                return;
            }
        }
        tipWords = datas;
        startAnimations();
    }

    public void setNightorLight(boolean night) {
        if (night) {
            tipIcon.setImageResource(R.drawable.light_no);
            tipText.setBackgroundResource(R.drawable.tips_bg_night);
        } else {
            tipIcon.setImageResource(R.drawable.light_np);
            tipText.setBackgroundResource(R.drawable.tips_bg);
        }
    }
}
