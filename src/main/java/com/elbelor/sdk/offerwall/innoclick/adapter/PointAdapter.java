package com.elbelor.sdk.offerwall.innoclick.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelor.sdk.offerwall.innoclick.data.PointData;

/** Rows of the points history: what was taken part in (80%) and its points (20%). */
public class PointAdapter extends BaseAdapter {
    private final Context context;
    private PointData data;

    public PointAdapter(Context context, PointData data) {
        this.context = context;
        this.data = data;
    }

    public void setData(PointData data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.items().size();
    }

    @Override
    public Object getItem(int position) {
        return data.items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointData.Item item = data.items().get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, 20, 0, 20);
        row.addView(cell(item.title, 8f));
        row.addView(cell(item.point, 2f));
        return row;
    }

    private TextView cell(String text, float weight) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF000000);
        view.setText(text);
        return view;
    }
}
