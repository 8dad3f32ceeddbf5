/*
 * Fragment that stores a tab label alongside the base fragment's layout and name setup.
 */
package kr.evlevan.goodcoin.common;

import android.graphics.Typeface;

import com.mellebex.libs.fragment.MellebexBasicFragment;

public class TabItemFragment extends MellebexBasicFragment {
    /**
     * Starts empty and is set only by the init overloads.
     */
    public String tabName = "";

    /**
     * The superclass init runs first, then the tab label is stored.
     */
    public void init(int layoutId, String fragmentName, String tabName) {
        super.init(layoutId, fragmentName);
        this.tabName = tabName;
    }

    public void init(int layoutId, String fragmentName, String tabName, Typeface normalTypeface, Typeface boldTypeface) {
        super.init(layoutId, fragmentName, normalTypeface, boldTypeface);
        this.tabName = tabName;
    }
}
