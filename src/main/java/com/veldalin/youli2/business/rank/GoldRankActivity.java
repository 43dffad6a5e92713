/*
 * Shows a paged gold ranking list with pull-to-refresh and load-more. The refresh and load-more
 * listeners set the shared pageNum and call loadData, which posts that page to the server. The
 * response either replaces the adapter's items (page 1) or appends them, then ends the matching
 * refresh or load-more animation. A page-1 load also fetches the user's own rank for the adapter.
 * onCreate must create the adapter before initListeners, which registers a listener on it.
 */
package com.veldalin.youli2.business.rank;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.GoldRankItemVo;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.business.rank.adapter.GoldRankAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldRankActivity extends BaseBusinessActivity {
    @BindView(R.id.smart_step_rank)
    public SmartRefreshLayout smart_step_rank;
    @BindView(R.id.rv_step_rank)
    public RecyclerView rv_step_rank;
    @BindView(R.id.smart_step_rank_footer)
    public ClassicsFooter smart_step_rank_footer;
    private GoldRankAdapter adapter;
    /**
     * 1-based page to request next. Refresh resets it to 1, and load-more raises it before the
     * request. An empty or null later page lowers it again: page 3 coming back empty leaves it at
     * 2, so the next load-more asks for 3 again.
     */
    private int pageNum = 1;

    protected void initListeners() {
        smart_step_rank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });

        smart_step_rank.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }
        });

        // Dereferences adapter, which is only set in onCreate, so initListeners must run after
        // that assignment.
        adapter.setOnUpClickListener(new GoldRankAdapter.GoldRankUpListener() {
        });
    }

    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        RetrofitRequest.INSTANCE.sendPostRequest("/lieBao/getGoldRank",  map, new Subscriber<List<GoldRankItemVo>>() {
            // The callback reads pageNum when the response arrives, not the value that was sent.
            // So the choice between replacing and appending follows the counter at that moment.
            @Override
            public void onResult(List<GoldRankItemVo> goldRankItemVo) {
                // A null result undoes the increment for later pages so the next load-more asks
                // for the same page again; a null first page just ends the refresh.
                if(goldRankItemVo == null) {
                    if(pageNum > 1) {
                        pageNum--;
                        if(smart_step_rank!=null)
                            smart_step_rank.finishLoadMoreWithNoMoreData();
                    } else if(smart_step_rank!=null) {
                        smart_step_rank.finishRefresh();
                    }
                    return;
                }

                if(pageNum == 1){
                    // The null checks let a response that arrives after unbind has cleared the
                    // view fields skip the UI work.
                    if(smart_step_rank!=null && adapter!=null){
                        smart_step_rank.finishRefresh();
                        adapter.setItems(goldRankItemVo);
                    }
                }else{
                    if(goldRankItemVo!=null && goldRankItemVo.size() > 0){
                        if(smart_step_rank!=null && adapter!=null){
                            adapter.appendItems(goldRankItemVo);
                            smart_step_rank.finishLoadMore();
                        }
                    }else {
                        // An empty later page undoes the increment and ends load-more with no more
                        // data.
                        pageNum--;
                        if(smart_step_rank!=null)
                            smart_step_rank.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });

        // Only page-1 loads (the initial load and refresh) also request the user's own rank;
        // load-more stops here.
        if(pageNum != 1) return;
        RetrofitRequest.INSTANCE.sendPostRequest("/lieBao/getMyGoldRank", new HashMap<String, Object>(), new Subscriber<GoldRankItemVo>() {
            @Override
            public void onResult(GoldRankItemVo step) {
                if(adapter!=null && step!=null){
                    adapter.setMyRank(step);
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank);
        setTitleText("排行榜");

        adapter = new GoldRankAdapter(this);

        rv_step_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_step_rank.setAdapter(adapter);
        initListeners();
        loadData();
    }

}
