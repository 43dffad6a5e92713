/*
 * Looks up four views for DrinkTipActivity and stores them in its fields, then nulls them on
 * unbind. Missing or wrongly typed views fail at bind time with the field name in the message, and
 * a second unbind throws.
 */
package com.veldalin.youli2.business.drink.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.veldalin.youli2.R;

public class DrinkTipActivity_ViewBinding implements Unbinder {
  private DrinkTipActivity target;

  public DrinkTipActivity_ViewBinding(DrinkTipActivity target, View source) {
    this.target = target;

    // The go button must be a SuperTextView in the layout; a plain TextView fails this check.
    target.stv_act_drinkTip_go = Utils.findRequiredViewAsType(source, R.id.stv_act_drinkTip_go, "field 'stv_act_drinkTip_go'", SuperTextView.class);
    target.iv_act_drinkTip_icon = Utils.findRequiredViewAsType(source, R.id.iv_act_drinkTip_icon, "field 'iv_act_drinkTip_icon'", ImageView.class);
    target.iv_act_drinkTip_close = Utils.findRequiredViewAsType(source, R.id.iv_act_drinkTip_close, "field 'iv_act_drinkTip_close'", ImageView.class);
    target.tv_act_drinkTip_tipMsg = Utils.findRequiredViewAsType(source, R.id.tv_act_drinkTip_tipMsg, "field 'tv_act_drinkTip_tipMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    DrinkTipActivity target = this.target;
    // Second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stv_act_drinkTip_go = null;
    target.iv_act_drinkTip_icon = null;
    target.iv_act_drinkTip_close = null;
    target.tv_act_drinkTip_tipMsg = null;
  }
}
