/*
 * Looks up eight views for DrinkSuccess2Activity and stores them in its fields, then nulls them
 * all on unbind. Each lookup is required and type-checked, so a layout missing a view fails at
 * bind time with the field name in the message. A binding clears once; a second unbind throws.
 */
package com.veldalin.youli2.business.drink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class DrinkSuccess2Activity_ViewBinding implements Unbinder {
  private DrinkSuccess2Activity target;

  public DrinkSuccess2Activity_ViewBinding(DrinkSuccess2Activity target, View source) {
    this.target = target;

    target.tv_drink_gold = Utils.findRequiredViewAsType(source, R.id.tv_drink_gold, "field 'tv_drink_gold'", TextView.class);
    target.ll_ad_root = Utils.findRequiredViewAsType(source, R.id.ll_ad_root, "field 'll_ad_root'", LinearLayout.class);
    target.iv_ad_img = Utils.findRequiredViewAsType(source, R.id.iv_ad_img, "field 'iv_ad_img'", ImageView.class);
    target.iv_ad_icon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'iv_ad_icon'", ImageView.class);
    target.tv_ad_content = Utils.findRequiredViewAsType(source, R.id.tv_ad_content, "field 'tv_ad_content'", TextView.class);
    target.tv_ad_btn = Utils.findRequiredViewAsType(source, R.id.tv_ad_btn, "field 'tv_ad_btn'", TextView.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    // Checked only against ViewGroup, so any container class in the layout passes.
    target.ll_ad_video = Utils.findRequiredViewAsType(source, R.id.ll_ad_video, "field 'll_ad_video'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DrinkSuccess2Activity target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_drink_gold = null;
    target.ll_ad_root = null;
    target.iv_ad_img = null;
    target.iv_ad_icon = null;
    target.tv_ad_content = null;
    target.tv_ad_btn = null;
    target.iv_result = null;
    target.ll_ad_video = null;
  }
}
