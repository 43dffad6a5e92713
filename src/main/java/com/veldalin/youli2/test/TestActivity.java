/*
 * Builds a list of numbered test entries, each holding a label and a ResultCallback, and shows
 * them through TestEntityAdapter, which runs an entry's callback when its row is tapped. The
 * entries open a BeforeTaskDialog, start TimerTaskNewWebActivity with a WelfareTask built by
 * createTask, jump to a custom-scheme URI, open a reading home page for the current user,
 * initialise WindowUtils, or load reward video ads. The list is built once in onCreate and is not
 * changed afterwards.
 */
package com.veldalin.youli2.test;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.JuLiYmUtils;
import com.dranero.util.PLog;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.TimerTaskNewWebActivity;
import com.veldalin.youli2.ad.RewardAdConfigManager;
import com.veldalin.youli2.business.fuli.TaskDetail;
import com.veldalin.youli2.business.fuli.WelfareTask;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.videoad2.AdDisplayHelper;
import com.veldalin.youli2.callback.AdCallback;
import com.veldalin.youli2.util2.WindowUtils;
import com.veldalin.youli2.reward.BeforeTaskDialog;
import com.veldalin.youli2.util.VideoAdLoader;
import com.veldalin.youli2.util.navigation.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    /**
     * Ids run from 1 to 11 in list order. The adapter passes the tapped entity to each callback,
     * but these callbacks ignore that argument.
     */
    private List<TestEntity> createItems() {
        List<TestEntity> list = new ArrayList<>();
        list.add(new TestEntity(1, "通用模板", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                new BeforeTaskDialog(TestActivity.this, "45金币", 3, "", 3, "", "").show();
            }
        }));
        list.add(new TestEntity(2, "互动广告", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // Each web-task entry follows the same steps: build a TaskDetail list, wrap it
                // with createTask, then pass both task.url and the task to
                // TimerTaskNewWebActivity.newIntent.
                List<TaskDetail> detailList = new ArrayList<>();
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 0, 2, 3));
                WelfareTask task = createTask(1, "互动广告",
                        "https://activity.example/html/app/style-turn.html?mid=YOUR_MEDIA_ID&type=YOUR_TYPE_ID",
                        3, 1, detailList);
                Intent intent = TimerTaskNewWebActivity.newIntent(TestActivity.this, task.url, task);
                startActivity(intent);
            }
        }));
        list.add(new TestEntity(3, "列表内容", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                List<TaskDetail> detailList = new ArrayList<>();
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 1, 2, 3));
                // Unlike entry 2, this entry uses task id 2 and type 2, and its third detail has 1
                // rather than 0 as its second argument.
                WelfareTask task = createTask(2, "列表内容", "http://content.example/?channel=YOUR_CHANNEL_ID",
                        3, 2, detailList);
                Intent intent = TimerTaskNewWebActivity.newIntent(TestActivity.this, task.url, task);
                startActivity(intent);
            }
        }));
        list.add(new TestEntity(4, "纯内容", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                List<TaskDetail> detailList = new ArrayList<>();
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 0, 2, 3));
                detailList.add(new TaskDetail(20, 1, 2, 3));
                // This task uses id 3 and type 3, and its articleTimes is 4 where the other two
                // web tasks use 3.
                WelfareTask task = createTask(3, "纯内容", "http://news.example/news/dynamicUrl?urlKey=YOUR_URL_KEY",
                        4, 3, detailList);
                Intent intent = TimerTaskNewWebActivity.newIntent(TestActivity.this, task.url, task);
                startActivity(intent);
            }
        }));
        list.add(new TestEntity(5, "短链跳转", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // The link is handed to JumpUtils.jump as a plain string, with this activity as
                // the context.
                JumpUtils.jump(TestActivity.this, "zouluyouli://moku?Login=1");
            }
        }));
        list.add(new TestEntity(6, "聚力阅盟", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // Prepending an empty string turns the user id into a String whatever type
                // getUserId returns. The application context is passed so the call holds no
                // reference to this activity.
                JuLiYmUtils.getInstance().jumpJuLiYmHome(getApplicationContext(), "" + McnApplication.getInstance().getUserId());
            }
        }));
        list.add(new TestEntity(7, "蘑菇星球", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // WindowUtils is initialised with the application context rather than the
                // activity.
                WindowUtils.initialize(getApplicationContext());
            }
        }));
        list.add(new TestEntity(8, "直接加载视频广告", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                onLoadVideoAdClick();
            }
        }));
        list.add(new TestEntity(9, "测试按钮", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                onTestButtonClick();
            }
        }));
        list.add(new TestEntity(10, "使用缓存广告", new ResultCallback() {
            @Override
            public void onResult(Object object) {
                onCacheAdClick();
            }
        }));
        list.add(new TestEntity(11, "测试按钮", new ResultCallback() {
            @Override
            public void onResult(Object object) {

            }
        }));
        return list;
    }

    /**
     * Copies the arguments onto a new WelfareTask. The detail list goes through setDetail, while
     * the other five values are set as public fields.
     */
    private WelfareTask createTask(int id, String name, String url, int articleTimes, int type, List<TaskDetail> detail) {
        WelfareTask task = new WelfareTask();
        task.id = id;
        task.name = name;
        task.url = url;
        task.articleTimes = articleTimes;
        task.type = type;
        task.setDetail(detail);
        return task;
    }

    private void onLoadVideoAdClick() {
        // Passes a fixed ad id straight to VideoAdLoader.loadAd, with a callback that receives the
        // four outcome values.
        VideoAdLoader.loadAd(this, "1570", new AdCallback() {
            @Override
            public void onAdResult(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError) {

            }
        });
    }

    private void onTestButtonClick() {
    }

    private void onCacheAdClick() {
        // The ad id is looked up from RewardAdConfigManager by key at tap time, and all four
        // outcome flags are logged in a single line.
        AdDisplayHelper.showLoadingAd(this, RewardAdConfigManager.getInstance().getAdId("mainVideoAdCache"), true, new AdCallback() {
            @Override
            public void onAdResult(String adId, boolean isAdClose, boolean isAdRewardVerify, boolean isAdError) {
                PLog.pi("*********adId: " + adId + ", isAdClose: " + isAdClose + ", isAdRewardVerify: " + isAdRewardVerify + ", isAdError: " + isAdError);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // createItems runs once here, so the adapter keeps the same entries for the life of the
        // activity.
        TestEntityAdapter adapter = new TestEntityAdapter(this, createItems());
        recyclerView.setAdapter(adapter);
    }

}
