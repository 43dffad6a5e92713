/*
 * ButterKnife binding for HomeActivity that assigns five view fields from the root view. Each
 * field is looked up by id as a required view and cast to its declared type. unbind clears the
 * stored target and nulls each field.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Cast only to ViewGroup, so any layout container with this id satisfies the binding.
    target.fl_home_icon = Utils.findRequiredViewAsType(source, R.id.fl_home_icon, "field 'fl_home_icon'", ViewGroup.class);
    target.iv_view_gif = Utils.findRequiredViewAsType(source, R.id.iv_view_gif, "field 'iv_view_gif'", ImageView.class);
    target.iv_view_action = Utils.findRequiredViewAsType(source, R.id.iv_view_action, "field 'iv_view_action'", ImageView.class);
    target.view_gif_layout = Utils.findRequiredViewAsType(source, R.id.view_gif_layout, "field 'view_gif_layout'", LinearLayout.class);
    target.home_red_bag_guide = Utils.findRequiredViewAsType(source, R.id.home_red_bag_guide, "field 'home_red_bag_guide'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind twice throws, since the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_home_icon = null;
    target.iv_view_gif = null;
    target.iv_view_action = null;
    target.view_gif_layout = null;
    target.home_red_bag_guide = null;
  }
}
