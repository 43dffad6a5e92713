/*
 * Wires a tab host with three activity-backed tabs (home, a center task list and mine) and keeps
 * two custom tab text views styled to match the selection. The constructor finds the views, adds
 * the tabs and then picks the starting tab. That order matters because choosing a tab both styles
 * the views and switches tabs by tag. Only home and mine have styled views, so selecting the
 * center tab passes -1 and both show their normal look. For qualifying new users the center tab is
 * chosen once per calendar day, tracked by a date string in shared preferences.
 */
package com.veldalin.youli2.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dranero.util.DateUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.view.R;
import com.dranero.view.buryingpoint.TouchTextView;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.activity.HomeActivity;
import com.veldalin.youli2.activity.MineActivity;
import com.veldalin.youli2.business.fuli.MeterTaskListActivity;

/**
 * 底部Tab管理类
 */
public class BottomTabController {

    private Activity activity;
    private TabHost tabHost;

    /**
     * Parallel arrays indexed by tab-view position, where 0 is home and 1 is mine; the center tab
     * has no entry here.
     */
    private int[] normalIconIds = new int[]{R.drawable.home_normal, R.drawable.mine_normal};
    private int[] selectedIconIds = new int[]{R.drawable.home_selected, R.drawable.mine_selected};
    private int[] titleIds = new int[]{R.string.tab_home_title, R.string.tab_mine_title};
    private TextView[] tabViews = new TextView[2];

    public BottomTabController(Activity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
        findTabViews();
        initTabs();
        initTodayTab();
    }

    /**
     * 新用户当天首次进入时选中中间Tab，否则选中首页Tab
     */
    private void initTodayTab() {
        // If the stored string equals today's yyyyMMdd string, home is styled. Otherwise the
        // center tab is selected and today's string is saved, so a second launch on the same day
        // lands on the home styling.
        if (McnApplication.getInstance().isNewUser() && McnApplication.getInstance().getUserVo().newUser != 1) {
            String saveDate = SharedPreferencesUtils.getString("TAB_TODAY", "");
            String dateStrByNum = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
            // 如果不是今天，选中中间Tab
            if (saveDate.equals(dateStrByNum)) {
                // Only restyles the two views; the tab host's current tab is not changed here.
                updateTabs(0);
            } else {
                selectCenterTab();
                SharedPreferencesUtils.putString("TAB_TODAY", dateStrByNum);
            }
        } else {
            updateTabs(0);
        }
    }

    private void initTabs() {
        Intent home = new Intent(activity, HomeActivity.class);
        Intent center = new Intent(activity, MeterTaskListActivity.class);
        center.putExtra("hideBack", true);
        Intent mine = new Intent(activity, MineActivity.class);

        // These tags are the strings the select methods below pass to setCurrentTabByTag; renaming
        // one here breaks selection of that tab.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("HOME").setIndicator("HOME").setContent(home);
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("CENTER").setIndicator("CENTER").setContent(center);
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(mine);
        tabHost.addTab(tabSpec1);
        tabHost.addTab(tabSpec2);
        tabHost.addTab(tabSpec3);
    }

    private void findTabViews() {
        // The views are looked up in the host activity's layout; if an id is missing the entry
        // stays null and styleTab skips it.
        TouchTextView tabView1 = activity.findViewById(R.id.tab_1);
        TouchTextView tabView2 = activity.findViewById(R.id.tab_2);

        tabViews[0] = tabView1;
        tabViews[1] = tabView2;

    }

    /**
     * Any position other than 0 or 1, such as -1, leaves both views in their normal style.
     */
    private void updateTabs(int position) {
        for (int i = 0; i < 2; i++) {
            if (i == position) {
                styleTab(tabViews[i], ResourcesCompat.getDrawable(activity.getResources(), selectedIconIds[i], null), activity.getString(titleIds[i]), true);
            } else {
                styleTab(tabViews[i], ResourcesCompat.getDrawable(activity.getResources(), normalIconIds[i], null), activity.getString(titleIds[i]), false);
            }
        }
    }


    /**
     * 设置Tab样式
     *
     * @param tabView  Tab所在的TextView
     * @param drawable 图标的drawable
     * @param text     标题
     * @param select   是否选中
     */
    private void styleTab(TextView tabView, Drawable drawable, String text, boolean select) {
        if (tabView != null) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tabView.setText(text);
            // The selected tab gets the accent color and fake bold paint. The bold flag is set in
            // both branches because the paint keeps it between calls.
            if (select) {
                tabView.setTextColor(activity.getResources().getColor(R.color.tab_color));
                tabView.getPaint().setFakeBoldText(true);
            } else {
                tabView.setTextColor(activity.getResources().getColor(R.color.c_6));
                tabView.getPaint().setFakeBoldText(false);
            }
        }
    }



    /******************************* public method *******************************/

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {
    }

    public void selectCenterTab() {
        updateTabs(-1);
        tabHost.setCurrentTabByTag("CENTER");
    }

    public void selectHomeTab() {
        updateTabs(0);
        tabHost.setCurrentTabByTag("HOME");
    }

    public void selectMineTab() {
        updateTabs(1);
        tabHost.setCurrentTabByTag("MINE");
    }

    public void selectHomeIfReady() {
        // Guards against a null tab host, which the other select methods do not check.
        if (tabHost != null) {
            selectHomeTab();
        }
    }
}
