package com.zalnomex.ohccharge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The charge station's pages, one a tab. Page N lists the events saved under the tab's key of the
 * "eventList" preferences; without tab info the one page lists them all.
 */
public class ContentsPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] KEYS = {"firstList", "secondList", "thirdList", "fourthList"};
    private final int tabCount;
    private final int blackCount;
    private final Context context;

    public ContentsPagerAdapter(FragmentManager fm, int tabCount, Context context, int blackCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.context = context;
        this.blackCount = blackCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        DesignData design = EventListFragment.design(context);
        boolean noTabs = design == null || design.tabInfo == null || design.tabInfo.isEmpty();
        return EventListFragment.newInstance(noTabs ? "allList" : KEYS[position], blackCount);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
