/*
 * Shows a full-window drink reminder with an optional message, a go button and a close button.
 * onCreate sizes the window to fill the screen, sets the layout, then fills the message and
 * attaches listeners in that order, so the views exist before they are used. Both buttons report a
 * click event through BuryingPointConstantUtils and then finish the screen; only the go button
 * first opens the drink screen.
 */
package com.veldalin.youli2.business.drink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.util.navigation.JumpUtils;

public class DrinkTipActivity extends BaseBusinessActivity {

    @BindView(R.id.stv_act_drinkTip_go)
    SuperTextView stv_act_drinkTip_go;

    @BindView(R.id.iv_act_drinkTip_icon)
    ImageView iv_act_drinkTip_icon;

    @BindView(R.id.iv_act_drinkTip_close)
    ImageView iv_act_drinkTip_close;

    @BindView(R.id.tv_act_drinkTip_tipMsg)
    TextView tv_act_drinkTip_tipMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //布局初始化
        Window window = getWindow();
        // Window stretched to fill the screen and centered, set before the content view is
        // attached.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);


        setGestureEnabled(false);
        setContentView(R.layout.drink_act_tip, BaseActivity.LayoutType.LAYOUT_TYPE_NORMAL);

        initTipMsg();
        initListeners();
    }

    /**
     * 获取提示消息体
     */
    protected void initTipMsg() {
        Intent intent = getIntent();
        String tipMsg = intent.getStringExtra("drink_tip_msg");
        // An empty or missing extra keeps the layout's own text in the message view.
        if (!TextUtils.isEmpty(tipMsg)) {
            tv_act_drinkTip_tipMsg.setText(tipMsg);
        }
    }

    protected void initListeners() {
        stv_act_drinkTip_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drink route with null extras before the click is recorded.
                JumpUtils.jumpWithExtras(DrinkTipActivity.this, "zouluyouli://drink?Login=1", null);

                // The go event reports page_drink_home as source, while the close event reports
                // page_drink_tip; referer and button type differ only as written.
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_drink_tip");
                vo.setSource("page_drink_home");
                vo.setButtonType("button_drink_tip_go");
                vo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(DrinkTipActivity.this, vo);
                // Finishes after the jump and the event, so the tip closes behind the drink
                // screen.
                finish();
            }
        });

        iv_act_drinkTip_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_drink_tip");
                vo.setSource("page_drink_tip");
                vo.setButtonType("button_drink_tip_close");
                vo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(DrinkTipActivity.this, vo);
                finish();
            }
        });
    }

    /**
     * Only defers to the base back handling; nothing is reported on back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
