package com.elbelor.sdk.offerwall.innoclick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of a contact-form spinner's dialog: its labels. */
public class SpinnerListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    public SpinnerListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setPadding(30, 30, 30, 30);
        view.setTextColor(0xFF3B3B3B);
        view.setText(String.valueOf(items.get(position)));
        return view;
    }
}
