/*
 * Shows each MyPlayTaskVo as a single image row on top of BaseListAdapter. The constructor builds
 * one Glide option set for GIFs and one for still images, both bounded to a square as wide as the
 * real screen. bindItem selects between them by whether the image URL ends in ".gif".
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.Vo.MyPlayTaskVo;

import java.util.List;

public class PlayTaskAdapter extends BaseListAdapter<MyPlayTaskVo, PlayTaskAdapter.PlayTaskViewHolder> {

    private RequestOptions options;
    private RequestOptions gifOptions;

    public PlayTaskAdapter(Context context, List<MyPlayTaskVo> items) {
        super(context, items);
        // For example, on a 1080-pixel-wide screen both option sets decode images into at most
        // 1080x1080, fit-centered.
        int screenWidth = ScreenUtils.getScreenRealWidth(context);

        // Only still images use dontAnimate, so they appear without a fade from the white
        // placeholder.
        options = (new RequestOptions()).override(screenWidth, screenWidth)
                .fitCenter().placeholder(R.color.white).error(R.color.white).dontAnimate();

        gifOptions = (new RequestOptions ()).override(screenWidth, screenWidth)
                .fitCenter().placeholder(R.color.white).error(R.color.white);
    }

    @Override
    public PlayTaskAdapter.PlayTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(com.veldalin.youli2.R.layout.mine_play_task_item, parent, false);
        return new PlayTaskAdapter.PlayTaskViewHolder(inflate);
    }

    @Override
    protected void bindItem(PlayTaskViewHolder holder, MyPlayTaskVo item, int position) {

        // getImg must return non-null here, because endsWith is called on it with no empty check.
        if (item.getImg().endsWith(".gif")) {
            Glide.with(context).asGif().load(item.getImg()).apply(gifOptions).into(holder.image);
        } else {
            Glide.with(context).load(item.getImg()).apply(options).into(holder.image);
        }

    }
    /**
     * Holds the row's ImageView, found once when the row is created.
     */
    public static class PlayTaskViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PlayTaskViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.veldalin.youli2.R.id.iv_img);

        }
    }
}
