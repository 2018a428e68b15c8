/*
 * Serves a caller-supplied list of tab fragments to ViewPager2; a null list becomes an empty one,
 * which gives zero pages.
 */
package com.brisatix.rennevel.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen's ViewPager2, one per tab, in tab order.
 */
public class MainFragmentAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments;

    public MainFragmentAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new fragment; list order is tab order, and a position
        // outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
