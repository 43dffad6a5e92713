/*
 * Shows a list of cup choices and marks one row as selected; each row has an image loaded through
 * Glide and a name. The constructor takes the list and the starting selection from a DrinkStyleVo.
 * onBindViewHolder draws each row's check state from selectedIndex and sets a click handler on the
 * row. A click on another row moves selectedIndex, reports the new position to the
 * OnCupSelectListener and redraws all rows so the old and new rows swap their look.
 */
package com.veldalin.youli2.business.drink.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.util.R;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.Vo.DrinkConfigVo;
import com.veldalin.youli2.Vo.DrinkStyleVo;

import java.util.List;

public class CupAdapter extends RecyclerView.Adapter<CupAdapter.CupViewHolder> {

    private LayoutInflater inflater;

    private List<DrinkConfigVo> cupList;

    private OnCupSelectListener listener;

    private Context context;

    /**
     * Position of the checked row. It is not checked against the list size, so a value outside the
     * list leaves every row unchecked.
     */
    private int selectedIndex=0;

    private int screenWidth;


    public CupAdapter(Context context, DrinkStyleVo style) {
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = ScreenUtils.getScreenRealWidth(context);
        this.context = context;
        this.cupList = style.getConfigList();
        this.selectedIndex = style.getSelectNum();

        options = new RequestOptions()
                .override(screenWidth, screenWidth)
                .fitCenter()
                .placeholder(R.color.white)
                .error(R.color.white);
    }

    /**
     * Built once in the constructor and shared by every image load: a square target of screen
     * width by screen width, fitted centered, and white while loading and on error.
     */
    private RequestOptions options;

    @NonNull
    @Override
    public CupAdapter.CupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_drink_cup, parent, false);
        return new CupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CupViewHolder holder, int position) {
        DrinkConfigVo cup = cupList.get(position);
        //加载图片
        if (cup.getCupUrl().endsWith(".gif")) {
            Glide.with(context).asGif().load(cup.getCupUrl()).apply(options).into(holder.cupImage);
        } else {
            Glide.with(context).load(cup.getCupUrl()).apply(options).into(holder.cupImage);
        }
        holder.cupName.setText(cup.getCupName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing, so the listener is not
                // told twice.
                if (position == selectedIndex) return;
                selectedIndex = position;
                if (listener != null) {
                    listener.onCupSelected(selectedIndex);
                    // A full redraw is needed because both the previous row and the tapped row
                    // change their look.
                    notifyDataSetChanged();
                }
            }
        });
        if (selectedIndex == position) {
            holder.checkLayout.setAlpha(1.0f);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setAlpha(0.7f);
            holder.checkIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return cupList == null ? 0 : cupList.size();
    }


    static class CupViewHolder extends RecyclerView.ViewHolder {
        ImageView cupImage;
        TextView cupName;
        LinearLayout checkLayout;
        ImageView checkIcon;

        public CupViewHolder(@NonNull View itemView) {
            super(itemView);
            cupImage = itemView.findViewById(R.id.iv_cup);
            cupName = itemView.findViewById(R.id.tv_cup_name);
            checkLayout = itemView.findViewById(R.id.layout_check);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnCupSelectListener {
        void onCupSelected(int position);
    }


    public void setOnCupSelectListener(OnCupSelectListener listener) {
        this.listener = listener;
    }
}
