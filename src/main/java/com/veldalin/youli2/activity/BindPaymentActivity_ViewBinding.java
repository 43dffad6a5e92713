/*
 * Connects BindPaymentActivity's six view fields to views found by id in a source view, and clears
 * them again on unbind. ButterKnife.bind in BaseActivity.setContentView creates this binder, and
 * onDestroy releases the returned Unbinder.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class BindPaymentActivity_ViewBinding implements Unbinder {
  private BindPaymentActivity target;

  public BindPaymentActivity_ViewBinding(BindPaymentActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw,
    // with the quoted field name in the message.
    target.bind_id_no = Utils.findRequiredViewAsType(source, R.id.bind_id_no, "field 'bind_id_no'", EditText.class);
    target.bind_real_name = Utils.findRequiredViewAsType(source, R.id.bind_real_name, "field 'bind_real_name'", EditText.class);
    target.bind_now = Utils.findRequiredViewAsType(source, R.id.bind_now, "field 'bind_now'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.privacy_text = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacy_text'", TextView.class);
    target.checkbox_user_agree = Utils.findRequiredViewAsType(source, R.id.checkbox_user_agree, "field 'checkbox_user_agree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    BindPaymentActivity target = this.target;
    // Unbinding is allowed only once; the target is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bind_id_no = null;
    target.bind_real_name = null;
    target.bind_now = null;
    target.tips = null;
    target.privacy_text = null;
    target.checkbox_user_agree = null;
  }
}
