package com.zenvitec.buzzad.benefit.pop.application;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopControlService;

/** Shows pop and has its bubble open the content for the requested uri. */
public class ShowPopUseCase {
    private final Context context;
    @Nullable
    private final PopConfig popConfig;

    ShowPopUseCase(Context context, @Nullable PopConfig popConfig) {
        this.context = context;
        this.popConfig = popConfig;
    }

    public void showPopAndOpenFeed(ShowPopParam param) {
        if (popConfig == null) {
            return;
        }
        Intent openContent = new Intent().setData(param.uri).putExtra(PopControlService.EXTRA_ENTRY_POINT, param.entryPoint);
        new BuzzAdPop(context).showPop(openContent);
    }
}
