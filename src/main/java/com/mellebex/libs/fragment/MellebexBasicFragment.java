package com.mellebex.libs.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mellebex.libs.S_Util;

/**
 * Base of the app's fragments. A subclass calls init with its layout and name in its constructor;
 * onCreateView then inflates that layout with the given fonts, or gives an empty view when the
 * layout id is 0 or less.
 */
public class MellebexBasicFragment extends Fragment {
    protected int layoutId = 0;
    protected String TAG = "MellebexBasicFragment";
    protected Typeface normalTypeface;
    protected Typeface boldTypeface;

    public void init(int layoutId, String name) {
        this.layoutId = layoutId;
        this.TAG = name;
    }

    public void init(int layoutId, String name, Typeface normalTypeface, Typeface boldTypeface) {
        init(layoutId, name);
        this.normalTypeface = normalTypeface;
        this.boldTypeface = boldTypeface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutId <= 0) {
            return new FrameLayout(inflater.getContext());
        }
        View view = inflater.inflate(layoutId, container, false);
        if (view instanceof ViewGroup) {
            S_Util.setGlobalFont((ViewGroup) view, normalTypeface, boldTypeface);
        }
        return view;
    }

    /** The activity this fragment is attached to (null while detached). */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
