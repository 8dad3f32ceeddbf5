package com.elbelor.sdk.offerwall.innoclick.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelor.sdk.offerwall.innoclick.data.AdItem;
import com.elbelor.sdk.offerwall.innoclick.data.AdList;
import com.elbelor.sdk.offerwall.innoclick.listener.AdItemListener;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;

/** Rows of the ad list: title, content, point, and a try button. */
public class AdListAdapter extends BaseAdapter {
    private final Context context;
    private AdList adList;
    private final AdItemListener listener;
    private final String localeCode;
    private final boolean portrait;

    public AdListAdapter(Context context, AdList adList, AdItemListener listener, String localeCode, boolean portrait) {
        this.context = context;
        this.adList = adList;
        this.listener = listener;
        this.localeCode = localeCode;
        this.portrait = portrait;
    }

    public void setAdList(AdList adList) {
        this.adList = adList;
    }

    @Override
    public int getCount() {
        return adList.getAds().size();
    }

    @Override
    public Object getItem(int position) {
        return adList.getAd(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AdItem ad = adList.getAd(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, portrait ? 24 : 12, 24, portrait ? 24 : 12);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(0xFF000000);
        texts.addView(title);
        TextView content = new TextView(context);
        content.setText(ad.getContent());
        content.setTextColor(0xFF555555);
        texts.addView(content);
        row.addView(texts);
        Button tryButton = new Button(context);
        tryButton.setText(ad.getPoint() + "P " + Strings.get(Strings.TRY, localeCode));
        tryButton.setFocusable(false);
        tryButton.setOnClickListener(v -> listener.onTryClick(position, ad.getPackageName()));
        row.addView(tryButton);
        return row;
    }
}
