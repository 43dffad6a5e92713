/*
 * Shows each MineAdConfigVo as a single image in a RecyclerView row, and relies on BaseListAdapter
 * for list storage, positions and click wiring. The constructor prepares two Glide option sets
 * sized to the real screen width. bindItem then picks the GIF set or the still-image set for each
 * item, based on how its URL ends.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.Vo.MineAdConfigVo;

import java.util.List;

public class AdConfigAdapter extends BaseListAdapter<MineAdConfigVo, AdConfigAdapter.AdViewHolder> {

    /**
     * Options for still images; dontAnimate skips the transition when the loaded image replaces
     * the white placeholder.
     */
    private RequestOptions options;
    private RequestOptions gifOptions;
    /**
     * Real screen width in pixels, read once in the constructor and used for both dimensions of
     * the override, so every image decodes within a square of that side.
     */
    private int screenWidth = 0;

    public AdConfigAdapter(Context context, List<MineAdConfigVo> items) {
        super(context, items);
        screenWidth = ScreenUtils.getScreenRealWidth(context);

        options = (new RequestOptions()).override(screenWidth, screenWidth)
                .fitCenter().placeholder(R.color.white).error(R.color.white).dontAnimate();

        gifOptions = (new RequestOptions ()).override(screenWidth, screenWidth)
                .fitCenter().placeholder(R.color.white).error(R.color.white);
    }

    @Override
    protected void bindItem(AdViewHolder holder, MineAdConfigVo item, int position) {
        // The isEmpty check runs first so endsWith is never called on a null URL; null or empty
        // URLs fall to the still-image branch.
        if (!TextUtils.isEmpty(item.getImgUrl()) && item.getImgUrl().endsWith(".gif")) {
            Glide.with(context).asGif().load(item.getImgUrl()).apply(gifOptions).into(holder.image);
        } else {
            Glide.with(context).load(item.getImgUrl()).apply(options).into(holder.image);
        }
    }

    @Override
    public AdConfigAdapter.AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(com.veldalin.youli2.R.layout.mine_ads_for_store_item, parent, false);
        return new AdViewHolder(inflate);
    }

    /**
     * Holds the row's single ImageView, looked up once when the row is inflated, so binding avoids
     * repeated findViewById calls.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public AdViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.veldalin.youli2.R.id.iv_img);

        }
    }
}
