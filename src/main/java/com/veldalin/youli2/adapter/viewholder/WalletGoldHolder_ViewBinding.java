/*
 * Fills the four public text-view fields of a WalletGoldHolder from a row view by id, and clears
 * them again on unbind; the stored target reference doubles as the flag that says whether the
 * bindings are still live.
 */
package com.veldalin.youli2.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veldalin.youli2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WalletGoldHolder_ViewBinding implements Unbinder {
  private WalletGoldHolder target;

  public WalletGoldHolder_ViewBinding(WalletGoldHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row or the view is not a TextView, and the
    // quoted field name is used in the error message.
    target.wallet_gold_item_title = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_title, "field 'wallet_gold_item_title'", TextView.class);
    target.wallet_gold_item_time = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_time, "field 'wallet_gold_item_time'", TextView.class);
    target.wallet_gold_item_gold = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_gold, "field 'wallet_gold_item_gold'", TextView.class);
    target.wallet_gold_item_cause = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_cause, "field 'wallet_gold_item_cause'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletGoldHolder target = this.target;
    // The first unbind nulls target, so a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_gold_item_title = null;
    target.wallet_gold_item_time = null;
    target.wallet_gold_item_gold = null;
    target.wallet_gold_item_cause = null;
  }
}
