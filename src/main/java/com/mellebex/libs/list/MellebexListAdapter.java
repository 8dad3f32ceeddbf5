/*
 * Adapts a list of self-rendering items for list views. Each row's view comes from the item
 * itself; the adapter then applies one normal and one bold typeface to that view. Both
 * constructors leave the typefaces set before any row is drawn.
 */
package com.mellebex.libs.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mellebex.libs.S_Util;

import java.util.List;

public class MellebexListAdapter extends ArrayAdapter<IMellebexListItem> {
	private LayoutInflater mInflater;
	private Typeface normalTypeface;
	private Typeface boldTypeface;
	
	public MellebexListAdapter(Context context, List<IMellebexListItem>items) {
		// A layout resource of 0 is passed because getView never falls back on the base adapter's
		// own row layout.
		super(context, 0, items);
        mInflater =  LayoutInflater.from(context);
        normalTypeface = Typeface.DEFAULT;
        boldTypeface = Typeface.DEFAULT_BOLD;
	}
	
	public MellebexListAdapter(Context context, List<IMellebexListItem>items, Typeface normalTypeface, Typeface boldTypeface) {
		super(context, 0, items);
        mInflater =  LayoutInflater.from(context);
        this.normalTypeface = normalTypeface;
        this.boldTypeface = boldTypeface;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		IMellebexListItem item = getItem(position);
		
		// The item decides whether to reuse convertView. The result is cast to ViewGroup, so every
		// item must return a ViewGroup or null.
		View view = item.getView(mInflater, convertView);
		if (view != null) {
			S_Util.setGlobalFont((ViewGroup) view, normalTypeface, boldTypeface);
		}
		return view;
    }
}
