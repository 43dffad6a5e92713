/*
 * Fills a referral page from one server summary and wires its buttons, tips, share action and
 * scroll-driven title fade. onCreate sets the layout and calls setupClickListeners once, while
 * onResume calls loadInvitePage on every return, so each visit refetches the summary and rewrites
 * the text views, the master card, the poster and the friend avatars. invitePage is the state
 * shared between the two: loadInvitePage stores the poster data and the share button reads it when
 * tapped. FriendAvatarAdapter is created on the first non-empty avatar list and reused after that.
 * getResources pins the font scale at its default so text sizes set here stay fixed.
 */
package com.veldalin.youli2.invite

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dranero.util.BaseConstants
import com.dranero.util.ScreenUtils
import com.dranero.util.StatusBarUtils
import com.dranero.util.ToastUtils
import com.dranero.util.Utils
import com.dranero.util.glide.GlideLoadUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.dranero.view.CustomTitleView
import com.dranero.view.SimpleScrollView
import com.dranero.view.StrokeTextView
import com.veldalin.youli2.McnApplication
import com.veldalin.youli2.R
import com.veldalin.youli2.activity.BaseActivity
import com.veldalin.youli2.activity.BaseBusinessActivity
import com.veldalin.youli2.invite.dialog.ExplainDialog
import com.veldalin.youli2.invite.dialog.InviteCodeDialog
import com.veldalin.youli2.invite.model.InvitePoster
import com.veldalin.youli2.invite.model.InviteSummary
import com.veldalin.youli2.invite.web.FullWebViewActivity
import com.veldalin.youli2.util.UiHelper

class InviteActivity : BaseBusinessActivity() {

    /**
     * Stays null until a response carries a non-empty avatar list; from then on it marks the
     * RecyclerView as already configured.
     */
    private var friendAdapter: FriendAvatarAdapter? = null

    private fun bindFriendList(headImgList: List<String>) {
        // Only the first call sets the layout manager, the decoration and the adapter; later calls
        // just swap the list. Adding the decoration on every onResume would stack the negative
        // offsets and squeeze the avatars closer with each visit.
        friendAdapter?.let { adapter ->
            adapter.updateHeadList(headImgList)
        } ?: FriendAvatarAdapter(
            this,
            headImgList
        ).also { w ->
            friendAdapter = w
            // The offset is negative, so each avatar after the first slides left under its
            // neighbour; if dip2px returned 21, every later item would overlap the one before it
            // by 21 px.
            val spacing = 0 - ScreenUtils.dip2px(this, 7f)
            findViewById<RecyclerView>(R.id.friend_recycler_view)!!.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.friend_recycler_view)!!.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        //负间距使头像相互叠放
                        if (parent.getChildAdapterPosition(view) != 0) {
                            // Position 0 keeps a zero left offset, so the row still starts at the
                            // list's edge.
                            outRect.left = spacing
                        }
                    }
                }
            )
            findViewById<RecyclerView>(R.id.friend_recycler_view)!!.adapter = w
        }
    }

    /**
     * Null until a load returns showInvitePage; the share button reads it at tap time.
     */
    private var invitePage: InvitePoster? = null
    /**
     * Runs once from onCreate, after the layout is set. The listeners read state such as
     * invitePage when they fire, so later loads don't need to re-register them.
     */
    protected fun setupClickListeners() {
        findViewById<TextView>(R.id.tv_wfgz).setOnClickListener {
            FullWebViewActivity.open(this@InviteActivity, BaseConstants.PLAY_RULER)
        }

        val titleView = findViewById<CustomTitleView>(R.id.customTitleView)

        titleView.rightText.setOnClickListener {
            FullWebViewActivity.open(this@InviteActivity, BaseConstants.INVITE_RULER)
        }

        findViewById<RelativeLayout>(R.id.rl_friend_card).setOnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rl_tips_zsy).setOnClickListener {
            // Each tips row opens the same dialog type; only the first argument differs (0, 1 or
            // 2).
            ExplainDialog(0, this@InviteActivity).show()
        }
        findViewById<RelativeLayout>(R.id.rl_tips_tudi).setOnClickListener {
            ExplainDialog(1, this@InviteActivity).show()
        }
        findViewById<RelativeLayout>(R.id.rl_tips_tusun).setOnClickListener {
            ExplainDialog(2, this@InviteActivity).show()
        }

        findViewById<ImageView>(R.id.invite_tx_btn).setOnClickListener {
            startActivity(Intent(this, InviteWalletActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_symx).setOnClickListener {
            startActivity(Intent(this, InviteBenefitActivity::class.java))
        }
        findViewById<StrokeTextView>(R.id.tv_invite_btn).setOnClickListener {
            // Before the first load brings poster data, invitePage is null and tapping share does
            // nothing.
            invitePage?.also {
                if (Utils.isWxInstall(applicationContext)) {
                    showLoadingDialog("正在分享", false)
                    // The share container gets its background straight away, and Glide sets the
                    // same resource again once loaded; the callback looks the view up again with a
                    // null-safe call.
                    findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share)
                        .setBackgroundResource(R.mipmap.shanre_bg)
                    Glide.with(this)
                        .load(R.mipmap.shanre_bg)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share)?.also {
                                    it.background = resource
                                }
                            }
                        })

                    // A null capture means the poster view could not be turned into an image.
                    // Either way the loading dialog opened above is closed here, or it would stay
                    // up.
                    if (UiHelper.captureView(findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share)) == null) {
                        ToastUtils.show(McnApplication.getInstance(), "分享失败")
                    }
                    dismissDialog()
                } else {
                    dismissDialog()
                    ToastUtils.show(McnApplication.getInstance(), "请先安装微信")
                }
            }
        }

        // The height returned here is the scroll distance at which the title bar becomes fully
        // opaque.
        val offset = titleView.fitStateBarHeight()
        //标题栏背景随滚动距离渐显
        findViewById<SimpleScrollView>(R.id.scrollView).also {
            it.addOnScrollChangedListener(object : SimpleScrollView.onScrollChangedListener {
                override fun onScrollChanged(dt: Int) {
                    // Alpha rises linearly with scroll: with offset 80, dt 40 gives 0.5 and dt 120
                    // gives 1. If offset is 0 or less, a positive dt skips the division branch, so
                    // nothing divides by zero.
                    if (dt <= 0) {
                        findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(0f)
                    } else if (dt < offset) {
                        findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(dt.toFloat() / offset)
                    } else if (dt >= offset) {
                        findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(1f)
                    }
                }
            })
        }
    }

    /**
     * Sends an empty query map. A null result leaves the screen as it was. Besides onResume, the
     * invite-code dialog calls this again after a code is entered.
     */
    protected fun loadInvitePage() {
        val params = HashMap<String, String>()
        RetrofitRequest.sendGetRequest("/loveStep/invite/friendsPage", params, object : Subscriber<InviteSummary?>() {
            override fun onResult(t: InviteSummary?) {
                t?.also { t ->
                    if (t.inviteRmb.length > 6) {
                        findViewById<TextView>(R.id.invite_money)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    } else if (t.inviteRmb.length > 4) {
                        findViewById<TextView>(R.id.invite_money)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    }
                    findViewById<TextView>(R.id.invite_money)?.setText("%s元".format(t.inviteRmb))
                    findViewById<TextView>(R.id.tv_dqzsr)?.setText(t.inviteRmbTotal)
                    findViewById<TextView>(R.id.tv_ljnsy)?.setText(t.expectedAnnualIncome)

                    // If any one of the three values is longer than 4 characters, all three shrink
                    // to 24sp, so the row keeps one size.
                    if (t.todayIncome.length > 4 || t.apprenticeContribution.length > 4 || t.grandsonContribution.length > 4) {
                        findViewById<TextView>(R.id.tv_zsy)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        findViewById<TextView>(R.id.tv_tdgx)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        findViewById<TextView>(R.id.tv_tsgx)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    }
                    findViewById<TextView>(R.id.tv_zsy)?.text = t.todayIncome
                    findViewById<TextView>(R.id.tv_tdgx)?.setText(t.apprenticeContribution)
                    findViewById<TextView>(R.id.tv_tsgx)?.setText(t.grandsonContribution)
                    findViewById<TextView>(R.id.tv_zyhy)?.setText("直邀好友:%s".format(t.friendsCount))

                    // Each load sets a new listener, which captures the summary from that
                    // response.
                    findViewById<RelativeLayout>(R.id.rl_shifu_card)?.setOnClickListener {
                        //没有师傅时可填写邀请码
                        if (t.masterWorkerUserId <= 0 && t.ifShowInviteCode == 1) {
                            InviteCodeDialog(this@InviteActivity) { loadInvitePage() }.show()
                        }
                    }
                    // The card has three states: master details shown; no master but flag 1, where
                    // the card shows without the code and earnings lines; or hidden.
                    if (t.masterWorkerUserId > 0) {//显示师傅
                        findViewById<TextView>(R.id.tv_shifu)?.text = "我的师傅"
                        findViewById<TextView>(R.id.tv_shifu_name)?.text = t.masterWorkerName
                        findViewById<TextView>(R.id.tv_shifu_id)?.text =
                            "邀请码:%s".format(t.masterWorkerInvitationCode)
                        // Builds mixed styling in one TextView: for masterWorkerRmb "3.5", "已赚"
                        // and "元" render dark grey around a bold purple "3.5".
                        findViewById<TextView>(R.id.tv_yizhuan)?.text = Html.fromHtml(
                            "<font color=#343434>已赚</font>" + "<font color=#8D80FD><b>${t.masterWorkerRmb}</b></font>" + "<font color=#343434>元</font>"
                        )
                        GlideLoadUtils.getInstance().glideLoadImgCircle(
                            this@InviteActivity,
                            t.masterWorkerHeadImg,
                            findViewById<ImageView>(R.id.iv_shifu_head),
                            RequestOptions().error(R.mipmap.default_photo)
                        )

                        findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_shifu_id)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_yizhuan)?.visibility = View.VISIBLE
                    } else {
                        if (t.ifShowInviteCode == 1) {//显示邀请码输入
                            findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_shifu_id)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_yizhuan)?.visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility = View.GONE
                        }
                    }

                    // A response without poster data leaves invitePage and the poster views as
                    // they were from an earlier load.
                    t.showInvitePage?.also {
                        invitePage = it
                        findViewById<TextView>(R.id.tv_act_invitePoster_name)?.text = it.nickName
                        findViewById<TextView>(R.id.tv_act_invitePoster_code)?.text = it.invitationCode
                        GlideLoadUtils.getInstance().glideLoadImgCircle(
                            this@InviteActivity,
                            it.headImg,
                            findViewById<ImageView>(R.id.iv_act_invitePoster_icon),
                            RequestOptions().error(R.mipmap.default_photo)
                        )
                        // The poster's QR image is produced from arCode by UiHelper.
                        UiHelper.setQrCode(findViewById<ImageView>(R.id.iv_act_invitePoster_qr), it.arCode)
                    }

                    t.headImgList?.also {
                        // An empty list is skipped, so no adapter is built for nothing and avatars
                        // from an earlier load stay on screen.
                        if (!it.isNullOrEmpty()) {
                            bindFriendList(it)
                        }
                    }
                }
            }
        })
    }


    /**
     * 字体缩放不是默认值时恢复默认配置，使本界面字体大小不随系统设置变化
     */
    override fun getResources(): Resources {
        // Checked on every call: if the system font scale isn't 1.0, the shared Resources object
        // is reset to a default configuration before it is returned.
        val res = super.getResources()
        if (res.configuration.fontScale != 1.0f) {//非默认值
            val configuration = Configuration()
            configuration.setToDefaults()//设置默认
            res.updateConfiguration(configuration, res.displayMetrics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(configuration)
            } else {
                res.updateConfiguration(configuration, res.displayMetrics)
            }
        }
        return res
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources triggers the font-scale reset in getResources before the base class
        // handles the new configuration.
        if (newConfig.fontScale != 1.0f) {//非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupClickListeners, which looks up views by id.
        setContentView(R.layout.activity_invite, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        setupClickListeners()
    }


    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the amounts after the user returns from the record,
        // wallet, benefit or rules screens.
        loadInvitePage()
    }


    /**
     * Keeps the list it is given as its data; each item is a plain ImageView built in code rather
     * than inflated.
     */
    class FriendAvatarAdapter(
        private val context: Context,
        private var headList: List<String>
    ) :
        RecyclerView.Adapter<AvatarViewHolder>() {

        override fun getItemCount() = headList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
            return AvatarViewHolder(
                ImageView(context)
            )
        }

        override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
            // Each bind sets a 30dp square size and loads the URL as a circle, falling back to
            // default_photo on error.
            val dp30 = ScreenUtils.dip2px(context, 30f)
            holder.itemView.layoutParams =
                ViewGroup.LayoutParams(dp30, dp30)
            GlideLoadUtils.getInstance().glideLoadImgCircle(
                context,
                headList[position], holder.itemView as ImageView, RequestOptions().error(
                    R.mipmap.default_photo
                )
            )
        }

        /**
         * Replaces the whole list and rebinds every item, since notifyDataSetChanged reports no
         * finer-grained changes.
         */
        fun updateHeadList(headList: List<String>) {
            this.headList = headList
            notifyDataSetChanged()
        }
    }

    /**
     * Holds no cached child views; onBindViewHolder casts itemView back to ImageView.
     */
    class AvatarViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
