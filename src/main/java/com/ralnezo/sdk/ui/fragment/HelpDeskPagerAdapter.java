/*
 * Supplies the three help-desk pages in the order inquiry, mission list and reward list. It
 * creates a fresh fragment on each getItem call and reads titles from the owning fragment's string
 * resources.
 */
package com.ralnezo.sdk.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralnezo.sdk.R;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class HelpDeskPagerAdapter extends FragmentStatePagerAdapter {

    public final HelpDeskFragment helpDeskFragment;

    public HelpDeskPagerAdapter(HelpDeskFragment detailActivity, FragmentManager supportFragmentManager) {
        // Under this behavior only the page on screen reaches the resumed state; the other pages
        // are held at started.
        super(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.helpDeskFragment = detailActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 or 1 yields the reward list; getCount keeps positions within 0
        // to 2.
        if(position == 0) {
            return new InquiryFragment();
        } else if(position == 1) {
            return new MissionListFragment();
        }
        return new RewardListFragment();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if(position == 0) {
            return helpDeskFragment.getString(R.string.gad_sdk_inquiry);
        } else if(position == 1) {
            return helpDeskFragment.getString(R.string.gad_sdk_mission_list);
        }
        return helpDeskFragment.getString(R.string.gad_sdk_reward_list);
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
