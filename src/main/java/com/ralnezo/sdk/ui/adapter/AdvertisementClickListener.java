package com.ralnezo.sdk.ui.adapter;

import android.view.View;

import com.ralnezo.sdk.model.Advertisement;

public interface AdvertisementClickListener {
    void onItemClick(View view, Advertisement advertisement);
}
