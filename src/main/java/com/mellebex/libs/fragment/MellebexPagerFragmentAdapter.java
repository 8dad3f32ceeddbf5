/*
 * Creates each pager page by instantiating the fragment class named at that position in the array,
 * using reflection. Each new fragment is remembered under its position through a weak reference,
 * so getFragment can look it up later. The lookup gives null if the page was never created or has
 * since been garbage-collected. The page count is the length of the array.
 */
package com.mellebex.libs.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class MellebexPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] mFragmentClassNames;
    private Hashtable<Integer, WeakReference<Fragment>> FragmentReferences;

    public MellebexPagerFragmentAdapter(FragmentManager fm, String[] ClassNames) {
        super(fm);
        mFragmentClassNames = ClassNames;
        FragmentReferences = new Hashtable<Integer, WeakReference<Fragment>>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragement = null;
        try {
            // The named class needs a public no-argument constructor. An unknown name, a failed
            // construction or a failed cast is printed, and null is returned as the page.
            fragement = (Fragment) Class.forName(mFragmentClassNames[position]).newInstance();
            // The reference is weak, so the table does not keep pages alive after the pager drops
            // them. A later getItem for the same position replaces the entry.
            FragmentReferences.put(position, new WeakReference<Fragment>(fragement));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragement;
    }

    public Fragment getFragment(int position) {
        WeakReference<Fragment> weakReference = FragmentReferences.get(position);
		if (weakReference == null)
			return null;
        // This is null once the fragment has been collected, even though an entry still exists.
        return weakReference.get();
    }

    @Override
    public int getCount() {
        return mFragmentClassNames.length;
    }
}
