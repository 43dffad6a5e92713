/*
 * Shows a register-result dialog that only its own buttons can close, sized to the screen width
 * minus a fixed inset, with text filled in by updateContent. The type stored by updateContent
 * drives three things: icon visibility, the tracking tags sent on confirm, and the item name
 * logged when the dialog is shown. Confirm calls the listener's onConfirm, records a click event
 * and then dismisses; close calls the listener's dismiss and then dismisses. Call updateContent
 * before show(), or the show event uses the default type.
 */
package com.veldalin.youli2.dialog.register;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.buryingpoint.R;
import com.dranero.util.AnimUtils;
import com.dranero.util.ScreenUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.GradientColorTextView;

public class RegisterSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView  titleView;
    private GradientColorTextView subtitleView;
    private TextView  hintView;
    private TextView  descView;
    private ImageView iconView;

    /**
     * Defaults to 1, so without an updateContent call the icon, the click tags and the show event
     * all take the type-1 branch.
     */
    private int type = 1;

    private RegisterDialogListener listener;

    private FragmentActivity activity;


    /**
     * Callbacks for the two buttons: onConfirm fires only from tv_ok, and dismiss fires only from
     * iv_close, not when the dialog is dismissed in other ways.
     */
    public interface RegisterDialogListener {

        void onConfirm(Activity mActivity, String value,int type);

        void dismiss();
    }

    public RegisterSuccessDialog(FragmentActivity activity) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(R.layout.dialog_register_success);
        setCanceledOnTouchOutside(false);
        // With both cancel paths disabled, back press and outside touch do nothing, so the user
        // can close the dialog only through tv_ok or iv_close.
        setCancelable(false);
        this.activity = activity;
        if (getWindow() != null) {
            int width = ScreenUtils.getScreenRealWidth(activity);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width comes from the real screen width minus the value UnitConvertUtils.dip2px
            // returns for 80; the height stays as the window attributes already have it.
            layoutParams.width = width - UnitConvertUtils.dip2px(activity, 80);
            getWindow().setAttributes(layoutParams);
        }

        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        hintView = findViewById(R.id.tv_hint);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_ic_register_success);
        AnimUtils.scaleAnim(findViewById(R.id.tv_ok),600, 1f, 1.2f, 1f);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * 更新弹窗内容
     * @param type 为 1 时显示图标，否则隐藏
     */
    public void updateContent(String title, String subtitle, String hint, int type, String desc){
        // Repeats the view lookups from the constructor, so each call also reruns the tv_ok scale
        // animation and sets both click listeners again.
        bindViews();
        // Any value other than 1 takes the alternate branch here, in onClick and in show().
        this.type = type;
        titleView.setText(title);
        subtitleView.setText(subtitle);
        hintView.setText(hint);
        descView.setText(desc);
        if (type == 1){
            iconView.setVisibility(View.VISIBLE);
        }else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setListener(RegisterDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ok) {
            if (listener != null) {
                // The value argument is always the empty string; the current type is passed so the
                // listener can branch as this class does.
                listener.onConfirm(activity ,"",type);

            }

            BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
            vo.setReferer("page_dialog_register_ok");
            // Type 1 and every other type get different source and button tags; the referer is the
            // same for both.
            if (type == 1){
                vo.setSource("page_login_other_login");
                vo.setButtonType("button_register_ok_again");
            }else {
                vo.setSource("withdraw_cash");
                vo.setButtonType("button_register_ok_tixian");
            }

            vo.setPageClazz(activity.getClass());
            BuryingPointConstantUtils.buttonClick(activity, vo);

            // Dismissal comes after the listener call and the tracking call, so both run while the
            // dialog is still on screen.
            dismiss();
        } else if (i == R.id.iv_close) {
            if (listener != null) {
                listener.dismiss();
            }

            // The close button records no click event, unlike the confirm button.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // The show event is built after super.show(), using the activity's simple class name as
        // the page and the last stored type for the item name.
        BusyPointForViewShow show = BusyPointForViewShow.createBusyPointForClickVo();
        show.setViewName("page_dialog_register_ok");
        show.setPageName(activity.getClass().getSimpleName());
        if (type == 1){
            show.setItemName("注册现金弹窗再领一次");
        }else {
            show.setItemName("注册现金弹窗去提现");
        }
        show.setParentPageClazz(activity.getClass());

        BuryingPointConstantUtils.viewShow(getContext(), show);
    }
}
