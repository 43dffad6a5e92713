/*
 * Offers an app update described by UpdateVo, but only when its versionCode is higher than the
 * installed one. The constructor decides this once, and show() refuses to display the dialog
 * otherwise. The host listens through UpdateClickListener: a tap on update swaps the button for a
 * progress bar, then the host drives that bar with setProgress and finishProgress while
 * onProgressChanged updates the status text. How the close button behaves depends on forceUpdate.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranero.util.DeviceUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UpdateVo;

public class UpdateDialog extends Dialog implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private Context context;

    /**
     * Highest progress shown so far; lower values that arrive later leave the status text
     * unchanged.
     */
    private int maxProgressReached = 0;

    /**
     * Set once in the constructor. False means the views were never bound and show() dismisses
     * instead of showing.
     */
    private boolean hasNewVersion;

    private UpdateVo updateInfo;

    private UpdateClickListener listener;

    private TextView statusText;

    private ViewGroup updateButtonContainer;

    private ViewGroup progressContainer;

    private PSeekBar seekBar;

    public UpdateDialog(Context context, UpdateVo updateInfo) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.updateInfo = updateInfo;
        setContentView(R.layout.dialog_update);
        // A null UpdateVo, or one that is not newer than the installed version, leaves the dialog
        // unbound and hidden. For a newer one, outside touches never close it, and the back key
        // closes it only when forceUpdate is 0.
        if (updateInfo != null && updateInfo.getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
            setCanceledOnTouchOutside(false);
            if (updateInfo.getForceUpdate() == 0) {
                setCancelable(true);
            } else {
                setCancelable(false);
            }
            hasNewVersion = true;
            initView();
        } else {
            hasNewVersion = false;
            dismiss();
        }
    }

    /**
     * With forceUpdate 0 the dialog simply closes. Any other value keeps it open and passes the
     * value to onCancel, so the host decides what happens.
     */
    public void handleClose() {
        if (updateInfo != null) {
            if (updateInfo.getForceUpdate() == 0) {
                dismiss();
            } else if (null != listener) {
                listener.onCancel(updateInfo.getForceUpdate());
            }


        }
    }

    public void initView() {
        ImageView iv_big_gift = findViewById(R.id.iv_big_gift);
        GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.img_upgrade, iv_big_gift);

        updateButtonContainer = findViewById(R.id.tv_update);
        updateButtonContainer.setOnClickListener(this);
        progressContainer = findViewById(R.id.rl_progress);
        TextView tvTitle = findViewById(R.id.tv_update_title);
        TextView tvContent = findViewById(R.id.tv_update_content);
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        statusText = findViewById(R.id.tv_seekbar_status);
        seekBar = findViewById(R.id.onr_pb);
        seekBar.setOnSeekBarChangeListener(this);

        // 进度条两端各让出半个滑块的宽度
        int thumbWidth = seekBar.getThumbBitmapWidth();
        // Integer division applies, so a 41 px thumb takes 20 px off each margin; a zero or
        // negative width leaves the layout unchanged.
        if (thumbWidth > 0) {
            RelativeLayout.LayoutParams mLinearLayoutParams;
            mLinearLayoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            mLinearLayoutParams.leftMargin -= thumbWidth / 2;
            mLinearLayoutParams.rightMargin -= thumbWidth / 2;
            seekBar.setLayoutParams(mLinearLayoutParams);
        }
        tvTitle.setText("发现新版本V" + updateInfo.getVersionName());
        tvContent.setText(updateInfo.getNote());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only forward movement counts. With max 100 and 60 already reached, 50 is ignored, 80
        // shows 升级中... and 100 shows 升级成功.
        if (progress >= maxProgressReached) {
            maxProgressReached = progress;
            if (seekBar != null) {
                if (seekBar.getMax() == progress) {
                    statusText.setText("升级成功");
                } else {
                    statusText.setText("升级中...");
                }
            }
        }
    }

    public void finishProgress() {
        if (this.seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
        }
    }

    /**
     * Clamps the value into 0..max before applying it, so with max 100, -5 becomes 0 and 150
     * becomes 100. It does nothing before initView has bound the bar.
     */
    public void setProgress(int progress) {
        if (seekBar != null) {
            if (progress < 0) {
                progress = 0;
            }
            if (progress > seekBar.getMax()) {
                progress = seekBar.getMax();
            }
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void showUpgrading() {
        updateButtonContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        statusText.setText("升级中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update: {
                // Without a listener the tap does nothing. With one, the progress UI appears
                // before onStartUpdate, so the host can start feeding progress.
                if (null != listener) {
                    showUpgrading();
                    listener.onStartUpdate(updateInfo);
                }
                break;
            }
            case R.id.iv_close:
                handleClose();
                break;
        }
    }

    public void setOnUpdateClickListener(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (hasNewVersion) {
            super.show();
        } else {
            dismiss();
        }
    }

    public interface UpdateClickListener {
        void onCancel(int code);

        void onStartUpdate(UpdateVo updateInfo);
    }

}
