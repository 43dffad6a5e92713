/*
 * Loads a paged friend list from the server and shows it in a RecyclerView inside a
 * SmartRefreshLayout. The type comes from the arguments set by newInstance. onViewCreated reads
 * it, wires up the list and the load-more listener, then fetches page 1. Each load-more raises
 * pageNum before the request. The response callback then replaces or appends adapter contents and
 * turns load-more off once a page is short or empty. pageNum and inviteType are the state shared
 * by the listener and the callbacks.
 */
package com.veldalin.youli2.invite

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranero.util.ToastUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.veldalin.youli2.McnApplication
import com.veldalin.youli2.R
import com.veldalin.youli2.fragment.LazyLoadFragment
import com.veldalin.youli2.invite.model.InviteMember

class InviteListFragment : LazyLoadFragment() {

    private var inviteType: Int = 1
    private var pageNum: Int = 1
    /**
     * Created on first access. That happens in onViewCreated after inviteType has been read, so
     * the adapter gets the argument value rather than the initial 1.
     */
    private val adapter: FriendAdapter by lazy { FriendAdapter(requireContext(), null, inviteType) }

    companion object Factory {

        /**
         * Stores the type under the "type" key, which onViewCreated reads back. A fragment created
         * without these arguments ends up with type 0.
         */
        fun newInstance(type: Int): InviteListFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = InviteListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_list
    }

    override fun initViews(view: View) {
    }

    /**
     * Sends pageNum and inviteType as request parameters. The response arrives asynchronously, so
     * the callbacks see whatever pageNum holds at that moment.
     */
    private fun loadFriends() {
        val map = HashMap<String, Any>()
        map["pageNum"] = pageNum
        map["type"] = inviteType
        RetrofitRequest.sendGetRequest("/loveStep/invite/friendsList",
                map, object : Subscriber<List<InviteMember>>() {
            override fun onResult(list: List<InviteMember>?) {
                // Views are touched only while the hosting activity exists and is not finishing,
                // and only if the refresh layout can still be found in the fragment's view.
                if (activity != null && !activity!!.isFinishing) {
                    val smartLayout = this@InviteListFragment.view?.findViewById<SmartRefreshLayout>(R.id.smart_layout)
                    if (smartLayout != null) {
                        smartLayout.finishLoadMore()
                        if (list != null && list.isNotEmpty()) {
                            // With pageNum at 1 the adapter contents are replaced. For example, a
                            // first page of 8 friends shows exactly those 8 and disables further
                            // loading.
                            if (pageNum == 1) {
                                adapter.replaceFriends(list.toMutableList())
                                // A first page shorter than 10 items is taken as the whole list,
                                // so load-more is turned off on the refresh layout.
                                if (list.size < 10) {
                                    smartLayout.setEnableLoadMore(false)
                                }
                            } else {
                                adapter.addFriends(list.toMutableList())
                            }
                        } else {
                            // An empty or null page turns load-more off the same way; on page 1 the
                            // empty image is shown as well.
                            smartLayout.setEnableLoadMore(false)
                            if (pageNum == 1) {
                                val emptyView = this@InviteListFragment.view?.findViewById<ImageView>(R.id.iv_empty)
                                emptyView?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // The failure path steps pageNum back, so a failed later page is refetched under the
            // same number.
            override fun onAfterFailure(code: Int, msg: String?) {
                super.onAfterFailure(code, msg)
                if (pageNum > 1) {
                    pageNum--
                }
                // The spinner is stopped here without the activity check used on success. A null
                // view is skipped by the safe call.
                this@InviteListFragment.view?.findViewById<SmartRefreshLayout>(R.id.smart_layout)?.finishLoadMore()
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(McnApplication.getInstance(), msg)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        inviteType = args?.getInt("type") ?: 0
        context?.let { ctx ->
            requireView().findViewById<RecyclerView>(R.id.recycler_invite).layoutManager = LinearLayoutManager(ctx)
            requireView().findViewById<RecyclerView>(R.id.recycler_invite).adapter = adapter
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
                // fetch the next page
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    loadFriends()
                }
            })
            // The first fetch runs only when a context is available. pageNum is still 1 here, so
            // the response is handled as the first page.
            loadFriends()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
