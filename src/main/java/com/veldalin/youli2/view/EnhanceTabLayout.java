/*
 * Wraps a Material TabLayout inflated from container_tablayout and restyles the tabs' custom views
 * when a tab is selected. readAttributes first reads the EnhanceTabLayout styleable into the
 * colors, indicator drawable and tab mode that both restyling paths share. The listener added in
 * init walks the TabLayout's own tabs. ViewPagerSyncListener, added by setupWithViewPager, moves
 * the ViewPager to the selected position and walks the customViews list instead. Both paths show
 * the indicator only at the selected position and leave the title of a TabData tag marked
 * prominent untouched.
 */
package com.veldalin.youli2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldalin.youli2.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnhanceTabLayout extends FrameLayout {

    private TabLayout tabLayout;
    /**
     * Tab views in position order for ViewPagerSyncListener, so entry i must belong to tab i; the
     * list starts empty and is filled through getCustomViewList.
     */
    private List<View> customViews;
    private Drawable indicatorDrawable;
    private int unselectedColor;
    private int selectedColor;
    private int tabMode;

    public EnhanceTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // 在这里进行 TabLayout 的初始化操作
        List<TabData> tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        // 加载你的自定义 TabLayout 布局文件
        View view = LayoutInflater.from(getContext()).inflate(R.layout.container_tablayout, this, false);
        addView(view);

        // 获取 TabLayout 并设置属性和监听器
        tabLayout = view.findViewById(R.id.tabLayout);
        // A transparent ripple removes the press highlight from the tabs.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.transparent)));
        tabLayout.setClipChildren(false);
        // Any mode other than MODE_FIXED, including the attribute default 2, becomes
        // MODE_SCROLLABLE.
        tabLayout.setTabMode(tabMode==TabLayout.MODE_FIXED ? TabLayout.MODE_FIXED:TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are restyled in index order. The first tab without a custom view ends the
                // pass, so the tabs after it keep their old look.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View customView =tabLayout.getTabAt(i).getCustomView();
                    if(null==customView){return;}
                    // Made non-clickable so the custom view does not take the taps meant for the
                    // tab itself.
                    customView.setClickable(false);
                    Object tag = customView.getTag();
                    // A tag that is not TabData counts as not prominent and gets the selected and
                    // unselected colors.
                    boolean isProminent = false;
                    if (tag instanceof TabData) {
                        isProminent = ((TabData) tag).isProminent;
                    }
                    TextView titleTextView = customView.findViewById(R.id.tvTitle);
                    TextPaint paint = titleTextView.getPaint();
                    View indicatorBottom = customView.findViewById(R.id.viewIndicator);
                    if (i == tab.getPosition()) {
                        if(!isProminent) {
                            // Fake bold comes from the text paint, so the title's typeface is left
                            // as it is.
                            paint.setFakeBoldText(true);
                            titleTextView.setTextColor(selectedColor);
                        }
                        // A drawable from the attributes is used when present; otherwise a fixed
                        // drawable resource is used.
                        if(indicatorDrawable == null){
                            indicatorBottom.setBackground(context.getResources().getDrawable(R.drawable.radius_3__radius_3_blue_and_red));
                        }else{
                            indicatorBottom.setBackground(indicatorDrawable);
                        }
                        indicatorBottom.setVisibility(View.VISIBLE);
                    } else {
                        if(!isProminent) {
                            paint.setFakeBoldText(false);
                            titleTextView.setTextColor(unselectedColor);
                        }
                        // INVISIBLE rather than GONE keeps the indicator's space, so tab heights
                        // do not change with selection.
                        indicatorBottom.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index, so each number below must match that attribute's position
        // in R.styleable.EnhanceTabLayout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);

        int indicatorColor = typedArray.getColor(1,
                context.getResources().getColor(com.dranero.view.R.color.colorAccent));
        indicatorDrawable = typedArray.getDrawable(0);
         // Unselected titles default to mid grey and selected ones to the colorAccent resource.
         unselectedColor = typedArray.getColor(6,
                Color.parseColor("#666666"));
         selectedColor = typedArray.getColor(4,
                context.getResources().getColor(com.dranero.view.R.color.colorAccent));
        int indicatorHeight = typedArray.getDimensionPixelSize(2, 1);
        int paddingStart = typedArray.getDimensionPixelSize(3, 0);
        int eltTextSize = typedArray.getDimensionPixelSize(7, 12);
         tabMode = typedArray.getInt(8, 2);

        // 记得释放 TypedArray 对象资源
        typedArray.recycle();
    }

    /**
     * Listeners added here run alongside the restyling listener added in init.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener){
        tabLayout.addOnTabSelectedListener(listener);
    }

    // 自定义方法，用于获取 customViews 列表
    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
    // 设置 Tab 分布方式
    public void setTabMode(int _tabMode) {
        // Uses the same mapping as init: anything other than MODE_FIXED becomes MODE_SCROLLABLE.
        tabMode = _tabMode;
        if (tabLayout != null) {
            tabLayout.setTabMode(_tabMode==TabLayout.MODE_FIXED?TabLayout.MODE_FIXED:TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Per-tab data stored as a custom view's tag. This class reads only isProminent, which keeps
     * that tab's title color and boldness out of the restyling.
     */
    public static class TabData implements Serializable {
        public String tab;
        public String textColor;
        public int textSize;
        public String columnId;

        public boolean isProminent;//高亮颜色显示
        public String popText;
        public TabData(String tab, String textColor, int _textSize,boolean _isProminent,String _columnId) {
            this.tab = tab;
            this.textColor = textColor;
            textSize = _textSize;
            isProminent = _isProminent;
            columnId = _columnId;
        }
        public TabData(){}
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Each call adds another listener, and earlier ones stay attached.
        ViewPagerSyncListener viewPagerSyncListener = new ViewPagerSyncListener(viewPager, this);
        tabLayout.addOnTabSelectedListener(viewPagerSyncListener);
    }

    public static class ViewPagerSyncListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;
        /**
         * Weak, so this listener does not by itself keep the EnhanceTabLayout from being
         * collected.
         */
        private final WeakReference<EnhanceTabLayout> enhanceTabLayout;

        public ViewPagerSyncListener(ViewPager viewPager,EnhanceTabLayout _enhanceTabLayout) {
            this.viewPager = viewPager;
            enhanceTabLayout = new WeakReference<>(_enhanceTabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager moves before the null check, so it follows selection even after the layout
            // is gone.
            viewPager.setCurrentItem(tab.getPosition());
            EnhanceTabLayout elat = enhanceTabLayout.get();
            if(elat ==null){
                return;
            }
            List<View> list = elat.getCustomViewList();
            // With nothing in customViews, only the pager moves.
            if(list==null || list.size() ==0){return;}
            for (int i = 0; i < list.size(); i++) {
                View customView = list.get(i);
                // A null entry ends the loop and leaves later entries unstyled. Unlike the init
                // listener, this path changes the color and indicator but not the bold text.
                if(null==customView){return;}
                TextView titleTextView = customView.findViewById(R.id.tvTitle);
                View indicatorBottom = customView.findViewById(R.id.viewIndicator);

                Object tag = customView.getTag();
                boolean isProminent = false;
                if (tag instanceof TabData) {
                     isProminent = ((TabData) tag).isProminent;
                }
                if (i == tab.getPosition()) {
                    if(!isProminent) {
                        titleTextView.setTextColor(elat.selectedColor);
                    }
                    if(elat.indicatorDrawable == null){
                        indicatorBottom.setBackground(elat.getContext().getResources().getDrawable(R.drawable.radius_3__radius_3_blue_and_red));
                    }else{
                        indicatorBottom.setBackground(elat.indicatorDrawable);
                    }
                    indicatorBottom.setVisibility(View.VISIBLE);
                } else {
                    if(!isProminent) {
                        titleTextView.setTextColor(elat.unselectedColor);
                    }
                    indicatorBottom.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }


}
