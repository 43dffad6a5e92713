/*
 * Copies sixteen views out of a source view hierarchy into fields of a DrinkActivity and later
 * clears them again. The constructor looks up each view by resource id and assigns it to the
 * matching target field, and unbind drops the target reference and nulls every one of those
 * fields. One instance serves one target for one bind and one unbind, since a second unbind
 * throws.
 */
package com.veldalin.youli2.business.drink;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;
import com.veldalin.youli2.view.DrinkTimeRunTextView;
import com.veldalin.youli2.view.MyGridView;
import com.veldalin.youli2.view.cbarrage.CBarrageView;

public class DrinkActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards is what marks the binding as
   * cleared.
   */
  private DrinkActivity target;

  public DrinkActivity_ViewBinding(DrinkActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's Utils throws when the id is absent or the view is
    // not of the given class, and puts the quoted field name in the message, so a layout change
    // fails here at bind time instead of as a later null.
    target.btn_drink = Utils.findRequiredViewAsType(source, R.id.btn_drink, "field 'btn_drink'", DrinkTimeRunTextView.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", MyGridView.class);
    target.cup_img = Utils.findRequiredViewAsType(source, R.id.cup_img, "field 'cup_img'", ImageView.class);
    target.cup_full = Utils.findRequiredViewAsType(source, R.id.cup_full, "field 'cup_full'", ImageView.class);
    target.vp_drink_hint = Utils.findRequiredViewAsType(source, R.id.vp_drink_hint, "field 'vp_drink_hint'", ViewPager.class);
    target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
    target.cup_zhezhao = Utils.findRequiredViewAsType(source, R.id.cup_zhezhao, "field 'cup_zhezhao'", ImageView.class);
    target.drink_theme_recycler = Utils.findRequiredViewAsType(source, R.id.drink_theme_recycler, "field 'drink_theme_recycler'", RecyclerView.class);
    // Field name and id differ here: cBarrageView is filled from drink_barrage_layout, so renaming
    // either side means changing this line.
    target.cBarrageView = Utils.findRequiredViewAsType(source, R.id.drink_barrage_layout, "field 'cBarrageView'", CBarrageView.class);
    // No class is passed, so the field receives a plain View without any type check.
    target.drink_gold_taizi = Utils.findRequiredView(source, R.id.drink_gold_taizi, "field 'drink_gold_taizi'");
    target.cup_layout = Utils.findRequiredViewAsType(source, R.id.cup_layout, "field 'cup_layout'", RelativeLayout.class);
    target.iv_danmu_edit = Utils.findRequiredViewAsType(source, R.id.iv_danmu_edit, "field 'iv_danmu_edit'", ImageView.class);
    target.drink_record = Utils.findRequiredViewAsType(source, R.id.drink_record, "field 'drink_record'", ImageView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    target.drink_barrage_num_layout = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num_layout, "field 'drink_barrage_num_layout'", LinearLayout.class);
    target.drink_barrage_num = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num, "field 'drink_barrage_num'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is set to null.
    DrinkActivity target = this.target;
    // Stops a second unbind from running after the fields are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_drink = null;
    target.grid_view = null;
    target.cup_img = null;
    target.cup_full = null;
    target.vp_drink_hint = null;
    target.iv_mark = null;
    target.cup_zhezhao = null;
    target.drink_theme_recycler = null;
    target.cBarrageView = null;
    target.drink_gold_taizi = null;
    target.cup_layout = null;
    target.iv_danmu_edit = null;
    target.drink_record = null;
    target.scroll_view = null;
    target.drink_barrage_num_layout = null;
    target.drink_barrage_num = null;
  }
}
