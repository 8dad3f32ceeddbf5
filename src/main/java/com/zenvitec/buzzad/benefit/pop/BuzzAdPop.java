package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzlib.logger.BuzzLog;

/** Public pop API: shows pop (its control service) and removes it. Pop state survives restarts. */
public class BuzzAdPop {
    private static final String TAG = "BuzzAdPop";
    static final String PREFS = "buzzad-pop";
    static final String KEY_SHOWN = "pop-shown";

    private final Context context;
    private final PopConfig popConfig;

    public BuzzAdPop(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.popConfig = BuzzAdPopInternal.getComponent().popConfig();
    }

    /** Starts the pop control service. Returns false when no pop config is set. */
    public boolean showPop() {
        if (popConfig == null) {
            BuzzLog.e(TAG, "PopConfig is not set in BuzzBenefitConfig.");
            return false;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
        context.startService(serviceIntent(context, popConfig.getUnitId()));
        return true;
    }

    public void removePop() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, false).apply();
        context.stopService(new Intent(context, DefaultPopControlService.class));
    }

    public boolean isPopShown() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    static Intent serviceIntent(Context context, String unitId) {
        return new Intent(context, DefaultPopControlService.class).putExtra(PopControlService.EXTRA_UNIT_ID, unitId);
    }
}
