/*
 * Pages through storefront filter groups, one page per filter string. The parent group fragment
 * creates each page's fragment and title. Item ids are the filters' hash codes, so pages are keyed
 * by filter name. getFragment finds a live page by the "f" plus id tag that FragmentStateAdapter
 * gives it.
 */
package com.altero.pugpigbolt.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altero.pugpigbolt.ui.fragment.StorefrontFragment;
import com.altero.pugpigbolt.ui.fragment.StorefrontGroupFragment;

import java.util.ArrayList;

public class StorefrontPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<String> filters;
    private final StorefrontGroupFragment parent;
    private final FragmentManager fragmentManager;

    public StorefrontPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle, @NonNull StorefrontGroupFragment parent, @NonNull ArrayList<String> filters) {
        super(fm, lifecycle);
        this.fragmentManager = fm;
        this.parent = parent;
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // The parent builds the fragment for the filter at this position.
        return parent.fragmentForGroup(filters.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Any filter whose hash equals the id counts as present.
        return (filters.stream().anyMatch(f -> f.hashCode() == itemId));
    }

    @Override
    public long getItemId(int position) {
        return filters.get(position).hashCode();
    }

    public CharSequence getPageTitle(int position) {
        return parent.titleForGroup(filters.get(position));
    }

    public String getFilterGroup(int position) {
        // Out-of-range positions return null.
        if ((position >= 0) && (position < filters.size())) {
            return filters.get(position);
        }
        return null;
    }

    public int indexOfFilterGroup(String filter) {
        // Returns -1 when the filter is not in the list.
        return filters.indexOf(filter);
    }

    public StorefrontFragment getFragment(int position) {
        String filter = getFilterGroup(position);
        // An out-of-range position falls back to using the position as the id, which matches no
        // hash-keyed tag unless the numbers coincide.
        final long id = (filter != null)? filter.hashCode(): position;
        return (StorefrontFragment) fragmentManager.findFragmentByTag("f" + id);
    }
}
