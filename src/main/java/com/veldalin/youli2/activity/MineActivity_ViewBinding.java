/*
 * Binds MineActivity's required ad container view from the root view in the constructor and clears
 * it in unbind.
 */
package com.veldalin.youli2.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;
import com.veldalin.youli2.business.fly.FlyAdModelView;

/**
 * @description: ButterKnife绑定
 */

public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity target;

    public MineActivity_ViewBinding(MineActivity target, View source) {
        this.target = target;
        target.fll_act_cmgame_ad_contain = Utils.findRequiredViewAsType(source, R.id.fll_act_cmgame_ad_contain, "field 'fll_act_cmgame_ad_contain'", FlyAdModelView.class);
    }

    @Override
    public void unbind() {
        MineActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.fll_act_cmgame_ad_contain = null;
    }
}
