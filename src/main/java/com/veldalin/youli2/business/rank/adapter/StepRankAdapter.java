/*
 * Feeds a RecyclerView with a step leaderboard where the user can like entries. Position 0 is a
 * header for the current user's own entry, and each later position i shows list entry i - 1.
 * Binding a row attaches a click handler that calls sendUp; sendUp posts the liked user's id to
 * the server and, on success, marks the entry as liked, raises its count and redraws the row. The
 * current user can appear twice, as myRank in the header and as a list row, so sendUp updates both
 * copies. myPosition, recorded while rows bind, links the header to that row.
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
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.StepRankItemVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepRankAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from setItems or the first appendItems; later pages are added into it.
     */
    private List<StepRankItemVo> rankItems;
    /**
     * Header entry. A second object for the same user may also sit in rankItems, and sendUp keeps
     * the two in step.
     */
    private StepRankItemVo myRank;
    private Context context;
    private RequestOptions imageOptions;
    /**
     * Optional; it is given the server's result after each successful like.
     */
    private StepRankUpListener upListener;
    // adapter position of the current user's row in the list, -1 if not bound yet
    private int myPosition = -1;

    public StepRankAdapter(Context context){
        this.context = context;
    }

    /**
     * Example: with 20 rows held and 10 arriving, adapter positions 21 to 30 are reported as
     * inserted, after the header at 0.
     */
    public void appendItems(List<StepRankItemVo> list){
        if(this.rankItems == null){
            this.rankItems = list;
            notifyDataSetChanged();
        }else{
            int start = this.rankItems.size();
            this.rankItems.addAll(list);
            notifyItemRangeInserted(start + 1, list.size());
        }

    }

    @Override
    public int getItemCount() {
        // one extra row for the user's own rank header
        return rankItems != null ? rankItems.size()+1 : 1;
    }

    /**
     * position is the adapter position that was clicked, 0 for the header, and the request body
     * carries only uid. Nothing changes locally until onResult runs.
     */
    public void sendUp(final int uid, final int position){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        RetrofitRequest.INSTANCE.sendPostRequest("/step/up", map, new Subscriber<Integer>(){

            @Override
            public void onResult(Integer result) {
                // A header like also updates the user's list row, but only once that row has been
                // bound and myPosition recorded. For example, with the user at position 5,
                // rankItems[4] is incremented and position 5 is redrawn.
                if(position == 0){
                    myRank.setUp(true);
                    myRank.setUpNum(myRank.getUpNum()+1);
                    if(myPosition != -1){
                        StepRankItemVo vo = rankItems.get(myPosition-1);
                        vo.setUp(true);
                        vo.setUpNum(vo.getUpNum()+1);
                        notifyItemChanged(myPosition);
                    }
                }else{
                    // Liking the user's own row in the list mirrors the change into the header
                    // entry and redraws position 0.
                    StepRankItemVo vo = rankItems.get(position-1);
                    vo.setUp(true);
                    vo.setUpNum(vo.getUpNum()+1);
                    if(vo.getUid() == McnApplication.getInstance().getUserId()){
                        myRank.setUp(true);
                        myRank.setUpNum(myRank.getUpNum()+1);
                        notifyItemChanged(0);
                    }
                }

                // Redraws the clicked row, which is position 0 for a header like.
                notifyItemChanged(position);

                // The listener receives the Integer the server returned, unboxed to int.
                if(upListener != null){
                    upListener.onUpSuccess(result);
                }


            }
        });

    }

    public void setMyRank(StepRankItemVo myRank){
        this.myRank = myRank;
        notifyItemChanged(0);
        // The default avatar is both the placeholder and the error image; until this runs,
        // imageOptions is null.
        imageOptions = new RequestOptions().error(R.mipmap.ic_rank_default_avatar).placeholder(R.mipmap.ic_rank_default_avatar);

    }

    public void setItems(List<StepRankItemVo> items){
        rankItems = items;
        // The user's row is looked for again as the new list is bound.
        myPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if(getItemViewType(i) == 0){
            if(myRank != null && viewHolder instanceof StepRankHeaderHolder){
                StepRankHeaderHolder holder = (StepRankHeaderHolder) viewHolder;
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, myRank.getUserImg(), holder.headImage, imageOptions);
                holder.nameView.setText(myRank.getUserName());
                holder.stepDayView.setText(String.valueOf(myRank.getStepNumDay()));
                // Like counts above 999 are capped, so 1500 shows "999+".
                if(myRank.getUpNum() > 999){
                    holder.upCountView.setText("999+");
                }else{
                    holder.upCountView.setText(String.valueOf(myRank.getUpNum()));
                }
                // Rank -1 shows nothing, ranks above 100 show "100+", and any other rank shows its
                // number.
                if(myRank.getRank() == -1){
                    holder.rankView.setText("");
                }else if(myRank.getRank() > 100){
                    holder.rankView.setText("100+");
                }else{
                    holder.rankView.setText(String.valueOf(myRank.getRank()));
                }
                // The icon follows isUp, which sendUp sets after a successful like.
                if(myRank.isUp()){
                    holder.upIcon.setImageResource(R.mipmap.ic_rank_like_checked);
                }else{
                    holder.upIcon.setImageResource(R.mipmap.ic_rank_like_normal);
                }
                // A new listener is set on each bind and replaces the one from this view's earlier
                // binding. It captures position i from bind time.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!myRank.isUp()){
                            // The header always likes the current user's own id.
                            sendUp(McnApplication.getInstance().getUserId(), i);
                        }
                    }
                });

            }
        }else{
            if(viewHolder instanceof StepRankItemHolder){
                StepRankItemHolder holder = (StepRankItemHolder) viewHolder;
                // The list index is i - 1, and the rank shown is the position i itself.
                final StepRankItemVo vo = rankItems.get(i-1);
                holder.rankView.setText(String.valueOf(i));
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, vo.getUserImg(), holder.headImage, imageOptions);
                holder.nameView.setText(vo.getUserName());
                if(vo.getUpNum() > 999){
                    holder.upCountView.setText("999+");
                }else{
                    holder.upCountView.setText(String.valueOf(vo.getUpNum()));
                }
                holder.stepDayView.setText(String.valueOf(vo.getStepNumDay()));


                if(vo.isUp()){
                    holder.upIcon.setImageResource(R.mipmap.ic_rank_like_checked);
                }else{
                    holder.upIcon.setImageResource(R.mipmap.ic_rank_like_normal);
                }
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only entries not yet liked send a request.
                        if(!vo.isUp()){
                            sendUp(vo.getUid(), i);
                        }
                    }
                });
                // Records where the user's own row sits so that a header like can update it.
                // Because this is set only when that row is bound, a header like made before the
                // user scrolls to the row updates only the header.
                if(vo.getUid() == McnApplication.getInstance().getUserId()){
                    myPosition = i;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parameter is the view type; getItemViewType maps 0 to 0 and 1 to 1, so type 0 gets
        // the header layout.
        if(getItemViewType(i) == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_step_rank_header, null);
            return new StepRankHeaderHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_step_rank, null);

            return new StepRankItemHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a list row.
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * The header and row holders look up the same view ids in their own layouts.
     */
    private static class StepRankHeaderHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView stepDayView;
        ImageView headImage;
        TextView upCountView;
        ImageView upIcon;
        RelativeLayout itemLayout;

        public StepRankHeaderHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank_item_num);
            nameView = itemView.findViewById(R.id.tv_rank_item_name);
            upCountView = itemView.findViewById(R.id.tv_rank_item_toup);
            stepDayView = itemView.findViewById(R.id.tv_rank_item_count);
            headImage = itemView.findViewById(R.id.iv_rank_item_head);
            upIcon = itemView.findViewById(R.id.iv_rank_item_up);
            itemLayout = itemView.findViewById(R.id.rl_rank_item_layout);
        }
    }

    private static class StepRankItemHolder extends RecyclerView.ViewHolder{
        TextView rankView;
        TextView nameView;
        TextView stepDayView;
        ImageView headImage;
        TextView upCountView;
        ImageView upIcon;
        RelativeLayout itemLayout;

        public StepRankItemHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank_item_num);
            nameView = itemView.findViewById(R.id.tv_rank_item_name);
            upCountView = itemView.findViewById(R.id.tv_rank_item_toup);
            stepDayView = itemView.findViewById(R.id.tv_rank_item_count);
            headImage = itemView.findViewById(R.id.iv_rank_item_head);
            upIcon = itemView.findViewById(R.id.iv_rank_item_up);
            itemLayout = itemView.findViewById(R.id.rl_rank_item_layout);
        }
    }

    public interface StepRankUpListener{
        /**
         * num is the value returned by the /step/up request.
         */
        public void onUpSuccess(int num);
    }

    /**
     * Stores a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnUpClickListener(StepRankUpListener listener){
        this.upListener = listener;
    }
}
