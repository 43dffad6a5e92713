/*
 * Shows a row of sign-in reward boxes. Each item gets its day threshold with a 天 suffix, an open
 * or closed box image and an optional tip with the maximum gold reward. Items come from the list
 * held by the base adapter. onCreateViewHolder registers the base click handling on every inflated
 * row before wrapping it in a holder that caches the three child views.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;
import com.veldalin.youli2.Vo.SignInBoxtemVo;

import java.util.List;

public class SignInBoxAdapter extends BaseListAdapter<SignInBoxtemVo, SignInBoxAdapter.SignInBoxHolder> {
    private final LayoutInflater inflater;

    public SignInBoxAdapter(Context context, List<SignInBoxtemVo> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(final SignInBoxHolder holder, SignInBoxtemVo vo, int position) {
        holder.valueText.setText(vo.getOpenCondition() + "天");
        // Only status 1 shows the open box; any other value shows the closed one.
        if (vo.getOpenStatus() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_newbox_open, holder.icon, new RequestOptions());
        } else {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_newbox, holder.icon, new RequestOptions());
        }

        if (vo.isShowTipView()) {
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText("最高\n" + vo.getRewardMaxGold() + "金币");

        } else {
            // INVISIBLE rather than GONE keeps the tip's layout space, so each box takes the same
            // room whether or not the tip shows.
            holder.tipText.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public SignInBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout._item_signin_box, parent, false);
        bindItemClickListeners(itemView);

        return new SignInBoxHolder(itemView);
    }


    /**
     * Replaces the list reference only. Nothing here notifies the adapter, so the caller has to
     * request a redraw.
     */
    public void setItems2(List<SignInBoxtemVo> items) {
        this.items = items;
    }

    class SignInBoxHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView valueText;
        TextView tipText;

        SignInBoxHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            valueText = itemView.findViewById(R.id.valueText);
            tipText = itemView.findViewById(R.id.tipText);
        }
    }
}
