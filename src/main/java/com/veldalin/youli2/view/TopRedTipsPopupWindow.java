/*
 * Popup window with one tips TextView that ButterKnife fills through
 * TopRedTipsPopupWindow_ViewBinding; its dismiss callback does nothing.
 */
package com.veldalin.youli2.view;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldalin.youli2.R;

import butterknife.BindView;

public class TopRedTipsPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.tips_view)
    TextView tipsView;


    @Override
    public void onDismiss() {

    }
}
