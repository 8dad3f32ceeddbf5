package com.ralnezo.sdk.ui.adapter;

import android.view.View;

import com.ralnezo.sdk.model.Mission;

public interface MissionClickListener {
    void onItemClick(View view, Mission mission);
}
