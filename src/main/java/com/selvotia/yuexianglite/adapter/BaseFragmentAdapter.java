package com.selvotia.yuexianglite.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the given fragments, titled by the given titles. FragmentHome builds a new adapter
 * with new pages on every reload, so pages are always taken from the lists, never looked up again
 * in the FragmentManager by position.
 */
public class BaseFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public BaseFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A rebuilt adapter must not keep old pages.
        return POSITION_NONE;
    }
}
