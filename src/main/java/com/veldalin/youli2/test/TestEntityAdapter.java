/*
 * Binds each TestEntity's label into a row and, when a row is tapped, calls that entity's callback
 * with the entity itself. A null list yields no rows.
 */
package com.veldalin.youli2.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TestEntityAdapter extends RecyclerView.Adapter<TestEntityAdapter.TestViewHolder> {

    private final LayoutInflater inflater;
    private final List<TestEntity> entities;

    public TestEntityAdapter(Context context, List<TestEntity> entities) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, final int position) {
        // An empty or null label leaves whatever text the reused row view already shows.
        if (!TextUtils.isEmpty(entities.get(position).content)) {
            holder.titleView.setText(entities.get(position).content);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. Passing the entity lets a shared
                // callback tell which row fired.
                entities.get(position).callBack.onResult(entities.get(position));
            }
        });
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestViewHolder(inflater.inflate(com.veldalin.youli2.R.layout.item_test,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return entities ==null ? 0 : entities.size();
    }

    static class TestViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        public TestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.veldalin.youli2.R.id.tv_item);
        }
    }

}
