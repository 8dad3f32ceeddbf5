/*
 * Spinner adapter over a list of SortItem that shows each item's name in the sort row layout;
 * count and lookups read the list directly.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.List;

public class SortSpinnerAdapter extends BaseAdapter {

    public Context context;
    public List<SortItem> sortItems;

    public SortSpinnerAdapter(Context context, List<SortItem> items) {
        this.context = context;
        this.sortItems = items;
    }

    @Override
    public int getCount() {
        return sortItems.size();
    }

    @Override
    public Object getItem(int i) {
        return sortItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so callers must identify a selection by position or getItem
        // rather than by id.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // convertView is replaced rather than reused, so each call inflates a new row.
        convertView = layoutInflater.inflate(R.layout.adbc_gr_item_sort_spinner, parent, false);
        TextRegularView textView = convertView.findViewById(R.id.sort_name);
        textView.setText(sortItems.get(i).name);
        return convertView;
    }
}
