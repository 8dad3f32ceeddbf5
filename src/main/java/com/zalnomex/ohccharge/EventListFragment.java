package com.zalnomex.ohccharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the charge station: the events saved under its key. A tap on an event's button opens
 * its link; "문의" opens the inquiry form for it; "적립 내역" (when the design turns it on) opens
 * the earned list. A user with a positive blackCount sees no events.
 */
public class EventListFragment extends Fragment {

    public static EventListFragment newInstance(String key, int blackCount) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putInt("blackCount", blackCount);
        fragment.setArguments(args);
        return fragment;
    }

    static DesignData design(Context context) {
        String json = context.getSharedPreferences("design", Context.MODE_PRIVATE).getString("design", "");
        return new Gson().fromJson(json, DesignData.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ohc_event_page, container, false);
        Context context = requireContext();
        DesignData design = design(context);
        String json = context.getSharedPreferences("eventList", Context.MODE_PRIVATE).getString(requireArguments().getString("key"), "[]");
        List<EventData> events = new Gson().fromJson(json, new TypeToken<ArrayList<EventData>>() {}.getType());
        TextView empty = v.findViewById(R.id.event_empty);
        if (requireArguments().getInt("blackCount") > 0) {
            events = new ArrayList<>();
            empty.setText("이벤트 참여가 제한된 사용자입니다.");
        }
        empty.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        Button result = v.findViewById(R.id.result_btn);
        result.setVisibility(design != null && "true".equals(design.resultBtnUsed) ? View.VISIBLE : View.GONE);
        result.setOnClickListener(b -> startActivity(new Intent(context, ResultDialog.class)));
        RecyclerView list = v.findViewById(R.id.event_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new EventAdapter(events, design));
        return v;
    }

    class EventAdapter extends RecyclerView.Adapter<EventAdapter.Holder> {
        final List<EventData> events;
        final DesignData design;

        EventAdapter(List<EventData> events, DesignData design) {
            this.events = events;
            this.design = design;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ohc_event_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            EventData e = events.get(position);
            h.title.setText(e.title);
            h.explain.setText(e.explain);
            h.price.setText(e.price);
            h.join.setText(e.btnText);
            if (design != null) {
                h.price.setTextColor(Color.parseColor(design.priceColor));
                h.title.setTextColor(Color.parseColor(design.eventNameColor));
                h.join.setBackgroundColor(Color.parseColor(design.btnColor));
                h.join.setTextColor(Color.parseColor(design.btnTextColor));
            }
            h.join.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(e.linkUrl))));
            h.inquiry.setOnClickListener(v -> startActivity(new Intent(requireContext(), InquiryInsert.class)
                    .putExtra("eventName", e.title).putExtra("eId", e.eId)));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title, explain, price;
            final Button join, inquiry;

            Holder(View v) {
                super(v);
                title = v.findViewById(R.id.event_title);
                explain = v.findViewById(R.id.event_explain);
                price = v.findViewById(R.id.event_price);
                join = v.findViewById(R.id.event_join);
                inquiry = v.findViewById(R.id.event_inquiry);
            }
        }
    }
}
