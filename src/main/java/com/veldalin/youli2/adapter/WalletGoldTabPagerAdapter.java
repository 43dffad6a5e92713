/*
 * Feeds a ViewPager one page per tab entry, taking each title and the fragment held by that entry
 * from the list passed in. getCount expects a non-null list.
 */
package com.veldalin.youli2.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldalin.youli2.Vo.WalletGoldTabFragmentVo;

import java.util.List;

public class WalletGoldTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<WalletGoldTabFragmentVo> tabs;

    public WalletGoldTabPagerAdapter(androidx.fragment.app.FragmentManager fm, List<WalletGoldTabFragmentVo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int i) {
        return tabs.get(i).getFragment();
    }

    /**
     * Returning null skips the base class's saved fragment states, so no pages are restored from
     * this adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


}
