/*
 * ListView-style adapter for a share menu, where each row shows the name and icon resource from a
 * SharePopItemVo. Each row is inflated once and reused through a holder stored in the view's tag.
 * Every touch on any row overwrites the public touch fields with raw screen coordinates, pressure
 * and size. Code handling an item click can therefore read where and how a row was last touched.
 */
package com.veldalin.youli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.SharePopItemVo;

import java.util.List;

public class SharePopAdapter extends BaseAdapter {
    private List<SharePopItemVo> items;
    private Context context;

    // to store touch event
    public int touchRawX = 0;
    /**
     * Raw screen position of the last touch, truncated to int; both values stay 0 until the first
     * touch.
     */
    public int touchRawY = 0;
    /**
     * Pressure and size are stored as the text form of their float values, for example "0.5".
     */
    public String touchPressure;
    public String touchSize;

    public SharePopAdapter(Context context, List<SharePopItemVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Does no bounds or null check, so callers must pass a position below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder = null;
        // Only a new row is inflated and given the touch listener; a recycled row already carries
        // both, so each row view gets exactly one listener.
        if (convertView == null) {
            holder = new ShareItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_pop_item, null);
            holder.title = convertView.findViewById(R.id.share_title);
            holder.icon = convertView.findViewById(R.id.share_icon);
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    touchRawX = (int) motionEvent.getRawX();
                    touchRawY = (int) motionEvent.getRawY();
                    touchPressure = motionEvent.getPressure() + "";
                    touchSize = motionEvent.getSize() + "";
                    // Returning false leaves the touch unconsumed, so the list still delivers item
                    // clicks after the values are recorded.
                    return false;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row always shows the current
        // position's name and icon.
        holder.title.setText(items.get(position).name);
        holder.icon.setImageResource(items.get(position).imgSourceId);
        return convertView;
    }

    private class ShareItemHolder {
        public TextView title;
        public ImageView icon;
    }
}
