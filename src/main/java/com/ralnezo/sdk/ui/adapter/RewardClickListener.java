package com.ralnezo.sdk.ui.adapter;

import android.view.View;

import com.ralnezo.sdk.model.Reward;

public interface RewardClickListener {
    void onItemClick(View view, Reward reward);
}
