/*
 * Shows CashRecord entries in a RecyclerView, one row per record with its day, an amount with a
 * plus sign in front, and a status label. A null list counts as zero rows. appendItems grows the
 * current list in place, replaceItems swaps in a new list, and both then rebind every row.
 */
package com.veldalin.youli2.invite

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.youli2.R
import com.veldalin.youli2.invite.model.CashRecord

class GoldRecordAdapter(private val context: Context, private var items: MutableList<CashRecord>?)
    : RecyclerView.Adapter<GoldRecordAdapter.RecordViewHolder>() {

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.wallet_gold_item_title)
        val timeView: TextView = itemView.findViewById(R.id.wallet_gold_item_time)
        val goldView: TextView = itemView.findViewById(R.id.wallet_gold_item_gold)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.wallet_gold_item1, null)
        return RecordViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        // Status 1 shows the success text "提现成功" in one colour. Any other status, unknown values
        // included, shows the failure text "提现失败" in a second colour.
        val item: CashRecord? = items?.get(position)
        item?.let {
            holder.timeView.text = item.day
            if (item.status == 1) {
                holder.goldView.text = "提现成功"
                holder.goldView.setTextColor(Color.parseColor("#29AA0F"))
            } else {
                holder.goldView.text = "提现失败"
                holder.goldView.setTextColor(Color.parseColor("#FD3030"))
            }
            holder.titleView.text = "+" + item.rmb
        }
    }

    /**
     * A null argument is ignored. If the adapter's own list is null, nothing is appended, but the
     * full refresh still runs.
     */
    fun appendItems(newItems: List<CashRecord>?) {
        newItems?.let {
            items?.addAll(it)
            notifyDataSetChanged()
        }
    }

    fun replaceItems(newItems: MutableList<CashRecord>?) {
        this.items = newItems
        notifyDataSetChanged()
    }
}
