/*
 * Shows a list of invite earning records fetched by one GET request, or an empty-state view when
 * the list comes back empty. onCreate sets the progress-type layout, makes the status bar
 * transparent and fits the title to it, then calls loadBenefitList. That method's Subscriber
 * callback either reveals iv_empty or gives the RecyclerView a vertical LinearLayoutManager and a
 * BenefitAdapter. The adapter inflates one row layout per BenefitViewHolder and copies four text
 * fields of each record into it, striping odd rows.
 */
package com.veldalin.youli2.invite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranero.util.StatusBarUtils
import com.dranero.view.CustomTitleView
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.veldalin.youli2.R
import com.veldalin.youli2.activity.BaseActivity
import com.veldalin.youli2.activity.BaseBusinessActivity
import com.veldalin.youli2.invite.model.InviteEarningRecord

class InviteBenefitActivity : BaseBusinessActivity() {
    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    private val title_view get() = findViewById<CustomTitleView>(R.id.title_view)
    private val iv_empty get() = findViewById<View>(R.id.iv_empty)
    private val recycler_benefit get() = findViewById<RecyclerView>(R.id.recycler_benefit)
    protected fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_benefit, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        title_view.fitStateBarHeight()
        initViews()
        loadBenefitList()
    }

    protected fun loadBenefitList() {
        // The request carries an empty parameter map, and all view work happens in onResult.
        RetrofitRequest.sendGetRequest(INVITE_YEILD_URL, HashMap<String, Any>(), object : Subscriber<List<InviteEarningRecord>>() {
            override fun onResult(benefitVos: List<InviteEarningRecord>) {
                // On an empty list the recycler gets no adapter and stays blank behind iv_empty;
                // iv_empty is never hidden again here.
                if (benefitVos.isEmpty()) {
                    iv_empty?.visibility = View.VISIBLE
                } else {
                    recycler_benefit?.layoutManager = LinearLayoutManager(this@InviteBenefitActivity)
                    recycler_benefit?.adapter = BenefitAdapter(this@InviteBenefitActivity, benefitVos)
                }
            }
        })
    }

    class BenefitAdapter(private val mContext: Context, private var benefitVos: List<InviteEarningRecord>?) : RecyclerView.Adapter<BenefitViewHolder>() {

        override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
            // odd rows get the striped background
            if (position.rem(2) == 1) {
                holder.itemView.setBackgroundResource(R.mipmap.invite_month_earning_item_even_bg)
            } else {
                // Clearing matters because holders are recycled: a view striped at position 3 (3
                // rem 2 = 1) may be rebound at position 4 (rem 0) and would keep the stripe
                // without this.
                holder.itemView.setBackgroundResource(0)
            }
            // The !! only runs when getItemCount was non-zero, and loadBenefitList always passes a
            // non-null list.
            val additionVo_data = benefitVos!![position]
            holder.dateView.text = additionVo_data.date
            holder.totalView.text = additionVo_data.totalYield
            holder.discipleView.text = additionVo_data.discipleYield
            holder.discipleDiscipleView.text = additionVo_data.discipleDiscipleYield
        }

        /**
         * attachToRoot is false because the RecyclerView adds the row itself; parent is passed
         * only for layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder =
            BenefitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invite_monlth_earning, parent, false))

        override fun getItemCount(): Int = benefitVos?.size ?: 0
    }

    class BenefitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateView: TextView = view.findViewById(R.id.tv_date)
        val totalView: TextView = view.findViewById(R.id.tv_total)
        val discipleView: TextView = view.findViewById(R.id.tv_tudi)
        val discipleDiscipleView: TextView = view.findViewById(R.id.tv_tusun)
    }

    companion object {
        private const val INVITE_YEILD_URL = "/loveStep/payTribute/yield/detail"
    }
}
