/*
 * Grid adapter that draws each withdrawal option as a card with an optional title, an amount in 元
 * and a check box, styled by the option's selected flag. It stores the caller's list reference, so
 * the activity changes selected flags on the same objects and calls notifyDataSetChanged to
 * redraw. Cards are reused through a ViewHolder kept in each view's tag.
 */
package com.veldalin.youli2.business.fission;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.view.R;
import com.veldalin.youli2.Vo.WalletForwardMoneyVo;

import java.util.List;

public class WithdrawOptionAdapter extends BaseAdapter {

    private Context context;
    private List<WalletForwardMoneyVo> items;

    /**
     * The items may be null, in which case getCount reports zero.
     */
    public WithdrawOptionAdapter(Context context, List<WalletForwardMoneyVo> items) {
        this.context = context;
        this.items = items;
    }

    public List<WalletForwardMoneyVo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new card is inflated only when there is no recycled view; otherwise the holder is read
        // from the tag. Every field below must therefore be set on both paths.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fission_withdraw_option, null);
            holder.amountText = convertView.findViewById(R.id.withdraw_option_amount);
            holder.checkBox = convertView.findViewById(R.id.withdraw_option_check);
            holder.selectedBackground = convertView.findViewById(R.id.withdraw_option_bg);
            holder.titleText = convertView.findViewById(R.id.withdraw_option_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletForwardMoneyVo item = items.get(position);
        if (!TextUtils.isEmpty(item.getTitle())) {
            String text = item.getTitle();
            holder.titleText.setText(text);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        holder.amountText.setText(item.getRmb() + "元");
        // Both branches set the check state, the visibility and the background, so a recycled card
        // never keeps a previous option's look.
        if (items.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.selectedBackground.setBackgroundResource(R.drawable.shape_checked_round11);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.selectedBackground.setBackgroundResource(R.drawable.shape_unselected_round11);
        }

        // Only the first card is greyed out when its isWithdraw is "0", which overrides the
        // selected styling; requestWithdraw also rejects such an option.
        if (position == 0 && item.getIsWithdraw().equals("0")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.selectedBackground.setBackground(context.getResources().getDrawable(R.drawable.shape_disabled_round11));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.c_9));
        }

        return convertView;
    }


    /**
     * Caches the card's child views so that findViewById runs once per inflated card.
     */
    static class ViewHolder {
        TextView amountText;
        TextView titleText;
        CheckBox checkBox;
        FrameLayout selectedBackground;
    }
}
