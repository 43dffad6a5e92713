/*
 * Asks the user whether to watch a reward video, with a watch button and a close button, and
 * forwards the choice to a VideoAdListener. All setup happens in the constructor: the layout, the
 * two texts from the config, a GIF background, a 7000 ms red packet animation and a scaling
 * animation on the watch button. Back presses and outside touches cannot cancel the dialog, so it
 * closes through these buttons or a direct dismiss call. Each button press and each show logs an
 * analytics event.
 */
package com.veldalin.youli2.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.VideoAdManager;
import com.veldalin.youli2.Vo.HomeTouTiaoAdConfigVo;

public class VideoAdDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to the listener callbacks and used as the context for click events.
     */
    private final Activity activity;

    public VideoAdDialog(@NonNull Activity context, HomeTouTiaoAdConfigVo homeTouTiaoAdConfigVo) {
        super(context, R.style.TransparentDialogTheme);
        this.activity = context;
        // Content is set in the constructor rather than in onCreate, so the findViewById calls
        // below already find their views.
        setContentView(R.layout.view_home_show_video_look);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView windowTxt = findViewById(R.id.window_txt);
        TextView buttonTxt = findViewById(R.id.button_txt);
        windowTxt.setText(homeTouTiaoAdConfigVo.getWindowTxt());
        buttonTxt.setText(homeTouTiaoAdConfigVo.getButtonTxt());

        GlideLoadUtils.getInstance().glideLoadGif(getContext(), R.drawable.video_bg, (ImageView) findViewById(R.id.bg));
        ImageView viewById = findViewById(R.id.xq_hb);
        AnimUtils.createRedPacketAnimation(viewById, 7000L).start();
        findViewById(R.id.close).setOnClickListener(this);
        View btn = findViewById(R.id.look);
        // Scales the watch button from 1.0 up to 1.2 and back to 1.0 over 800 ms.
        AnimUtils.scaleAnim(btn, 800L, 1.0F, 1.2F, 1.0F);
        btn.setOnClickListener(this);
    }

    /**
     * This may stay null, and both button handlers check it before calling.
     */
    private VideoAdListener listener;

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // onClose runs first, then the dialog is dismissed, and the click event is logged last.
        if (view.getId() == R.id.close) {
            if (listener != null) {
                listener.onClose(activity);
            }
            this.dismiss();

            //埋点
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("view_toutiao_hint_dialog");
            if (activity != null)
                busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
            busyPointForClickVo.setSource("view_toutiao_hint_dialog");

            busyPointForClickVo.setButtonType("button_toutiao_hint_dialog_close");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);


        } else if (view.getId() == R.id.look) {

            // A positive remaining cooldown shows that many seconds in a toast and returns early.
            // The dialog stays open, the listener is not called and no event is logged. For
            // example, 12 produces the text "…请12秒后继续".
            int remainingCooldown = VideoAdManager.getRemainingCooldown();
            if (remainingCooldown > 0) {
                ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remainingCooldown + "秒后继续");
                return;
            }

            if (listener != null) {
                listener.onWatch(activity);
            }
            this.dismiss();

            //埋点
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("view_toutiao_hint_dialog");
            if (activity != null)
                busyPointForClickVo.setItemName(activity.getClass().getSimpleName());
            // The watch click logs "page_reward_video" as its source, while the close click logs
            // the dialog's own name.
            busyPointForClickVo.setSource("page_reward_video");
            busyPointForClickVo.setButtonType("button_toutiao_hint_dialog_look");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
        }
    }

    @Override
    public void show() {
        // The view-show event is logged after super.show() on every call, with the context's class
        // as the page.
        super.show();

        //埋点
        BusyPointForViewShow busyPointForClickVo = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForClickVo.setViewName("view_toutiao_hint_dialog");
        busyPointForClickVo.setPageName(getContext().getClass().getSimpleName());
        busyPointForClickVo.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), busyPointForClickVo);

    }

    /**
     * Both callbacks receive the activity that was passed to the constructor.
     */
    public interface VideoAdListener {

        void onWatch(Activity activity);

        void onClose(Activity activity);
    }
}
