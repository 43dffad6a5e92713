/*
 * Loads package day records through PkgListManager and shows them in a RecyclerView, one row per
 * record, while also observing TimerViewModel's seconds LiveData and logging each value. Data goes
 * from loadPkgDayRecords to its callback, then into SimpleListAdapter, whose bindItem fills three
 * text views per row. Layout and view ids come from the R class imported from com.dranero.view.
 */
package com.veldalin.youli2.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.PLog;
import com.dranero.view.R;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.adapter.BaseListAdapter;
import com.veldalin.youli2.callback.ResultCallback;
import com.veldalin.youli2.apkscan.PkgListManager;
import com.veldalin.youli2.apkscan.PkgListManager.PkgDayRecord;

import java.util.List;

public class SimpleListTestActivity extends BaseBusinessActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_test);

        recyclerView = findViewById(R.id.rv_simple_list);
        // The layout manager is set up front so the list can lay out as soon as the load callback
        // attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setTitleText("测试列表");
        PkgListManager pkgListManager = new PkgListManager();
        pkgListManager.loadPkgDayRecords(new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // The result arrives as Object, and anything that is not a List is ignored,
                // leaving the list without an adapter. The cast is unchecked, so element types are
                // only checked when bindItem reads each record.
                if (object instanceof List) {
                    List<PkgDayRecord> list = (List<PkgDayRecord>) object;
                    SimpleListTestActivity.SimpleListAdapter adapter = new SimpleListTestActivity.SimpleListAdapter(SimpleListTestActivity.this, list);
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        // ViewModelProviders.of(this) scopes the model to this activity, so it survives
        // configuration changes and its timer keeps counting from when the model was first
        // created.
        TimerViewModel secondsViewModel = ViewModelProviders.of(this).get(TimerViewModel.class);
        Observer<Long> secondsObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                PLog.pi("SimpleListTestActivity --> onChanged: Long: " + aLong);
            }
        };
        // With the activity as lifecycle owner, values reach the observer only while the activity
        // is at least started, and the observer is removed when it is destroyed.
        secondsViewModel.getSecondsLiveData().observe(this, secondsObserver);
    }

    /**
     * BaseListAdapter receives the context and list, and this subclass supplies only row creation
     * and binding of each PkgDayRecord.
     */
    public static class SimpleListAdapter extends BaseListAdapter<PkgDayRecord, SimpleListAdapter.SimpleListViewHolder> {

        private LayoutInflater inflater;

        public SimpleListAdapter(Context context, List<PkgDayRecord> list) {
            super(context, list);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        protected void bindItem(SimpleListViewHolder holder, PkgDayRecord item, int position) {
            // String.valueOf turns platform into text whatever its type, while date and pkgContent
            // are set directly.
            holder.platformView.setText(String.valueOf(item.platform));
            holder.dateView.setText(item.date);
            holder.contentView.setText(item.pkgContent);
        }

        @Override
        public SimpleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches rows itself. The parent is still
            // passed so the row's layout params are resolved.
            View itemView = inflater.inflate(R.layout.item_simple_list_test, parent, false);
            return new SimpleListViewHolder(itemView);
        }

        /**
         * Caches the three text views once per row so that binding does not repeat findViewById.
         */
        static class SimpleListViewHolder extends RecyclerView.ViewHolder {

            TextView platformView, dateView, contentView;

            public SimpleListViewHolder(View itemView) {
                super(itemView);
                this.platformView = itemView.findViewById(R.id.tv_platform);
                this.dateView = itemView.findViewById(R.id.tv_date);
                this.contentView = itemView.findViewById(R.id.tv_content);
            }

        }

    }
}
