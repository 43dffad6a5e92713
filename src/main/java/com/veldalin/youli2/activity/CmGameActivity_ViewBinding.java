/*
 * Looks up the three @BindView views of CmGameActivity in the given root view and assigns them to
 * its fields; findRequiredViewAsType throws if one is missing or has the wrong type. unbind nulls
 * those fields again and can run only once.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;
import com.veldalin.youli2.business.fly.FlyAdModelView;

public class CmGameActivity_ViewBinding implements Unbinder {
    private CmGameActivity target;

    public CmGameActivity_ViewBinding(CmGameActivity target, View source) {
        this.target = target;

        target.nested_scrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollView, "field 'nested_scrollView'", NestedScrollView.class);
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
        target.fll_act_cmgame_ad_contain = Utils.findRequiredViewAsType(source, R.id.fll_act_cmgame_ad_contain, "field 'fll_act_cmgame_ad_contain'", FlyAdModelView.class);
    }

    @Override
    public void unbind() {
        CmGameActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;


        target.nested_scrollView = null;
        target.top_layout = null;
        target.fll_act_cmgame_ad_contain = null;
    }
}
