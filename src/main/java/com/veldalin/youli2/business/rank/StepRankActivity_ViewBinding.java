/*
 * Fills StepRankActivity's three public view fields from a root view by id and later clears them.
 * The constructor looks each view up as a required view of the field's type. unbind nulls the
 * fields and drops its target reference, so a second unbind throws IllegalStateException. After
 * unbind, loadData's callback looks the two views it uses up again itself.
 */
package com.veldalin.youli2.business.rank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldalin.youli2.R;

public class StepRankActivity_ViewBinding implements Unbinder {
  private StepRankActivity target;

  public StepRankActivity_ViewBinding(StepRankActivity target, View source) {
    this.target = target;

    target.smart_step_rank = Utils.findRequiredViewAsType(source, R.id.smart_step_rank, "field 'smart_step_rank'", SmartRefreshLayout.class);
    target.rv_step_rank = Utils.findRequiredViewAsType(source, R.id.rv_step_rank, "field 'rv_step_rank'", RecyclerView.class);
    target.smart_step_rank_footer = Utils.findRequiredViewAsType(source, R.id.smart_step_rank_footer, "field 'smart_step_rank_footer'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    StepRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smart_step_rank = null;
    target.rv_step_rank = null;
    target.smart_step_rank_footer = null;
  }
}
