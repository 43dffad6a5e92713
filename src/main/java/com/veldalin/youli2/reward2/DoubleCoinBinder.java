/*
 * Shows a reward image, configures an optional action button for a double-coin reward, and reports
 * a view-show tracking event. bind stores the button and the state string. When both the reward
 * layout and the reward image are given, it runs the reward path on the UI thread; otherwise it
 * only sets up the button. In every path a state of "Before" hides the button. Any other value,
 * null included, shows the button and attaches the listener from setBtnClick, so that setter has
 * to be called before bind.
 */
package com.veldalin.youli2.reward2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.veldalin.youli2.Vo.MaterielVo;
import com.veldalin.youli2.util.SharedHelper;

public class DoubleCoinBinder {

    public interface Listener {
    }

    private TextView actionView;
    private String state;
    /**
     * Set by setBtnClick and read at the moment the action button is configured, so a listener set
     * after that point is not attached.
     */
    private View.OnClickListener clickListener;

    /**
     * @param rewardLayout 奖励详情布局
     * @param rewardImg    奖励的图片
     * @param materielVo   奖励信息
     */
    private void showReward(final Activity activity, final ViewGroup rewardLayout, final ImageView rewardImg, final MaterielVo materielVo) {
        SharedHelper.getInstance().setListener(new SharedHelper.Listener() {

        });

        updateViews(activity, materielVo, rewardLayout, rewardImg);
    }

    /**
     * Called from a runnable that is already on the UI thread, where runOnUiThread runs the block
     * at once, so these view changes finish before bind sends its tracking event.
     */
    private void updateViews(final Activity activity, MaterielVo materielVo, final ViewGroup rewardLayout, final ImageView rewardImg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardImg != null) {
                    rewardImg.setVisibility(View.VISIBLE);
                }
                if (rewardLayout != null) {
                    // The detail layout is hidden and the image is shown, which leaves the image
                    // as the only visible reward view.
                    rewardLayout.setVisibility(View.GONE);
                    hideGroup(rewardLayout);
                }

                if (actionView != null) {
                    if (!"Before".equals(state)) {
                        actionView.setVisibility(View.VISIBLE);
                        actionView.setOnClickListener(clickListener);
                    } else {
                        actionView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * actionView and state are stored before anything else because updateViews reads these fields,
     * not bind's parameters.
     */
    void bind(final Activity activity, final ViewGroup rewardLayout, final ImageView rewardImg, final String state, TextView actionView, ViewGroup rewardMaterielLayout) {
        this.actionView = actionView;
        this.state = state;

        if (rewardLayout != null && rewardImg != null){

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh MaterielVo with material type 2 is the only reward data. The same 2
                    // is later sent as the tracking item id, as the string "2".
                    final MaterielVo rewardInfo = new MaterielVo();
                    rewardInfo.setMaterialType(2);

                    showReward(activity, rewardLayout, rewardImg, rewardInfo);

                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();

                    // The view name depends on state, and the raw state string, possibly null, is
                    // sent as the item name.
                    if ("Before".equals(state)){
                        busyPointForViewShow.setViewName("page_dialog_double_coin");
                    } else {
                        busyPointForViewShow.setViewName("page_dialog_double_coin_ok");
                    }

                    busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
                    busyPointForViewShow.setItemId(""+rewardInfo.getMaterialType());
                    busyPointForViewShow.setItemName(state);
                    busyPointForViewShow.setParentPageClazz(activity.getClass());

                    BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
                }
            });
        } else {
            // Without both reward views this runs on the calling thread rather than through
            // runOnUiThread, using the same "Before" rule as updateViews.
            if (actionView != null) {
                if (!"Before".equals(state)) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setOnClickListener(clickListener);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setBtnClick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void hideGroup(ViewGroup rewardLayout) {

    }

    public void reset() {

    }

    public void setListener(Listener listener) {

    }
}
