/*
 * Forwards a row click, through the debounced base's onDebouncedClick hook, to the adapter's
 * itemClickListener with this row's ad item, read at click time.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

public class AdClickListener extends DebouncedClickListener {

    public final AdListAdapter adapter;
    public final AdItem adItem;

    public AdClickListener(AdListAdapter adapter, AdItem adItem) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public void onDebouncedClick(View v) {
        adapter.itemClickListener.onItemClick(adItem);
    }
}
