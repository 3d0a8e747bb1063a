/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with an optional
 * parallel list of tab titles.
 */
package com.fenravan.material.module.material;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用途：ViewPager 的 Fragment 适配器；FragmentPagerAdapter 会调用 setUserVisibleHint，懒加载靠它触发
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives no titles; otherwise it needs at least as many entries as there
        // are fragments, or get throws IndexOutOfBoundsException.
        return mTitles == null ? null : mTitles.get(position);
    }
}
