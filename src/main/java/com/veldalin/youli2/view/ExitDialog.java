/*
 * Modal exit-confirmation dialog that offers leaving the app, watching a video, or just closing.
 * Each button reports a click event to the burying-point utilities. The exit and video buttons
 * also call the registered OnExitListener, with action code 1 or 2. Choosing the video raises a
 * per-day counter saved in shared preferences, keyed by the current yyyyMMdd date. A view-show
 * event is sent when the dialog is first created.
 */
package com.veldalin.youli2.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.veldalin.youli2.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private OnExitListener listener;
    /**
     * Starting value for today's count, supplied by the caller; the video button adds one and
     * writes the result under today's key, replacing whatever was stored there.
     */
    private int exitCount;

    private final CanClearSpUtils spUtils;

    /**
     * Both flags start true and are flipped once by compareAndSet, so the exit and video actions
     * each run at most once per dialog instance, even if their button is tapped again before the
     * dialog goes away.
     */
    private AtomicBoolean videoClicked = new AtomicBoolean(true);
    private AtomicBoolean exitClicked = new AtomicBoolean(true);

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public ExitDialog(Activity activity, int exitCount) {
        super(activity, R.style.dialog);
        setContentView(R.layout.exit_dialog_layout);
        setCanceledOnTouchOutside(false); // 点击空白处不关闭
        setCancelable(false);// 不能按返回键返回
        this.activity = activity;
        this.exitCount = exitCount;
        // The preferences file named appExitCountSpName holds the per-day counters written by the
        // video button.
        spUtils = CanClearSpUtils.getInstance(activity.getApplicationContext(), "appExitCountSpName");
        this.findViewById(R.id.exit_app).setOnClickListener(this);
        this.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageView imageView = this.findViewById(R.id.go_see_video);
        imageView.setOnClickListener(this);
        // The video button pulses with a tada animation at 0.8 scale over 1000 ms, repeating
        // indefinitely.
        ObjectAnimator animator = AnimUtils.tada(imageView, 0.8f, 1000L);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_app:
                // Exit dismisses first, then notifies the listener with action 1 and logs the
                // click.
                if (exitClicked.compareAndSet(true, false)) {
                    dismiss();
                    if (listener != null)
                        listener.onExitAction(1);
                    BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                    vo.setReferer("page_dialog_exit_app");
                    vo.setSource("page_dialog_exit_app");
                    vo.setButtonType("button_dialog_exit_app_exit");
                    vo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, vo);
                }
                break;
            case R.id.go_see_video:
                // Video adds one to the count and stores it under appExitCount followed by today's
                // date, so each calendar day gets its own key; it then notifies the listener with
                // action 2, logs the click and dismisses.
                if (videoClicked.compareAndSet(true, false)) {
                    exitCount++;
                    spUtils.putIntWithApply("appExitCount" + DateUtils.formatNow("yyyyMMdd"), exitCount);
                    if (listener != null)
                        listener.onExitAction(2);
                    BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                    vo.setReferer("page_dialog_exit_app");
                    vo.setSource("page_dialog_exit_app");
                    vo.setButtonType("button_dialog_exit_app_show_video");
                    vo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(activity, vo);
                    dismiss();
                }
                break;
            // Closing has no once-only guard and no listener call; it only logs the click and
            // dismisses.
            case R.id.close_dialog:
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_dialog_exit_app");
                vo.setSource("page_dialog_exit_app");
                vo.setButtonType("button_dialog_exit_app_close_dialog");
                vo.setPageClazz(activity.getClass());
                BuryingPointConstantUtils.buttonClick(activity, vo);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusyPointForViewShow vo = BusyPointForViewShow.createBusyPointForClickVo();
        vo.setViewName("page_dialog_exit_app");
        vo.setPageName("page_home");
        vo.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(activity, vo);
    }

    /**
     * Receives 1 when the user chose to exit and 2 when they chose to watch the video.
     */
    public interface OnExitListener {
        void onExitAction(int action);
    }
}
