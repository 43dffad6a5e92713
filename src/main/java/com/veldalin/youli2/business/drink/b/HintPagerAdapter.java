/*
 * Pages through drinking hints, one inflated view per hint showing its cup number, text and time
 * in a shared text color. instantiateItem builds each page, adds it to the container and also
 * appends it to views. destroyItem only removes the page from the container, so views keeps every
 * page created so far. setColor uses views to recolor those pages in place and stores the color
 * for pages made later.
 */
package com.veldalin.youli2.business.drink.b;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dranero.view.R;
import com.veldalin.youli2.Vo.DrinkHintVo;

import java.util.ArrayList;
import java.util.List;

public class HintPagerAdapter extends PagerAdapter {

    private List<DrinkHintVo> hints;

    private final LayoutInflater inflater;

    /**
     * Appended to on every instantiateItem and never trimmed, so it also holds pages the pager has
     * already removed.
     */
    List<View> views;

    private String colorHex;

    public HintPagerAdapter(Context context,List<DrinkHintVo> hints, String colorHex) {
        this.hints = hints;
        this.inflater = LayoutInflater.from(context);
        views=new ArrayList<>();
        this.colorHex = colorHex;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view from the pager only; the same view stays in views.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return hints == null ?  0 : hints.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_viewpager_drink_hint, container, false);
        TextView tv_index = view.findViewById(R.id.tv_index);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_time = view.findViewById(R.id.tv_time);

        // Parsed for each new page from the current colorHex, so pages made after setColor get the
        // new color.
        int color = parseColor(colorHex);
        tv_index.setTextColor(color);
        tv_time.setTextColor(color);
        tv_content.setTextColor(color);

        DrinkHintVo hint = hints.get(position);
        // The title is built from the hint id, e.g. id 3 gives 第3杯水.
        tv_index.setText("第" + hint.getId() + "杯水");
        // A null or empty content or show time is set as an empty string.
        tv_content.setText(TextUtils.isEmpty(hint.getContent()) ? "" : hint.getContent());
        tv_time.setText(!TextUtils.isEmpty(hint.getShowTime()) ? hint.getShowTime() : "");

        views.add(view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the view itself, so identity is the
        // match.
        return view == object;
    }

    /** The color of colorHex; an invalid value falls back to black. */
    private static int parseColor(String colorHex) {
        try {
            return Color.parseColor(colorHex);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.BLACK;
        }
    }

    /**
     * Stores the new color for pages created later and applies it at once to every page kept in
     * views. An unparsable value shows as black, on current pages and on pages created later.
     */
    public void setColor(String colorHex) {
        this.colorHex = colorHex;
        int color = parseColor(colorHex);
        for (View view : views) {
            TextView tv_index = view.findViewById(R.id.tv_index);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_time = view.findViewById(R.id.tv_time);
            tv_index.setTextColor(color);
            tv_time.setTextColor(color);
            tv_content.setTextColor(color);
        }
    }


}
