/*
 * Shows either the double-coin material image or the hint view on an Activity. When both a
 * container and an image view are given, it switches to the UI thread, creates a MaterielVo of
 * type 2, hides the container, shows the image and logs a view-show event. The event name depends
 * on whether stage is "Before". Otherwise it only updates the hint: for any stage other than
 * "Before" the hint is made visible and clickable with the listener from setBtnClick, and for
 * "Before" it is hidden. Call setBtnClick first, since the listener is read at the moment the hint
 * is bound.
 */
package com.veldalin.youli2.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.veldalin.youli2.Vo.MaterielVo;
import com.veldalin.youli2.util.SharedHelper;

/**
 * 简单封装对于双倍金币的view的逻辑，有引入的地方需要传入视图的container即可
 */

public class DoubleCoinViewHelper {

    /**
     * Null until setBtnClick is called. A hint bound while it is null gets no click handler.
     */
    private View.OnClickListener btnClickListener;
    private TextView hintView;
    private String stage;

    /**
     * hintView and stage are stored on the helper because applyMaterielView reads them later on
     * the UI thread.
     */
    public void showDoubleCoinButton(final Activity activity, final ViewGroup container, final ImageView imageView, final String stage, TextView hintView, ViewGroup layout) {
        this.hintView = hintView;
        this.stage = stage;
        if (container != null && imageView != null) {
            // The method returns right after posting this. In this path the hint is handled by
            // applyMaterielView.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MaterielVo materielVo = new MaterielVo();
                    materielVo.setMaterialType(2);
                    showMaterielAd(activity, container, imageView, materielVo);
                    BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
                    if ("Before".equals(stage)) {
                        busyPointForViewShow.setViewName("page_dialog_double_coin");
                    } else {
                        busyPointForViewShow.setViewName("page_dialog_double_coin_ok");
                    }

                    busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
                    // Always "2", from the material type set just above.
                    busyPointForViewShow.setItemId("" + materielVo.getMaterialType());
                    busyPointForViewShow.setItemName(stage);
                    busyPointForViewShow.setParentPageClazz(activity.getClass());
                    BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
                }
            });
            return;
        }
        // Path for calls without a container and image view: only the hint is updated, and
        // synchronously.
        if (this.hintView == null) {
            return;
        }
        if (!"Before".equals(stage)) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setOnClickListener(this.btnClickListener);
        } else {
            this.hintView.setVisibility(View.GONE);
        }
    }

    public interface ViewHelperListener {
    }

    public void clear() {
    }

    public void bindBall(ViewHelperListener viewHelperListener) {
    }


    private void showMaterielAd(final Activity activity, final ViewGroup container, final ImageView imageView, MaterielVo materielVo) {
        // Registers a listener on the shared SharedHelper instance before the views are changed.
        SharedHelper.getInstance().setListener(new SharedHelper.Listener() {
        });
        applyMaterielView(activity, materielVo, container, imageView);

    }

    /**
     * 设置M素材的显示效果
     *
     * @param container
     */
    private void applyMaterielView(final Activity activity, final MaterielVo materielVo, final ViewGroup container, final ImageView imageView) {
        // Activity.runOnUiThread runs the block at once when already on the UI thread, which is
        // the case when called from showDoubleCoinButton.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (container != null) {
                    container.setVisibility(View.GONE);
                    hideGroup(container);
                }

                if (hintView == null) {
                    return;
                }

                if (!"Before".equals(stage)) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setOnClickListener(btnClickListener);
                } else {
                    hintView.setVisibility(View.GONE);
                }

            }
        });
    }

    private void hideGroup(ViewGroup container) {
    }

    /**
     * Must be called before showDoubleCoinButton for the hint to get this listener.
     */
    public void setBtnClick(View.OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
}
