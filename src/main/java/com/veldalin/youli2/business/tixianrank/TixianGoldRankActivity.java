/*
 * Shows a paged withdrawal leaderboard in a pull-to-refresh list. onCreate builds the list and
 * adapter, wires refresh and load-more, and then fetches page 1. Each fetch posts pageNum to
 * /v1/withdrawal/rank and hands the result to TixianRankAdapter. pageNum is the shared state:
 * refresh resets it to 1, load more increments it, and the response handler steps it back when a
 * later page brings nothing.
 */
package com.veldalin.youli2.business.tixianrank;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TixianGoldRankActivity extends BaseBusinessActivity {
    private SmartRefreshLayout refreshLayout;
    private TixianRankAdapter adapter;
    /**
     * The page last requested, starting at 1.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_gold_rank);

        setTitleText("提现排行榜");

        // initViews must run before initRefresh, because initRefresh uses the refreshLayout that
        // initViews assigns.
        initViews();
        initRefresh();
        loadRankList();
    }

    protected void initRefresh(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pulling down restarts from page 1, whose result replaces the list.
                pageNum = 1;
                loadRankList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Advanced before the request; the handler undoes this if the page brings nothing.
                pageNum++;
                loadRankList();
            }
        });
    }

    protected void initViews(){
        refreshLayout = findViewById(R.id.common_rank_refresh);

        RecyclerView recyclerView = findViewById(R.id.common_rank_list);
        adapter = new TixianRankAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    protected void loadRankList(){
        Map<String, Object> map = new HashMap<>();

        map.put("pageNum",pageNum);
        RetrofitRequest.INSTANCE.sendPostRequest("/v1/withdrawal/rank", map, new Subscriber<WithdrawRankResult>() {
            @Override
            public void onResult(WithdrawRankResult withdrawRankResult) {
                if(withdrawRankResult != null){
                    List<WithdrawRankItem> list = withdrawRankResult.getWcRankList();
                    if(list == null){
                        // A null list past page 1 means there are no further pages, so pageNum
                        // steps back and load more is closed. On page 1 only the refresh spinner
                        // stops.
                        if(pageNum > 1){
                            pageNum--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                        return;
                    }
                    // Page 1 sets the header entry and replaces the rows; later pages append.
                    if(pageNum == 1){
                        WithdrawRankItem myRank = withdrawRankResult.getMyRank();
                        if(adapter != null && myRank != null){
                            adapter.setMyRank(myRank);
                        }
                        refreshLayout.finishRefresh();
                        adapter.setItems(list);
                    }else{
                        if(list.size() > 0) {
                            adapter.appendItems(list);
                            refreshLayout.finishLoadMore();
                        }else{
                            // Example: loading page 3 with an empty list puts pageNum back to 2,
                            // so the next load more asks for page 3 again.
                            pageNum--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
    }
}
