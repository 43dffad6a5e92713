/*
 * Shows withdrawal records in pages, with load-more and no pull-to-refresh. onCreate asks for page
 * 1, and each load-more asks for one page past the last one that arrived. A page with records
 * updates pageNum, then replaces the list when it is page 1 and appends otherwise. An empty page,
 * or one shorter than 15 records, turns load-more off. An empty first page also shows the empty
 * image.
 */
package com.veldalin.youli2.invite

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranero.util.StatusBarUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.dranero.view.CustomTitleView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.veldalin.youli2.R
import com.veldalin.youli2.activity.BaseActivity
import com.veldalin.youli2.activity.BaseBusinessActivity
import com.veldalin.youli2.invite.model.CashRecord

class InviteWithDrawListActivity : BaseBusinessActivity() {
    protected fun initViews() {
        findViewById<CustomTitleView>(R.id.title_view).fitStateBarHeight()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        val mAdapter = listAdapter

        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.adapter = mAdapter

        val mSmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart_layout)
        mSmartRefreshLayout.setEnableRefresh(false)
        mSmartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // The next page is requested and pageNum advances once that page arrives, so the
            // first load-more asks for page 2 after the initial page 1.
            requestWithdrawList(pageSize, pageNum + 1)
        })
    }

    /**
     * The same size appears as the literal 15 in the short-page check, so the two must change
     * together.
     */
    private val pageSize = 15
    /**
     * The last page that returned records; it starts at 1 for the first request.
     */
    private var pageNum = 1

    /**
     * The pageNum parameter shadows the field. The field changes only when a page with records
     * arrives.
     */
    private fun requestWithdrawList(pageSize: Int, pageNum: Int) {
        val params = HashMap<String, Any>()
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum

        RetrofitRequest.sendGetRequest("/loveStep/invite/withdrawalList", params, object:Subscriber<List<CashRecord>>() {
            override fun onResult(list:List<CashRecord>?) {
                // Both indicators are stopped, so whichever one started this request ends.
                findViewById<SmartRefreshLayout>(R.id.smart_layout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_layout)?.finishLoadMore()
                // An empty page turns load-more off. Only on page 1 does it also show the empty
                // image.
                if (list.isNullOrEmpty()) {
                    if (pageNum == 1) {
                        findViewById<ImageView>(R.id.iv_empty)?.visibility = View.VISIBLE
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_layout)?.setEnableLoadMore(false)
                } else {
                    findViewById<ImageView>(R.id.iv_empty)?.visibility = View.GONE
                    this@InviteWithDrawListActivity.pageNum = pageNum
                    // A short page is taken as the last. For example, 7 records means load-more is
                    // turned off.
                    if (list.size < 15) {
                        findViewById<SmartRefreshLayout>(R.id.smart_layout)?.setEnableLoadMore(false)
                    }
                    // Page 1 replaces whatever was shown, and later pages are added after the
                    // existing rows.
                    if (pageNum == 1) {
                        listAdapter.replaceItems(list.toMutableList())

                    } else {
                        listAdapter.appendItems(list)
                    }

                }
            }
        })
    }

    protected fun onInitData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw_list, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        initViews()
        onInitData()
        requestWithdrawList(pageSize, pageNum)
    }

    override fun onDestroy() {
        setResult(Activity.RESULT_OK)
        super.onDestroy()
    }

    /**
     * Created with no items the first time initViews reads it.
     */
    private val listAdapter by lazy { GoldRecordAdapter(this, null) }

}
