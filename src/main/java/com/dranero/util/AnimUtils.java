/*
 * Builds property animations on a view's translation, scale and rotation. The slide and scale
 * helpers start their animators at once. createRedPacketAnimation and tada return theirs
 * unstarted, so the caller chooses when to start them, and infinite ones run until cancelled.
 */
package com.dranero.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimUtils {

    /** Slides the view in from the left edge of the screen to its place. Started here. */
    public static void animFromLeft2RightIn(Context context, int duration, View view, AnimatorListenerAdapter listener) {
        // Starts one full screen width to the left. Because translationX is relative to the
        // laid-out position, the view enters from off-screen wherever it sits.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                -ScreenUtils.getScreenWidth(context), 0f);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    /** Slides the view out past the left edge of the screen. Started here. */
    public static void animFromRight2LeftOut(Context context, int duration, View view, AnimatorListenerAdapter listener) {
        // Ends at minus the screen width and leaves the view there, since translationX is not
        // reset when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                0f, -ScreenUtils.getScreenWidth(context));
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    /** A red packet that keeps swinging left and right; one swing cycle per duration. Not started. */
    public static ObjectAnimator createRedPacketAnimation(ImageView view, long duration) {
        Keyframe[] frames = new Keyframe[9];
        float[] angles = {0f, -10f, 10f, -10f, 10f, -5f, 5f, 0f, 0f};
        for (int i = 0; i < frames.length; i++) {
            // Spreads the nine angles evenly at fractions i/8. With an 800 ms duration, frames are
            // 100 ms apart, and the last 100 ms rests at 0 before the next cycle.
            frames[i] = Keyframe.ofFloat(i / (float) (frames.length - 1), angles[i]);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION, frames));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /** Pulses the view through the given scales, again and again. Started here. */
    public static AnimatorSet scaleAnim(View view, long duration, float... scales) {
        // With scales 1, 1.1, 1 the view grows by 10% and back each duration, forever.
        return scaleAnimWithRepeatCount(view, duration, ValueAnimator.INFINITE, null, scales);
    }

    /** Scales the view through the given scales, repeatCount more times. Started here. */
    public static AnimatorSet scaleAnimWithRepeatCount(View view, long duration, int repeatCount,
                                                       Animator.AnimatorListener listener, float... scales) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scales);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scales);
        // The repeat count is set on each child because AnimatorSet has no repeat count of its
        // own; both children share the count, so they stay in step.
        scaleX.setRepeatCount(repeatCount);
        scaleY.setRepeatCount(repeatCount);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // The set's duration overrides each child's, so X and Y take the same time per pass.
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /**
     * The "tada" attention shake: the view shrinks a little, then grows while wobbling, and settles.
     * shakeFactor scales the wobble (1 = 3 degrees). Not started.
     */
    public static ObjectAnimator tada(View view, float shakeFactor, long duration) {
        // Shrinks to 0.9 over the first fifth, reaches 1.1 by 0.3 and holds it, then returns to 1
        // at the end. scaleY uses the same frames, so the view keeps its proportions.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Example: a shakeFactor of 2 gives ±6 degrees; 0 leaves only the scale pulse.
        float angle = 3f * shakeFactor;
        // Holds -angle while the view is shrunk, then flips sign every tenth while it is at 1.1.
        // It returns to 0 at the end, so the view is left unrotated.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -angle), Keyframe.ofFloat(.2f, -angle),
                Keyframe.ofFloat(.3f, angle), Keyframe.ofFloat(.4f, -angle), Keyframe.ofFloat(.5f, angle),
                Keyframe.ofFloat(.6f, -angle), Keyframe.ofFloat(.7f, angle), Keyframe.ofFloat(.8f, -angle),
                Keyframe.ofFloat(.9f, angle), Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(duration);
    }

    /** One tada of the text, started here. */
    public static void tada1(TextView view, int duration) {
        // Uses the base wobble of 3 degrees and starts it; the animator is not returned to the
        // caller.
        tada(view, 1f, duration).start();
    }
}
