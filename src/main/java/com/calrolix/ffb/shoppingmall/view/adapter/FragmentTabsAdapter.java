/*
 * Supplies a caller-built list of BaseFragment pages to a view pager, reading the page count and
 * the pages straight from that list. The list is kept by reference, so changes the caller makes to
 * it show up after notifyDataSetChanged.
 */
package com.calrolix.ffb.shoppingmall.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.calrolix.ffb.baseacitylib.view.fragment.BaseFragment;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    ArrayList<BaseFragment> fragments;

    public FragmentTabsAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager re-instantiate all pages on
        // notifyDataSetChanged instead of keeping the current ones in place.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        return super.instantiateItem(container, position);
    }
}
