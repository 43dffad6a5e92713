/*
 * Backs a list or grid of withdrawal amounts for the classic AdapterView API. Each option is drawn
 * as a card whose border and check mark follow its selected flag. getView reuses row views through
 * a holder kept in the view tag, so every bind sets visibility and background explicitly for both
 * states. The first option gets a grey look with no check mark when its withdraw flag is "0".
 * Callers can reach the items through getItems to read or change their selection.
 */
package com.veldalin.youli2.adapter;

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

public class WalletForwardMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<WalletForwardMoneyVo> items;

    public WalletForwardMoneyAdapter(Context context, List<WalletForwardMoneyVo> forwardMoneys) {
        this.context = context;
        this.items = forwardMoneys;
    }

    public List<WalletForwardMoneyVo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the AdapterView never asks getItem or getView for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ForwardMoneyHolder holder;
        // On first use of a row view, this inflates the layout and caches its child views in a
        // holder set as the tag. Recycled views get the holder back from the tag instead of
        // searching again.
        if (v == null) {
            holder = new ForwardMoneyHolder();
            v = LayoutInflater.from(context).inflate(R.layout._item_item_wallet_forward_money, null);
            holder.amountText = v.findViewById(R.id.amountText);
            holder.checkBox = v.findViewById(R.id.checkBox);
            holder.background = v.findViewById(R.id.background);
            holder.titleText = v.findViewById(R.id.titleText);

            v.setTag(holder);
        } else {
            holder = (ForwardMoneyHolder) v.getTag();
        }
        WalletForwardMoneyVo forwardMoney = items.get(i);
        // The title shows only when non-empty and is hidden otherwise, so recycled rows never keep
        // an old title.
        if (!TextUtils.isEmpty(forwardMoney.getTitle())) {
            String title = forwardMoney.getTitle();
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        holder.amountText.setText(forwardMoney.getRmb() + "元");

        if (items.get(i).isSelected()) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.background.setBackgroundResource(R.drawable.shape_checked_round11);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.shape_stroke_border7_round11);
        }
        // This runs after the selection branch, so it overrides it. At position 0 with withdraw
        // flag "0", the card is grey with no check mark even if selected. getIsWithdraw must not
        // return null for that row.
        if (i == 0 && forwardMoney.getIsWithdraw().equals("0")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.background.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_round11));

            holder.amountText.setTextColor(context.getResources().getColor(R.color.c_9));

        }
        return v;
    }

    class ForwardMoneyHolder {
        FrameLayout background;
        TextView amountText;

        TextView titleText;
        CheckBox checkBox;
    }
}
