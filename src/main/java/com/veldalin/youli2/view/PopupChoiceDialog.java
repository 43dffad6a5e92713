/*
 * Bottom sheet offering two choices. The constructor sizes the window to the screen width, pins it
 * to the bottom with the dialogWindowAnim style and registers itself for both option views. A tap
 * reports 1 for tv_take_photo or 2 for tv_open_album to the optional listener, then dismisses.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;

public class PopupChoiceDialog extends Dialog implements View.OnClickListener {


    private OnOptionSelectListener listener;

    public PopupChoiceDialog(FragmentActivity activity) {
        super(activity, R.style.AppTheme_Transparent_NoActionBar);
        setContentView(R.layout.dialog_choice);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, in which case window sizing is skipped while the click wiring
        // below still runs.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_open_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_take_photo) {
            // The listener is optional; without one, a tap just closes the sheet.
            if (listener != null) listener.onOptionSelected(1);
        } else if (view.getId() == R.id.tv_open_album) {
            if (listener != null) listener.onOptionSelected(2);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectListener {
        void onOptionSelected(int index);
    }

}
