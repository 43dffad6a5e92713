/*
 * Shows the invite-reward balance and a three-column grid of withdrawal amounts, and submits a
 * withdrawal for the chosen amount. onCreate sets up the views and then loads the page.
 * WalletBalanceSubscriber fills in the balance and hands the amounts to WalletAdapter with a
 * callback. That callback records selectedConfig and sets canWithdraw by comparing the amount with
 * the balance. The withdraw button posts only while canWithdraw is true, an amount is selected and
 * no request is running. On success the page is reloaded and ForwardResultActivity opens with the
 * amount.
 */
package com.veldalin.youli2.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranero.util.StatusBarUtils
import com.dranero.util.ToastUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.dranero.view.CustomTitleView
import com.veldalin.youli2.McnApplication
import com.veldalin.youli2.R
import com.veldalin.youli2.activity.BaseActivity
import com.veldalin.youli2.activity.BaseBusinessActivity
import com.veldalin.youli2.activity.ForwardResultActivity
import com.veldalin.youli2.invite.model.InviteDetail

class InviteWalletActivity : BaseBusinessActivity() {

    class WalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rmbText: TextView = view.findViewById(R.id.tv_wallet_rmb)
        val trueRmbText: TextView = view.findViewById(R.id.tv_wallet_true_rmb)
    }

    class WalletAdapter(private val context: Context,
                        private var configs: List<InviteDetail.InviteConfig>?,
                        private var clickListener: ((InviteDetail.InviteConfig) -> Unit)) : RecyclerView.Adapter<WalletViewHolder>() {
        /**
         * Holds the single highlighted item view across all bindings, so a tap can clear the
         * previous highlight before marking the new one.
         */
        private var selectedView: View? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_layout_wallet2, parent, false)
            return WalletViewHolder(view)
        }

        override fun getItemCount(): Int = configs?.size ?: 0

        override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
            val config = configs!![position]
            holder.rmbText.text = String.format("%s元", config.rmb)
            var trueRmbStr = config.rmbResult
            // The received-amount line appears only when rmbResult is non-empty and not "0". For
            // example, "9.5" shows "实际到账9.5元".
            if (!trueRmbStr.isNullOrEmpty() && trueRmbStr != "0") {
                holder.trueRmbText.visibility = View.VISIBLE
                holder.trueRmbText.text = String.format("实际到账%s元", trueRmbStr)
            }

            holder.itemView.setOnClickListener {
                // Reset the previously selected item and highlight the tapped one
                selectedView?.setBackgroundResource(R.drawable.bg_invite_wallet_item_unselected)
                selectedView = it
                it.setBackgroundResource(R.drawable.bg_invite_wallet_item_selected)

                clickListener.invoke(config)
            }
            // Binding position 0 clicks it in code, so the first amount is selected by default.
            // This runs clickListener, which sets selectedConfig and canWithdraw before the user
            // taps anything.
            if (position == 0) {
                holder.itemView.performClick()
            }
        }

        /**
         * The listener is replaced after notifyDataSetChanged. That call only schedules a rebind
         * on a later layout pass, so the position-0 auto-click still reaches the new listener.
         */
        fun updateConfigs(configList: List<InviteDetail.InviteConfig>?, click: (InviteDetail.InviteConfig) -> Unit) {
            this.configs = configList
            notifyDataSetChanged()
            clickListener = click;
        }
    }

    protected fun initViews() {
        findViewById<CustomTitleView>(R.id.title_view).fitStateBarHeight()
        findViewById<TextView>(R.id.tv_symx).setOnClickListener { this.startActivity(Intent(this, InviteWithDrawListActivity::class.java)) }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<ImageView>(R.id.iv_with_draw).setOnClickListener {
            // withdrawing blocks repeat taps while a request is running; both result callbacks
            // clear it.
            if (canWithdraw && selectedConfig != null && !withdrawing) {
                withdrawing = true
                // The level is posted as the id, and rmbResult is the amount later shown on the
                // result screen.
                submitWithdraw(selectedConfig!!.level, selectedConfig!!.rmbResult)
            }
        }
    }

    private fun submitWithdraw(id:Int, money:String) {
        val param = HashMap<String, Any>()
        param["id"] = id
        RetrofitRequest.sendPostRequest("/loveStep/invite/friendsWithdrawal", param, object : Subscriber<Any>() {
            override fun onResult(result: Any?) {
                withdrawing = false
                // The flag is reset before this check, so a closing activity does not leave
                // withdrawing stuck at true.
                if (isFinishing) {
                    return
                }
                // Reloading fetches a new balance and amounts. Rebinding then reselects the first
                // item and works out canWithdraw again.
                loadWalletPage()
                val intent = Intent(activity, ForwardResultActivity::class.java)
                intent.putExtra("money", money)
                startActivity(intent)
            }
            override fun onAfterFailure(code: Int, msg: String?) {
                withdrawing = false
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(McnApplication.getInstance(), msg)
                }
            }
        })
    }

    /**
     * Set only by the adapter's click callback. It stays null until the first page load binds
     * position 0.
     */
    private var selectedConfig: InviteDetail.InviteConfig? = null
    private var canWithdraw: Boolean = false
    private var withdrawing: Boolean = false

    protected fun loadWalletPage() {
        val param = HashMap<String, Any>()
        RetrofitRequest.sendGetRequest("/loveStep/invite/friendsWithdrawalPage", param, WalletBalanceSubscriber())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_wallet, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        initViews()
        loadWalletPage()
    }
    /**
     * Created with no amounts and a no-op callback, so the grid is empty until
     * WalletBalanceSubscriber supplies the list.
     */
    private val adapter by lazy {
        WalletAdapter(this, null, {})
    }

    /**
     * Declared inner so it can write the activity's selectedConfig and canWithdraw fields and
     * reach its views.
     */
    inner class WalletBalanceSubscriber: Subscriber<InviteDetail>() {
        override fun onResult(detail: InviteDetail?) {
            if (detail != null) {
                findViewById<TextView>(R.id.tv_rmb)?.text = detail?.currenRmb
                adapter.updateConfigs(detail?.configList, {
                    selectedConfig = it
                    // Withdrawal is allowed only when the chosen amount does not exceed the balance
                    val current:Double = it.rmb.replace(",", "").toDouble()
                    val target:Double = detail.currenRmb.replace(",", "").toDouble()
                    // An amount equal to the balance is allowed. For example, 50 against a balance
                    // of "50" enables the button.
                    if (current <= target) {
                        findViewById<ImageView>(R.id.iv_with_draw)?.setImageResource(R.mipmap.invite_withdraw_btn_enabled)
                        canWithdraw = true
                    } else {
                        findViewById<ImageView>(R.id.iv_with_draw)?.setImageResource(R.mipmap.invite_withdraw_btn_disabled)
                        canWithdraw = false
                    }
                })
            }
        }
    }
}
