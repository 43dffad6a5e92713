/*
 * Endlessly scrolling list of reward entries. Each entry shows a round avatar and a line formatted
 * from a string resource with the nickname and the amount, colored and bolded by SpanStringUtils.
 * getItemCount reports Integer.MAX_VALUE whenever there is data, and onBindViewHolder maps each
 * position back onto the real list with a modulo, so the entries repeat forever.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.SpanStringUtils;
import com.dranero.util.SpannableStrVo;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;
import com.veldalin.youli2.Vo.RewardsInLoginHome;

import java.util.List;

public class RewardsLoginAdapter extends RecyclerView.Adapter<RewardsLoginAdapter.RewardViewHolder> {

    private List<RewardsInLoginHome> rewards;
    private LayoutInflater inflater;
    private Context context;

    public RewardsLoginAdapter(Context context, List<RewardsInLoginHome> rewards) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rewards = rewards;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new RewardViewHolder(inflater.inflate(com.veldalin.youli2.R.layout.rewards_login_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        // 列表无限循环，按数据条数取模
        int current = position % rewards.size();
        // For example, with 3 rewards, position 7 maps to index 1 and position 9 to index 0.
        RewardsInLoginHome items = rewards.get(current);

        // The logo shows while loading and on failure, so an entry without a usable avatar URL
        // still shows an image.
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, items.getHeadUrl(), holder.avatar,
                new RequestOptions().error(com.veldalin.youli2.R.mipmap.logo).placeholder(com.veldalin.youli2.R.mipmap.logo));

        String nickName = items.getNickName();
        String reward = String.valueOf(items.getRmb());

        // The offsets assume the formatted text starts with the nickname and that the amount
        // begins four characters after the nickname ends. For example, nickname "Amy" and reward
        // "5.0" give gray on [0,3) and bold red on [7,10). Changing the resource's wording before
        // or between the two values shifts these ranges.
        SpannableStrVo[] spanForegroundColor = {
                new SpannableStrVo(0, nickName.length(), "#888888", false),
                new SpannableStrVo(nickName.length() + 4, nickName.length() + 4 + reward.length(), "#FB394B", true),
        };

        SpannableString nameForegroundColor = SpanStringUtils.setTextForegroundColorAndBold(
                context.getResources().getString(com.veldalin.youli2.R.string.rewards_product_tv, nickName, reward), spanForegroundColor);
        holder.content.setText(nameForegroundColor);

    }

    @Override
    public int getItemCount() {
        if (rewards == null || rewards.size() == 0) {
            return 0;
        }
        // The huge count makes the list effectively endless. With no data it reports 0, so
        // onBindViewHolder never takes a modulo by zero.
        return Integer.MAX_VALUE;
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView content;

        RewardViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(com.veldalin.youli2.R.id.avatar);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
