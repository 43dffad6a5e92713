/*
 * Binds a list of JumpItemVo image entries into a RecyclerView, loading each item's image with
 * Glide into the single ImageView of each row. The constructor builds two Glide option sets sized
 * to a square as wide as the screen's real width. bindItem uses the GIF set when the image path
 * ends in ".gif" and the static set otherwise. It also makes sure the Glide call runs on the main
 * thread, and rows are inflated from item_task_list_image with the holder caching the image view.
 */
package com.veldalin.youli2.videoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.BaseUtils;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.Vo.JumpItemVo;

import java.util.List;

public class TaskImageAdapter extends BaseListAdapter<JumpItemVo, TaskImageAdapter.ImageViewHolder> {

    /**
     * gifOptions keeps Glide's default transition, while imageOptions adds dontAnimate; both share
     * the size, the fitCenter scaling and the white placeholder and error drawables.
     */
    private final RequestOptions gifOptions;
    private final RequestOptions imageOptions;

    public TaskImageAdapter(Context context, List<JumpItemVo> modules) {

        super(context, modules);

        // On a 1080-pixel-wide screen, for example, both option sets ask Glide for at most
        // 1080x1080, and fitCenter keeps the aspect ratio inside that box.
        int screenRealWidth = ScreenUtils.getScreenRealWidth(context);
        imageOptions = new RequestOptions()
                .override(screenRealWidth, screenRealWidth)
                .fitCenter()
                .placeholder(R.color.white)
                .error(R.color.white)
                .dontAnimate();
        gifOptions = new RequestOptions()
                .override(screenRealWidth, screenRealWidth)
                .fitCenter()
                .placeholder(R.color.white)
                .error(R.color.white);

    }

    @Override
    protected void bindItem(final ImageViewHolder viewHolder, final JumpItemVo item, int position) {
        // The suffix check is case-sensitive, so ".GIF" takes the static-image path; getImg() must
        // not be null here.
        if (item.getImg().endsWith(".gif")) {
            if (BaseUtils.isMainThread()) {
                Glide.with(context).asGif().load(item.getImg()).apply(gifOptions).into(viewHolder.imageView);
            } else {
                // Off the main thread the load is posted to the main looper, since Glide's
                // into(ImageView) must run on the main thread; holder and item are final so the
                // posted task can use them later.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).asGif().load(item.getImg()).apply(gifOptions).into(viewHolder.imageView);
                    }
                });
            }
        } else {
            if (BaseUtils.isMainThread()) {
                Glide.with(context).load(item.getImg()).apply(imageOptions).into(viewHolder.imageView);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).load(item.getImg()).apply(imageOptions).into(viewHolder.imageView);
                    }
                });
            }
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(com.dranero.util.R.layout.item_task_list_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private field so bindItem reaches the view directly without another findViewById
         * per bind.
         */
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.dranero.util.R.id.imageView);
        }
    }
}
