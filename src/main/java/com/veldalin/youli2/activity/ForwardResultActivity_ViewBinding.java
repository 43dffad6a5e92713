/*
 * ButterKnife binding for ForwardResultActivity that fills its six view fields from the given root
 * view by id. Each lookup is required, so a layout missing one of these ids fails at bind time,
 * and the field-name string goes into the error message. unbind nulls every field and forgets the
 * target.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class ForwardResultActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private ForwardResultActivity target;

  public ForwardResultActivity_ViewBinding(ForwardResultActivity target, View source) {
    this.target = target;

    target.forward_success_time = Utils.findRequiredViewAsType(source, R.id.forward_success_time, "field 'forward_success_time'", TextView.class);
    target.forward_result_money = Utils.findRequiredViewAsType(source, R.id.forward_result_money, "field 'forward_result_money'", TextView.class);
    target.forward_result_way = Utils.findRequiredViewAsType(source, R.id.forward_result_way, "field 'forward_result_way'", TextView.class);
    // Looked up without a type cast because the field is a plain View.
    target.vw_forward_result_successLine = Utils.findRequiredView(source, R.id.vw_forward_result_successLine, "field 'vw_forward_result_successLine'");
    target.iv_forward_result_successLittleIcon = Utils.findRequiredViewAsType(source, R.id.iv_forward_result_successLittleIcon, "field 'iv_forward_result_successLittleIcon'", ImageView.class);
    target.tv_forward_result_successDes = Utils.findRequiredViewAsType(source, R.id.tv_forward_result_successDes, "field 'tv_forward_result_successDes'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardResultActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forward_success_time = null;
    target.forward_result_money = null;
    target.forward_result_way = null;
    target.vw_forward_result_successLine = null;
    target.iv_forward_result_successLittleIcon = null;
    target.tv_forward_result_successDes = null;
  }
}
