/*
 * Binds SettingActivity's eleven annotated view fields to the views in source, failing at once if
 * an id is missing or a view has the wrong type. It attaches no listeners, because the activity
 * sets its own click handlers in initViews. unbind() is meant for a single call: it clears this
 * binding's target reference and then nulls every field it set. A repeated call throws.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the binding as cleared.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.setting_clear_cache_layout = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_layout, "field 'setting_clear_cache_layout'", RelativeLayout.class);
    target.setting_agreement_layout = Utils.findRequiredViewAsType(source, R.id.setting_agreement_layout, "field 'setting_agreement_layout'", RelativeLayout.class);
    target.setting_policy_layout = Utils.findRequiredViewAsType(source, R.id.setting_policy_layout, "field 'setting_policy_layout'", RelativeLayout.class);
    target.setting_about_layout = Utils.findRequiredViewAsType(source, R.id.setting_about_layout, "field 'setting_about_layout'", RelativeLayout.class);
    target.setting_current_version_layout = Utils.findRequiredViewAsType(source, R.id.setting_current_version_layout, "field 'setting_current_version_layout'", ViewGroup.class);
    target.setting_current_version = Utils.findRequiredViewAsType(source, R.id.setting_current_version, "field 'setting_current_version'", TextView.class);
    target.setting_login_out = Utils.findRequiredViewAsType(source, R.id.setting_login_out, "field 'setting_login_out'", TextView.class);
    // Found as a plain View with no cast, which matches the field's type.
    target.v_red_circular_point = Utils.findRequiredView(source, R.id.v_red_circular_point, "field 'v_red_circular_point'");
    target.btn_act_splash_changeServer = Utils.findRequiredViewAsType(source, R.id.btn_act_splash_changeServer, "field 'btn_act_splash_changeServer'", Button.class);
    target.tv_act_setting_version = Utils.findRequiredViewAsType(source, R.id.tv_act_setting_version, "field 'tv_act_setting_version'", TextView.class);
    target.setting_info_print = Utils.findRequiredViewAsType(source, R.id.setting_info_print, "field 'setting_info_print'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above rejects any later call.
    this.target = null;

    target.setting_clear_cache_layout = null;
    target.setting_agreement_layout = null;
    target.setting_policy_layout = null;
    target.setting_about_layout = null;
    target.setting_current_version_layout = null;
    target.setting_current_version = null;
    target.setting_login_out = null;
    target.v_red_circular_point = null;
    target.btn_act_splash_changeServer = null;
    target.tv_act_setting_version = null;
    target.setting_info_print = null;
  }
}
