package com.zalnomex.ohccharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Rows of the earned list: the event's image, title, reward and date.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {
    private final List<EventData> items;
    private final DesignData design;
    private final Context context;
    private final RequestManager glide;

    public ResultAdapter(List<EventData> items, DesignData design, Context context, RequestManager glide) {
        this.items = items;
        this.design = design;
        this.context = context;
        this.glide = glide;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ohc_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        EventData e = items.get(position);
        h.title.setText(e.title);
        h.price.setText(e.price + design.pointWord.trim());
        h.price.setTextColor(Color.parseColor(design.priceColor));
        h.date.setText(e.useDate);
        glide.load(e.img).into(h.img);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title, price, date;

        Holder(View v) {
            super(v);
            img = v.findViewById(R.id.result_img);
            title = v.findViewById(R.id.result_title);
            price = v.findViewById(R.id.result_price);
            date = v.findViewById(R.id.result_date);
        }
    }
}
