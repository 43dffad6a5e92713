/*
 * Pages through one list of wallet records into a WalletGoldAdapter. onFirstLoad resets to page 1
 * and requests it, and reload asks for the next page while hasMore holds. loadPage keeps at most
 * one request in flight through the loading flag, appends each page, and advances pageNum only
 * after a non-empty page arrives.
 */
package com.veldalin.youli2.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.WalletGoldItemVo;
import com.veldalin.youli2.adapter.WalletGoldAdapter;
import com.veldalin.youli2.fragment.LazyLoadFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包明细：one tab of MyWalletActivity, the gold (argument "type" 0) or cash (1) records, a page
 * at a time. The first page loads when the tab is first shown; reload() asks for the next one when
 * the wallet is scrolled to its end.
 */
public class WalletGoldFragment extends LazyLoadFragment {

    private static final int PAGE_SIZE = 20;

    private WalletGoldAdapter adapter;
    private int type;
    /**
     * One-based: the first request sends pageNum 1.
     */
    private int pageNum = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_gold;
    }

    @Override
    protected void initViews(View view) {
        // A missing argument bundle or "type" key falls back to type 0.
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        RecyclerView recyclerView = view.findViewById(R.id.wallet_gold_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so flings go to the enclosing scroll container rather than this
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new WalletGoldAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        pageNum = 1;
        hasMore = true;
        loadPage();
    }

    /**
     * 加载下一页
     */
    public void reload() {
        if (hasMore) {
            loadPage();
        }
    }

    private void loadPage() {
        // Blocks overlapping requests, and calls made before initViews has created the adapter.
        // Such calls are dropped, not queued.
        if (loading || adapter == null) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        RetrofitRequest.INSTANCE.sendPostRequest("/home/data/v1/get/user/payroll", params, new Subscriber<List<WalletGoldItemVo>>() {
            @Override
            public void onResult(List<WalletGoldItemVo> list) {
                loading = false;
                // A null or empty page, or a result that arrives after the fragment has left its
                // activity, ends paging. reload then sends nothing until onFirstLoad resets
                // hasMore.
                if (!isAdded() || list == null || list.isEmpty()) {
                    hasMore = false;
                    return;
                }
                // The row shows gold or cash after the tab, which the server's items do not carry.
                for (WalletGoldItemVo item : list) {
                    item.setLayoutType(type);
                }
                adapter.appendItems(list);
                // With PAGE_SIZE 20, a page of 20 keeps hasMore true and moves on to the next
                // page, while a page of 12 stops further loads.
                hasMore = list.size() >= PAGE_SIZE;
                pageNum++;
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                super.onAfterFailure(code, msg);
                // pageNum is not advanced, so the next reload asks for the same page again.
                loading = false;
            }
        });
    }
}
