/*
 * Butter Knife binding for WalletForwardActivity. The constructor finds each view by id under the
 * source view and writes it into the activity's field of the same name, and unbind() writes null
 * back into the same fields. The binding holds the activity in target between the two calls, and
 * unbind() may run only once. A field added to the activity needs a line in both methods here.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;
import com.veldalin.youli2.view.MyGridView;

/**
 * Binds the annotated WalletForwardActivity fields. Each view is required, so a missing id or
 * wrong type throws during bind.
 */
public class WalletForwardActivity_ViewBinding implements Unbinder {
  private WalletForwardActivity target;

  /**
   * Lookups run in order, so the first view that is missing or has the wrong type throws, and
   * every field after it stays unset.
   */
  public WalletForwardActivity_ViewBinding(WalletForwardActivity target, View source) {
    this.target = target;

    // The quoted description goes into the library's error message when the id is missing or the
    // view has another type.
    target.get_forward_alipay_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_alipay_btn, "field 'get_forward_alipay_btn'", RadioButton.class);
    target.get_forward_wechat_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_btn, "field 'get_forward_wechat_btn'", RadioButton.class);
    target.get_forward_ali_bind = Utils.findRequiredViewAsType(source, R.id.get_forward_ali_bind, "field 'get_forward_ali_bind'", TextView.class);
    target.get_forward_wechat_bind = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_bind, "field 'get_forward_wechat_bind'", TextView.class);
    target.get_forward_money = Utils.findRequiredViewAsType(source, R.id.get_forward_money, "field 'get_forward_money'", TextView.class);
    // The view in the layout must be a MyGridView or a subclass of it, or the type check fails.
    target.get_forward_gridview = Utils.findRequiredViewAsType(source, R.id.get_forward_gridview, "field 'get_forward_gridview'", MyGridView.class);
    target.get_forward_alipay_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_alipay_layout, "field 'get_forward_alipay_layout'", LinearLayout.class);
    target.get_forward_wechat_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_layout, "field 'get_forward_wechat_layout'", LinearLayout.class);
    // Bound as a plain ViewGroup, so any container type in the layout passes the check.
    target.ll_forward_submit = Utils.findRequiredViewAsType(source, R.id.ll_forward_submit, "field 'll_forward_submit'", ViewGroup.class);
    target.get_forward_submit = Utils.findRequiredViewAsType(source, R.id.get_forward_submit, "field 'get_forward_submit'", TextView.class);
    target.ll_wx_layout = Utils.findRequiredViewAsType(source, R.id.ll_wx_layout, "field 'll_wx_layout'", LinearLayout.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.get_forward_rules_ly = Utils.findRequiredViewAsType(source, R.id.get_forward_rules_ly, "field 'get_forward_rules_ly'", LinearLayout.class);
    target.get_forward_money_tips = Utils.findRequiredViewAsType(source, R.id.get_forward_money_tips, "field 'get_forward_money_tips'", TextView.class);
    target.get_forward_task_gold = Utils.findRequiredViewAsType(source, R.id.get_forward_task_gold, "field 'get_forward_task_gold'", TextView.class);
    target.get_forward_task_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_task_btn, "field 'get_forward_task_btn'", TextView.class);
    target.get_forward_task_desc = Utils.findRequiredViewAsType(source, R.id.get_forward_task_desc, "field 'get_forward_task_desc'", TextView.class);
    target.get_forward_progress_bar = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_bar, "field 'get_forward_progress_bar'", ProgressBar.class);
    target.get_forward_progress_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_layout, "field 'get_forward_progress_layout'", RelativeLayout.class);
    target.iv_forward_submit = Utils.findRequiredViewAsType(source, R.id.iv_forward_submit, "field 'iv_forward_submit'", ImageView.class);
    // No type is checked here; the view comes back as a plain View.
    target.view_act_getForward_line = Utils.findRequiredView(source, R.id.view_act_getForward_line, "field 'view_act_getForward_line'");
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been nulled.
    WalletForwardActivity target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference releases the activity from this binding object.
    this.target = null;

    // Nulling every field frees the views while the activity object lives on, and any later use of
    // them fails at once with a NullPointerException.
    target.get_forward_alipay_btn = null;
    target.get_forward_wechat_btn = null;
    target.get_forward_ali_bind = null;
    target.get_forward_wechat_bind = null;
    target.get_forward_money = null;
    target.get_forward_gridview = null;
    target.get_forward_alipay_layout = null;
    target.get_forward_wechat_layout = null;
    target.ll_forward_submit = null;
    target.get_forward_submit = null;
    target.ll_wx_layout = null;
    target.iv_coupon = null;
    target.ll_coupon = null;
    target.get_forward_rules_ly = null;
    target.get_forward_money_tips = null;
    target.get_forward_task_gold = null;
    target.get_forward_task_btn = null;
    target.get_forward_task_desc = null;
    target.get_forward_progress_bar = null;
    target.get_forward_progress_layout = null;
    target.iv_forward_submit = null;
    target.view_act_getForward_line = null;
  }
}
