/*
 * Shows VideoAdTaskVo entries as image banners in a RecyclerView. The constructor computes one row
 * height from the screen width. bindItem applies that height to each row's image and shows a
 * separator line only above the first row and below the last. It then passes the image URL to
 * GlideLoadUtils, using its GIF loader for ".gif" URLs.
 */
package com.veldalin.youli2.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.ScreenUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.util.R;
import com.veldalin.youli2.adapter.BaseListAdapter;

import java.util.List;

public class VideoAdTaskAdapter extends BaseListAdapter<VideoAdTaskVo, VideoAdTaskAdapter.VideoAdTaskViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Computed once in the constructor, so it reflects the screen width at the time the adapter
     * was created.
     */
    private int itemHeight;

    public VideoAdTaskAdapter(Context context, List<VideoAdTaskVo> taskList) {
        super(context, taskList);
        inflater = LayoutInflater.from(context);
        int screenWidth = ScreenUtils.getScreenRealWidth(context);
        // Keeps a 716:190 width-to-height ratio on the screen width minus 16dp; e.g. 1080 px wide
        // with 16dp = 48 px gives (1080 - 48) * 190 / 716 = 273.86, truncated to 273 px.
        itemHeight = (int) ((screenWidth - UnitConvertUtils.dip2px(context, 16)) * 190f / 716F);
    }

    @Override
    public VideoAdTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_video_ad_task, parent, false);
        return new VideoAdTaskViewHolder(itemView);
    }

    @Override
    protected void bindItem(VideoAdTaskViewHolder taskViewHolder, VideoAdTaskVo task, int position) {

        // With a single item, position 0 is also the last position, so both the top and bottom
        // lines show.
        taskViewHolder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        taskViewHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        // Set on every bind so each recycled row gets the same computed height.
        taskViewHolder.imageView.getLayoutParams().height = itemHeight;
        String imgUrl = task.getImgUrl();
        // A null or empty URL skips loading entirely.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(context, imgUrl, taskViewHolder.imageView);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(context, imgUrl, taskViewHolder.imageView);
            }
        }
    }

    static class VideoAdTaskViewHolder extends RecyclerView.ViewHolder {

        View topLine;
        ImageView imageView;
        View bottomLine;

        public VideoAdTaskViewHolder(View view) {
            super(view);
            topLine = view.findViewById(R.id.viewTop);
            imageView = view.findViewById(R.id.itemImageView);
            bottomLine = view.findViewById(R.id.viewBottom);
        }
    }
}
