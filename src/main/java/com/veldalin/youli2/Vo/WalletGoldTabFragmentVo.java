/*
 * Pairs an AndroidX Fragment with the text of the tab that shows it. The holder keeps a reference
 * to the same Fragment instance the caller set.
 */
package com.veldalin.youli2.Vo;

import androidx.fragment.app.Fragment;

public class WalletGoldTabFragmentVo {

    // 选项卡对应的页面
    private Fragment fragment;
    // 选项卡显示的文字
    private String tabName;

    public Fragment getFragment() {
        return fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
