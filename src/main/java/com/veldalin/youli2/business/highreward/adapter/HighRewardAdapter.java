/*
 * Binds high-reward task items into a RecyclerView list. Each row shows either an image scaled to
 * the row width or a text ad block, and only the first row shows the section title and subtitle.
 * The constructor computes one item width from the screen width, and bindItem uses it to set each
 * image's height from that image's own width and height. Clicks go to the listener given to
 * setListener, which receives the item read back from the row's tag.
 */
package com.veldalin.youli2.business.highreward.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.ScreenUtils;
import com.dranero.util.UnitConvertUtils;
import com.dranero.util.glide.GlideLoadUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.business.highreward.model.TaskAdItem;

import java.util.List;

public class HighRewardAdapter extends BaseListAdapter<TaskAdItem, HighRewardAdapter.TaskViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Pixel width that every image is scaled to; it is computed once in the constructor and shared
     * by all rows.
     */
    private final int itemWidth;
    public HighRewardAdapter(Context context, List<TaskAdItem> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        // 屏幕宽度 - 左右边距
        itemWidth = ScreenUtils.getScreenRealWidth(context) - UnitConvertUtils.dip2px(context, 44);
    }

    @Override
    protected void bindItem(TaskViewHolder holder, TaskAdItem item, int position) {

        // Visibility is set in both branches because holders are recycled; without the else
        // branch, a holder that once showed row 0 would keep its title when reused further down.
        if (position == 0) {
            // 展示title和副标题
            holder.titleLayout.setVisibility(View.VISIBLE);
            // A null or empty title falls back to the built-in default text, and the subtitle on
            // the next line does the same.
            holder.titleText.setText(TextUtils.isEmpty(item.getTitle()) ? "高额现金任务" : item.getTitle());
            holder.subTitleText.setText(TextUtils.isEmpty(item.getSubTitle()) ? "任务有效，微信秒到！" : item.getSubTitle());
        }else{
            // 隐藏title和副标题
            holder.titleLayout.setVisibility(View.GONE);
        }

        // 有展示图及其宽高时显示图片，否则显示文字广告
        if (!TextUtils.isEmpty(item.getShowImgUrl()) && item.getShowImgWidth() > 0 && item.getShowImgHeight() > 0) {
            // 根据宽高等比拉伸或缩小自己
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.showImage.getLayoutParams(); // 取图片控件当前的布局参数
            // Keeps the image's aspect ratio at itemWidth. For example, itemWidth 1036 and an
            // image of 750x300 give 1036*300/750 = 414.4, which truncates to 414. The 1f forces
            // float math so integer division does not lose the ratio, and the width > 0 check
            // above rules out dividing by zero.
            linearParams.height = (int) (itemWidth * 1f * item.getShowImgHeight() / item.getShowImgWidth());
            holder.showImage.setLayoutParams(linearParams); // 使设置好的布局参数应用到图片控件

            // 展示GIF
            if (item.getShowImgUrl().endsWith(".gif")){
                GlideLoadUtils.getInstance().glideLoadGif(context, item.getShowImgUrl(), holder.showImage);
            }else{
                GlideLoadUtils.getInstance().glideLoadImg(context, item.getShowImgUrl(), holder.showImage, new RequestOptions());
            }

            // Both visibilities are set in each branch so that a recycled holder never shows the
            // image and the text block together.
            holder.thirdAdLayout.setVisibility(View.GONE);
            holder.showImage.setVisibility(View.VISIBLE);

        }else{
            holder.thirdAdTitleText.setText(item.getThirdAdTitle());
            holder.thirdAdSubtitleText.setText(item.getThirdAdSubtitle());
            holder.thirdAdButtonText.setText(item.getThirdAdButtonText());

            holder.thirdAdLayout.setVisibility(View.VISIBLE);
            holder.showImage.setVisibility(View.GONE);
        }

        // The click handler reads the item back from the tag, which is reset on every bind, so it
        // always matches the row's current data.
        holder.itemLayout.setTag(item);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setListener has been called.
                if (listener2 != null) {
                    listener2.onTaskClick((TaskAdItem) v.getTag());
                }
            }
        });
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed so
        // the layout params of the XML root still apply.
        return new TaskViewHolder(inflater.inflate(R.layout.item_high_reward_task, parent, false));
    }

    /**
     * Looks up the row's views once per inflation so bindItem does no findViewById calls; every id
     * belongs to item_high_reward_task.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        private View titleLayout;
        private TextView thirdAdTitleText;
        private TextView thirdAdSubtitleText;
        private TextView thirdAdButtonText;
        private TextView titleText;
        private TextView subTitleText;

        private View thirdAdLayout;
        private ImageView showImage;
        private View itemLayout;
        TaskViewHolder(View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.itemTitle);
            thirdAdTitleText = itemView.findViewById(R.id.thirdTitle);
            thirdAdSubtitleText = itemView.findViewById(R.id.thirdSubtitle);
            thirdAdButtonText = itemView.findViewById(R.id.thirdBtn);
            titleText = itemView.findViewById(R.id.dataTitle);
            subTitleText = itemView.findViewById(R.id.dataSubTitle);
            thirdAdLayout = itemView.findViewById(R.id.thirdAdItem);
            showImage = itemView.findViewById(R.id.dataImg);

            itemLayout = itemView.findViewById(R.id.dataAdItem);
        }
    }

    public interface OnTaskClickListener {
        void onTaskClick(TaskAdItem info);
    }

    /**
     * Read on every click, so it can be set or replaced at any time after the adapter is created.
     */
    private OnTaskClickListener listener2;
    public void setListener(OnTaskClickListener listener) {
        listener2 = listener;
    }
}
