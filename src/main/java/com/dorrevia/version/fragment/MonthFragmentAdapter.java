package com.dorrevia.version.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * getItem hands out the prebuilt instances from the fragments list it is given.
 */
public class MonthFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public MonthFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
