package com.zenvitec.buzzad.benefit.pop.application;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;

/** Shows pop and opens its content screen for the requested uri. */
public class ShowPopUseCase {
    private final Context context;
    @Nullable
    private final PopConfig popConfig;

    ShowPopUseCase(Context context, @Nullable PopConfig popConfig) {
        this.context = context;
        this.popConfig = popConfig;
    }

    public void showPopAndOpenFeed(ShowPopParam param) {
        if (popConfig == null || !new BuzzAdPop(context).showPop()) {
            return;
        }
        Intent intent = new Intent(context, PopContentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PopContentActivity.EXTRA_UNIT_ID, popConfig.getUnitId())
                .putExtra(PopContentActivity.EXTRA_ENTRY_POINT, param.entryPoint)
                .setData(param.uri);
        context.startActivity(intent);
    }
}
