/*
 * Feeds a RecyclerView with a gold leaderboard. Position 0 is a header for the current user's own
 * entry, and each later position shows one list entry. setItems replaces the list, appendItems
 * adds a page, and setMyRank fills the header and builds the image options that both row kinds
 * use. getItemViewType splits the header from the rows, onCreateViewHolder and onBindViewHolder
 * branch on that split, and adapter position i maps to list index i - 1.
 */
package com.veldalin.youli2.business.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.GoldRankItemVo;

import java.util.List;

public class GoldRankAdapter extends RecyclerView.Adapter {
    /**
     * The list given to setItems or to the first appendItems is kept as that same reference, so
     * later pages are added into the caller's list.
     */
    private List<GoldRankItemVo> rankItems;
    /**
     * Entry shown in the header; while it is null the header row is left unbound.
     */
    private GoldRankItemVo myRank;
    private Context context;
    /**
     * Stays null until setMyRank is first called, so rows bound before then pass null options to
     * the image loader.
     */
    private RequestOptions imageOptions;

    public GoldRankAdapter(Context context){
        this.context = context;
    }

    /**
     * Example: with 20 rows held and 10 arriving, start is 20 and adapter positions 21 to 30 are
     * reported as inserted.
     */
    public void appendItems(List<GoldRankItemVo> list){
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

    /**
     * Only the header shows this entry, so only position 0 is redrawn.
     */
    public void setMyRank(GoldRankItemVo myRank){
        this.myRank = myRank;
        notifyItemChanged(0);
        // The default avatar is both the placeholder and the error image for later avatar loads in
        // this adapter.
        imageOptions = new RequestOptions().error(R.mipmap.ic_rank_default_avatar).placeholder(R.mipmap.ic_rank_default_avatar);

    }

    public void setItems(List<GoldRankItemVo> items){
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
            if(myRank != null && viewHolder instanceof GoldRankHeaderHolder){
                GoldRankHeaderHolder holder = (GoldRankHeaderHolder) viewHolder;
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, myRank.getHeadImg(), holder.headImage, imageOptions);
                holder.nameView.setText(myRank.getUserName());
                holder.goldView.setText(String.valueOf(myRank.getGold()));
                // Rank -1 leaves the text empty and ranks above 100 are capped, so 150 shows
                // "100+" while 7 shows "7".
                if(myRank.getRank() == -1){
                    holder.rankView.setText("");
                }else if(myRank.getRank() > 100){
                    holder.rankView.setText("100+");
                }else{
                    holder.rankView.setText(String.valueOf(myRank.getRank()));
                }
            }
        }else{
            if(viewHolder instanceof GoldRankItemHolder){
                GoldRankItemHolder holder = (GoldRankItemHolder) viewHolder;
                // The header takes position 0, so row i reads index i - 1. The label is the
                // position, not the entry's rank field: i = 3 reads rankItems[2] and shows "3".
                final GoldRankItemVo vo = rankItems.get(i-1);
                holder.rankView.setText(String.valueOf(i));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getHeadImg(), holder.headImage, imageOptions);
                holder.nameView.setText(vo.getUserName());
                holder.goldView.setText(String.valueOf(vo.getGold()));
                if(vo.getUid() == McnApplication.getInstance().getUserId()){
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The second parameter is the view type, not a position; getItemViewType maps 0 to 0 and 1
        // to 1, so type 0 gets the header layout.
        if(getItemViewType(i) == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_gold_rank_header, null);
            return new GoldRankHeaderHolder(view);
        }else{
            // Rows reuse the item_step_rank layout, whose ids both holders look up.
            View view = LayoutInflater.from(context).inflate(R.layout.item_step_rank, null);
            return new GoldRankItemHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    private static class GoldRankHeaderHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView goldView;
        ImageView headImage;

        public GoldRankHeaderHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank_item_num);
            nameView = itemView.findViewById(R.id.tv_rank_item_name);
            TextView upTextView = itemView.findViewById(R.id.tv_rank_item_toup);
            goldView = itemView.findViewById(R.id.tv_rank_item_count);
            headImage = itemView.findViewById(R.id.iv_rank_item_head);
            ImageView upImage = itemView.findViewById(R.id.iv_rank_item_up);
            RelativeLayout layout = itemView.findViewById(R.id.rl_rank_item_layout);

        }
    }

    private static class GoldRankItemHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView goldView;
        ImageView headImage;

        public GoldRankItemHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank_item_num);
            nameView = itemView.findViewById(R.id.tv_rank_item_name);
            TextView upTextView = itemView.findViewById(R.id.tv_rank_item_toup);
            goldView = itemView.findViewById(R.id.tv_rank_item_count);
            headImage = itemView.findViewById(R.id.iv_rank_item_head);
            ImageView upImage = itemView.findViewById(R.id.iv_rank_item_up);
            RelativeLayout layout = itemView.findViewById(R.id.rl_rank_item_layout);

        }
    }

    public interface GoldRankUpListener{

    }

    public void setOnUpClickListener(GoldRankUpListener listener){

    }
}
