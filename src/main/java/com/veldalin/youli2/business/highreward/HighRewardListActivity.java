/*
 * Lists the server's task ads in a vertical RecyclerView. onCreate sets up the list and calls
 * loadTasks once, which sends a GET with no parameters. On a result it builds a HighRewardAdapter
 * whose click listener hands the tapped ad to AdClickHandler.openAdPage. The adapter exists only
 * after the response, so until then the list has no adapter and shows nothing.
 */
package com.veldalin.youli2.business.highreward;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.business.highreward.adapter.HighRewardAdapter;
import com.veldalin.youli2.business.highreward.click.AdClickHandler;
import com.veldalin.youli2.business.highreward.model.HighRewardData;
import com.veldalin.youli2.business.highreward.model.TaskAdItem;

import java.util.HashMap;

/**
 * High-reward cash tasks (zouluyouli://high_reward): the task ads from the server; a tap reports
 * the click and opens the ad's page.
 */
public class HighRewardListActivity extends BaseBusinessActivity {

    private RecyclerView recyclerView;

    private void loadTasks() {
        RetrofitRequest.INSTANCE.sendGetRequest("/withDrawTask/getTask", new HashMap<>(), new Subscriber<HighRewardData>() {
            @Override
            public void onResult(HighRewardData data) {
                // A null response or a missing task list leaves the list without an adapter;
                // nothing is retried or shown to the user.
                if (data == null || data.getTaskAdList() == null) {
                    return;
                }
                HighRewardAdapter adapter = new HighRewardAdapter(HighRewardListActivity.this, data.getTaskAdList());
                adapter.setListener(new HighRewardAdapter.OnTaskClickListener() {
                    @Override
                    public void onTaskClick(TaskAdItem info) {
                        // Taps on items without a link do nothing, so only ads that have a page to
                        // open are opened.
                        if (info != null && !TextUtils.isEmpty(info.getThirdAdLink())) {
                            AdClickHandler.openAdPage(HighRewardListActivity.this, String.valueOf(info.getThirdAdId()), info.getThirdAdLink());
                        }
                    }
                });
                // The listener is attached before the adapter is set, so taps on the first rows
                // shown already reach it.
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_reward_list);
        setHeaderTitle(getString(R.string.high_reward_title));
        recyclerView = findViewById(R.id.high_reward_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadTasks();
    }
}
