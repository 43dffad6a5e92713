/*
 * Holds the four text views of one wallet gold list row so an adapter can set their text directly;
 * the constructor binds them through ButterKnife from the row view passed in.
 */
package com.veldalin.youli2.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalin.youli2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WalletGoldHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.wallet_gold_item_title)
    public TextView wallet_gold_item_title;

    @BindView(R.id.wallet_gold_item_time)
    public TextView wallet_gold_item_time;

    @BindView(R.id.wallet_gold_item_gold)
    public TextView wallet_gold_item_gold;

    @BindView(R.id.wallet_gold_item_cause)
    public TextView wallet_gold_item_cause;

    public WalletGoldHolder(View itemView) {
        super(itemView);
        // The fields stay null until this call, so the holder must be built through this
        // constructor before any field is used.
        ButterKnife.bind(this, itemView);
    }

}
