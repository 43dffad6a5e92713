/*
 * Renders each WelfareTask as one row of the item_withdrawable layout in a RecyclerView.
 * BaseListAdapter holds the list and calls bindItem for each position. onCreateViewHolder inflates
 * a row, and MeterTaskViewHolder looks up the row's views once, so binding only sets text.
 */
package com.veldalin.youli2.business.fuli;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.adapter.BaseListAdapter;

import java.util.List;

public class MeterTaskAdapter extends BaseListAdapter<WelfareTask, MeterTaskAdapter.MeterTaskViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row that onCreateViewHolder
     * inflates.
     */
    private final LayoutInflater inflater;

    public MeterTaskAdapter(Context context, List<WelfareTask> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(MeterTaskViewHolder holder, WelfareTask item, int position) {
        // A null or empty name or description becomes an empty string, so a recycled row never
        // keeps the previous item's text.
        holder.titleView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        holder.describeView.setText(!TextUtils.isEmpty(item.describe) ? item.describe : "");
        // The award string is shown as given, after a plus sign and before the meter unit; for
        // example, award "50" becomes "+50米".
        String award = String.format("+%s米", item.award);
        holder.awardView.setText(award);
    }

    @Override
    public MeterTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params for inflation.
        return new MeterTaskViewHolder(inflater.inflate(R.layout.item_withdrawable, parent, false));
    }

    static class MeterTaskViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView describeView;
        TextView awardView;

        public MeterTaskViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            describeView = itemView.findViewById(R.id.describe);
            awardView = itemView.findViewById(R.id.award);
            container = itemView.findViewById(R.id.container);
        }
    }
}
