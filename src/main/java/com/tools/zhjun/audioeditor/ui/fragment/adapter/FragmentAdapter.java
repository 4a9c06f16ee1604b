/*
 * Feeds a pager from a list of BaseFragment pages and lets the whole list be swapped at runtime.
 * updateFragments replaces the list and notifies the pager, which then asks getItemPosition about
 * each page it already holds. A null list gives zero pages.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and read directly by getItem, so a position must lie within this list's bounds.
     */
    public List<BaseFragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public void updateFragments(List<BaseFragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page whose fragment is no longer in the list is recreated after updateFragments.
        return mFragments != null && mFragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
