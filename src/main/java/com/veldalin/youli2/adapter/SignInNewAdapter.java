/*
 * Renders the daily sign-in track. Each cell shows the day's gold reward over a circle image
 * chosen by the item's background type. Type 3 instead shows an animated image with a "+gold"
 * label that plays a tada animation. The holder caches the icon and two labels, and bindItem
 * resets shared state first because holders are reused between positions.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.AnimUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;
import com.veldalin.youli2.Vo.SignInNewItemVo;

import java.util.List;

public class SignInNewAdapter extends BaseListAdapter<SignInNewItemVo, SignInNewAdapter.SignInNewHolder> {

    private final LayoutInflater inflater;

    public SignInNewAdapter(Context context, List<SignInNewItemVo> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(final SignInNewHolder holder, SignInNewItemVo vo, int position) {
        // Resets the plus label and the gold colour first. Otherwise a holder last bound as type 3
        // would keep its plus label, and the colours set for types 2 and 1 would carry over to
        // default cells.
        holder.plusText.setVisibility(View.GONE);
        holder.goldText.setTextColor(Color.parseColor("#7e2912"));
        holder.goldText.setText(String.valueOf(vo.getRewardGold()));
        if (vo.getBackgroundType() == 2) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_circlr_gray, holder.icon, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldText.setTextColor(Color.parseColor("#7B6F64"));
        } else if (vo.getBackgroundType() == 1) {
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_today, holder.icon, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldText.setTextColor(Color.WHITE);
        } else if (vo.getBackgroundType() == 3){
           GlideLoadUtils.getInstance().glideLoadGif(context, R.mipmap.signin_today_gif, holder.icon);
            holder.plusText.setVisibility(View.VISIBLE);
            holder.plusText.setText("+"+vo.getRewardGold());
            AnimUtils.tada1(holder.plusText,900);
            holder.goldText.setVisibility(View.GONE);
        }else{
            GlideLoadUtils.getInstance().glideLoadImg(context, R.mipmap.signin_circlr, holder.icon, new RequestOptions());
            holder.goldText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SignInNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout._item_signin_new, parent, false);
        bindItemClickListeners(itemView);

        return new SignInNewHolder(itemView);
    }


    /**
     * Swaps the list reference without notifying the adapter.
     */
    public void setItems3(List<SignInNewItemVo> items) {
        this.items = items;
    }



    class SignInNewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView goldText;
        TextView plusText;

        SignInNewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            goldText = itemView.findViewById(R.id.goldText);
            plusText = itemView.findViewById(R.id.plusText);

        }
    }
}
