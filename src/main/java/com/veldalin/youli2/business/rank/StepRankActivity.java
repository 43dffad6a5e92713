/*
 * Shows a paged step ranking list with pull-to-refresh, load-more and a like action on rows.
 * Refresh and load-more set the shared pageNum and call loadData. Its response replaces the
 * adapter's rows on page 1 or appends them on later pages, and a page-1 load also fetches the
 * user's own rank. When the adapter reports a successful like, the activity shows a coin dialog
 * through a DoubleCoinController and records a click event. onCreate creates the adapter before
 * initListeners, which registers on it.
 */
package com.veldalin.youli2.business.rank;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.StepRankItemVo;
import com.veldalin.youli2.Vo.StepRankVo;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.business.rank.adapter.StepRankAdapter;
import com.veldalin.youli2.reward.DoubleCoinController;

import java.util.HashMap;
import java.util.Map;

public class StepRankActivity extends BaseBusinessActivity {
    @BindView(R.id.smart_step_rank)
    public SmartRefreshLayout smart_step_rank;
    @BindView(R.id.rv_step_rank)
    public RecyclerView rv_step_rank;
    @BindView(R.id.smart_step_rank_footer)
    public ClassicsFooter smart_step_rank_footer;
    private StepRankAdapter adapter;
    /**
     * 1-based page to request. Load-more raises it before sending, and an empty or null later page
     * lowers it back; for example, a null page 2 returns it to 1.
     */
    private int pageNum = 1;
    private DoubleCoinController doubleCoinController;
    /**
     * The controller is built only on the first call, with that call's rewardVideoId and fixed
     * numeric arguments. Later calls reuse it, so a different id passed later does not reach it.
     * Each call then shows the dialog with a message that contains stepAmount.
     */
    private void showRewardToast(String rewardVideoId, int stepAmount) {
        if(doubleCoinController==null){
            doubleCoinController = new DoubleCoinController(this
                    ,rewardVideoId, 3, 30037,"stepRankLike","stepRankLike");
        }
        doubleCoinController.showLuckyGoldDialog("恭喜获得"+stepAmount+"金币",3,"","");
    }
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

        adapter.setOnUpClickListener(new StepRankAdapter.StepRankUpListener() {
            @Override
            public void onUpSuccess(int stepAmount) {
                // The ad id is looked up on each like and is also sent as the tracking event's
                // item id.
                String rewardVideoId = RewardAdConfigManager.getInstance().getAdId("rewardVideoAdNoCache");
                showRewardToast(rewardVideoId, stepAmount);

                //赞埋点
                BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
                vo.setReferer("page_home");
                vo.setSource("page_home");
                vo.setItemId(rewardVideoId);
                vo.setButtonType("button_walk_rank_praise");
                vo.setPageClazz(getClass());
                BuryingPointConstantUtils.buttonClick(StepRankActivity.this,vo);
            }
        });
    }

    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        RetrofitRequest.INSTANCE.sendPostRequest("/step/getStepRankList/v1",  map, new Subscriber<StepRankVo>() {
            @Override
            public void onResult(StepRankVo stepRank) {
                // Instead of skipping the UI work, this callback re-finds views that unbind has
                // cleared, using findViewById, so the calls below use the looked-up views.
                if (smart_step_rank == null){
                    smart_step_rank = findViewById(R.id.smart_step_rank);
                }
                if (rv_step_rank == null){
                    rv_step_rank = findViewById(R.id.rv_step_rank);
                }

                // A null result undoes the increment for later pages so the next load-more asks
                // for the same page again; a null first page only ends the refresh.
                if(stepRank == null) {
                    if(pageNum > 1) {
                        pageNum--;
                        smart_step_rank.finishLoadMoreWithNoMoreData();
                    } else {
                        smart_step_rank.finishRefresh();
                    }
                    return;
                }

                // On page 1 the list from StepRankVo replaces the rows whatever its size; only
                // later pages check for an empty list.
                if(pageNum == 1){
                    smart_step_rank.finishRefresh();
                    adapter.setItems(stepRank.getList());
                }else{
                    if(stepRank.getList()!=null && stepRank.getList().size() > 0){
                        adapter.appendItems(stepRank.getList());
                        smart_step_rank.finishLoadMore();
                    }else {
                        pageNum--;
                        smart_step_rank.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });

        // The own rank is requested only for page-1 loads; load-more returns here.
        if(pageNum != 1) return;
        RetrofitRequest.INSTANCE.sendPostRequest("/step/getMyRank/v1", new HashMap<String, Object>(), new Subscriber<StepRankItemVo>() {
            @Override
            public void onResult(StepRankItemVo step) {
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

        // Created before initListeners, which calls adapter.setOnUpClickListener.
        adapter = new StepRankAdapter(this);

        rv_step_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_step_rank.setAdapter(adapter);
        initListeners();
        loadData();
    }

}
