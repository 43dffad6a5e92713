/*
 * Feeds the withdrawal leaderboard list. Position 0 is a header showing the current user's entry
 * from setMyRank, and each later position i shows list entry i - 1. The activity calls setMyRank
 * and setItems for page 1 and appendItems for later pages. setMyRank also creates the avatar image
 * options used by both row kinds, so rows bound before it runs load with null options.
 */
package com.veldalin.youli2.business.tixianrank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.R;

import java.util.List;

public class TixianRankAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from setItems or the first appendItems, so later pages grow the caller's
     * list.
     */
    private List<WithdrawRankItem> rankItems;
    private WithdrawRankItem myRank;
    private Context context;
    private RequestOptions imageOptions;

    public TixianRankAdapter(Context context){
        this.context = context;
    }

    /**
     * With no list yet, the given list is adopted whole. Example: 30 rows held plus 15 new gives
     * start 30, so positions 31 to 45 are reported.
     */
    public void appendItems(List<WithdrawRankItem> list){
        if(this.rankItems == null){
            this.rankItems = list;
            notifyDataSetChanged();
        }else{
            int start = this.rankItems.size();
            this.rankItems.addAll(list);
            // The new rows are inserted after the header and the rows already there.
            notifyItemRangeInserted(start + 1, list.size());
        }

    }

    public void setMyRank(WithdrawRankItem myRank){
        this.myRank = myRank;
        // Only the header shows this entry, so only position 0 is redrawn.
        notifyItemChanged(0);
        imageOptions = new RequestOptions().error(R.mipmap.ic_rank_default_avatar).placeholder(R.mipmap.ic_rank_default_avatar);

    }

    public void setItems(List<WithdrawRankItem> items){
        rankItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // one extra row for the user's own rank header
        return rankItems != null ? rankItems.size()+1 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if(getItemViewType(i) == 0){
            if(myRank != null && viewHolder instanceof TixianRankHeaderHolder){
                TixianRankHeaderHolder holder = (TixianRankHeaderHolder) viewHolder;
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, myRank.getHeadUrl(), holder.headImage, imageOptions);
                holder.nameView.setText(myRank.getNickname());
                // The amount string is shown as is with 元 appended, so "12.50" becomes "12.50元".
                holder.amountView.setText(String.format("%s元", myRank.getAmount()));
                // Rank -1 shows nothing and ranks above 100 show "100+".
                if(myRank.getRank() == -1){
                    holder.rankView.setText("");
                }else if(myRank.getRank() > 100){
                    holder.rankView.setText("100+");
                }else{
                    holder.rankView.setText(String.valueOf(myRank.getRank()));
                }
            }
        }else{
            if(viewHolder instanceof TixianRankItemHolder){
                TixianRankItemHolder holder = (TixianRankItemHolder) viewHolder;
                // The header takes position 0, so row i reads index i - 1 and shows i as its rank;
                // i = 2 reads rankItems[1] and shows "2".
                final WithdrawRankItem vo = rankItems.get(i-1);
                holder.rankView.setText(String.valueOf(i));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getHeadUrl(), holder.headImage, imageOptions);
                holder.nameView.setText(vo.getNickname());
                holder.amountView.setText(String.format("%s元", vo.getAmount()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parameter is the view type; getItemViewType maps 0 to 0 and 1 to 1, so type 0 gets
        // the header layout.
        if(getItemViewType(i) == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_tixian_rank_header, null);
            return new TixianRankHeaderHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_tixian_rank, null);

            return new TixianRankItemHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * The header and row holders read the same view ids, each from its own layout.
     */
    private static class TixianRankHeaderHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView amountView;
        ImageView headImage;

        TixianRankHeaderHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_num);
            nameView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_name);
            amountView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_amount);
            headImage = itemView.findViewById(com.veldalin.youli2.R.id.iv_tixian_rank_head);
        }
    }

    private static class TixianRankItemHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView amountView;
        ImageView headImage;

        TixianRankItemHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_num);
            nameView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_name);
            amountView = itemView.findViewById(com.veldalin.youli2.R.id.tv_tixian_rank_amount);
            headImage = itemView.findViewById(com.veldalin.youli2.R.id.iv_tixian_rank_head);
        }
    }
}
