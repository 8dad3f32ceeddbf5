/*
 * Supplies the list pager with one or two ad-list pages, depending on the parent's showSecondTab
 * flag. The first page uses the parent's filter, and the optional second page gets its own filter
 * for type 5 only.
 */
package com.ralnezo.sdk.ui.fragment;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralnezo.sdk.filter.AdTypeFilter;

import java.util.List;

public final class ListPagerAdapter extends FragmentStateAdapter {
    public final GadListFragment listFragment;
    public final SparseArray<GadAdListFragment> fragmentCache = new SparseArray<>();

    public ListPagerAdapter(@NonNull GadListFragment listFragment, @NonNull GadListFragment fragment) {
        super(fragment);
        this.listFragment = listFragment;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // The cache is checked first, and a new page is built only on a miss.
        GadAdListFragment listFragment = fragmentCache.get(position);
        if (listFragment == null) {
            listFragment = new GadAdListFragment();
            if (position == 0) {
                // With the second tab on, the parent's filter is created if absent and type 5 is
                // added to its blocked types; with it off, the tab bar is hidden.
                boolean showSecondTab = this.listFragment.showSecondTab;
                if (showSecondTab) {
                    if (this.listFragment.filter == null)
                        this.listFragment.filter = new AdTypeFilter();
                    // Missions are shown on the second tab only
                    List<Integer> blocks = this.listFragment.filter.getBlocks();
                    blocks.add(5);
                    this.listFragment.filter.blockTypes(blocks.toArray(new Integer[0]));
                } else {
                    this.listFragment.binding.tab.setVisibility(View.GONE);
                }
                listFragment.setFilter(this.listFragment.filter);
            } else {
                AdTypeFilter filter = new AdTypeFilter();
                filter.setTypes(5);
                listFragment.setFilter(filter);
            }
        }
        return listFragment;
    }

    @Override
    public final int getItemCount() {
        // Must agree with createFragment: position 1 exists only while showSecondTab is true.
        return listFragment.showSecondTab ? 2 : 1;
    }
}
