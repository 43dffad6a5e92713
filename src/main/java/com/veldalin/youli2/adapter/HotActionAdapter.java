/*
 * Renders each HotActionVo as a row with a title and an image, relying on BaseListAdapter for
 * storage, positions and click handling. bindItem sets the text when present and hands the image
 * URL to loadImage. loadImage chooses GlideLoadUtils' GIF loader or its still-image loader based
 * on how the URL ends.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.Vo.HotActionVo;

import java.util.List;

public class HotActionAdapter extends BaseListAdapter<HotActionVo, HotActionAdapter.HotActionViewHolder> {

    /**
     * Holds the same Context that the base class stores; inflation and image loading both use this
     * field.
     */
    private Context context2;

    public HotActionAdapter(Context context, List<HotActionVo> list) {
        super(context, list);
        this.context2 = context;
    }

    @Override
    protected void bindItem(HotActionViewHolder holder, HotActionVo vo, int position) {
        // Empty text leaves the TextView untouched, so a recycled row can keep the previous item's
        // title.
        if (!TextUtils.isEmpty(vo.getText())) {
            holder.title.setText(vo.getText());
        }
        loadImage(vo.getImage(), holder.image);
    }

    @Override
    public HotActionAdapter.HotActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context2).inflate(com.veldalin.youli2.R.layout.home_hot_action_item, viewGroup, false);
        return new HotActionAdapter.HotActionViewHolder(view);
    }

    static class HotActionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        HotActionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(com.veldalin.youli2.R.id.title);
            image = itemView.findViewById(com.veldalin.youli2.R.id.image);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // Returns early when the row layout has no view with the image id.
        if (imageView == null) return;
        // A missing URL returns without clearing the view, so a recycled row keeps its previous
        // image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(".gif")) {
            GlideLoadUtils.getInstance().glideLoadGif(context2, url, imageView);
        } else {
            // Still images get white placeholder and error colors; GIFs use the loader's own
            // defaults.
            GlideLoadUtils.getInstance().glideLoadImg(context2, url, imageView,
                    new RequestOptions().placeholder(R.color.white).error(R.color.white));
        }
    }
}
