/*
 * Lists wallet history entries, each with a name, a time in 24-hour format, an optional cause and
 * a signed amount. bindItem is empty; all binding happens in onBindViewHolder after the base call.
 * That method pulls the item by position and leaves the row untouched when the item is null. The
 * item's layout type decides whether the amount shown is gold or money.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.util.DateUtils;
import com.dranero.view.R;
import com.veldalin.youli2.Vo.WalletGoldItemVo;
import com.veldalin.youli2.adapter.viewholder.WalletGoldHolder;

public class WalletGoldAdapter extends BaseListAdapter<WalletGoldItemVo, WalletGoldHolder> {


    public WalletGoldAdapter(Context context) {
        super(context);
    }


    @Override
    protected void bindItem(WalletGoldHolder holder, WalletGoldItemVo vo, int position) {

    }


    @Override
    public WalletGoldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout._item_item_wallet_gold, parent, false);
        return new WalletGoldHolder(view);
    }


    @Override
    public void onBindViewHolder(WalletGoldHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        WalletGoldItemVo item = getItem(position);
        if (item != null) {
            holder.wallet_gold_item_title.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            // A null creation time is formatted as 0.
            holder.wallet_gold_item_time.setText(DateUtils.formartDate(item.getCreatedate() == null ? 0 : item.getCreatedate(), DateUtils.DATE_FORMAT_DEFAULT_24H));
            // The cause line is hidden when empty, so recycled rows drop an old cause.
            if (!TextUtils.isEmpty(item.getCause())) {
                holder.wallet_gold_item_cause.setVisibility(View.VISIBLE);
                holder.wallet_gold_item_cause.setText(item.getCause());
            } else {
                holder.wallet_gold_item_cause.setVisibility(View.GONE);
            }
            // Type 0 shows gold; any other type shows money with a 元 suffix. A positive amount
            // gets a plus sign and red text. Zero or a negative amount gets the other colour and
            // no added sign, so gold 50 shows "+50", -20 shows "-20" and 0 shows "0".
            if (item.getLayoutType() == 0){
                String gold = "";
                if (item.getGold() > 0) {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                    gold += "+";
                } else {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));
                }
                gold += item.getGold();
                holder.wallet_gold_item_gold.setText(gold);
            }else{
                String rmb = "";
                if (item.getRmb() > 0) {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                    rmb += "+";
                } else {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));
                }
                rmb += item.getRmb() + "元";
                holder.wallet_gold_item_gold.setText(rmb);
            }
        }
    }

}
