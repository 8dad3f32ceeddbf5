package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzlib.logger.BuzzLog;
import com.zenvitec.dagger.base.qualifier.AppId;

/**
 * Public pop API: shows pop (its control service, which puts the bubble on screen) and removes it.
 * Pop state survives restarts. Showing pop also readies its remote config once the session is, and
 * refreshes the custom preview message campaign.
 */
public class BuzzAdPop {
    private static final String TAG = "BuzzAdPop";
    static final String PREFS = "buzzad-pop";
    static final String KEY_SHOWN = "pop-shown";
    private static BuzzAdPopSessionReadyReceiver sessionReadyReceiver;

    private final Context context;
    @AppId
    String appId;
    PopConfig popConfig;
    FeedHandler feedHandler;
    DataStore dataStore;
    CustomPreviewMessageUseCase customPreviewMessageUseCase;
    TutorialUseCase tutorialUseCase;
    BuzzAdPopOptInManager buzzAdPopOptInManager;
    PopEventTracker popEventTracker;

    public BuzzAdPop(@NonNull Context context) {
        this.context = context.getApplicationContext();
        BuzzAdPopInternal.getComponent().inject(this);
    }

    /** Starts the pop control service. Returns false when no pop config is set. */
    public boolean showPop() {
        return showPop(null);
    }

    /** As showPop(), with the content to open at once (the request's uri and entry point), if any. */
    public boolean showPop(Intent openContent) {
        if (popConfig == null) {
            BuzzLog.e(TAG, "PopConfig is not set in BuzzBenefitConfig.");
            return false;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
        registerSessionReadyReceiver();
        customPreviewMessageUseCase.resetFrequencyCappingCountIfNeeded();
        customPreviewMessageUseCase.updateConfig();
        Intent intent = serviceIntent(context, popConfig.getUnitId());
        if (openContent != null) {
            intent.putExtras(openContent).setData(openContent.getData()).putExtra(PopControlService.EXTRA_OPEN_FEED, true);
        }
        context.startService(intent);
        return true;
    }

    public void removePop() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, false).apply();
        context.stopService(new Intent(context, DefaultPopControlService.class));
    }

    public boolean isPopShown() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    private void registerSessionReadyReceiver() {
        synchronized (BuzzAdPop.class) {
            if (sessionReadyReceiver == null) {
                // The signed-in user as the session-ready broadcast sees it: a ready session is heard at once.
                UserProfileInternal user = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
                UserProfile profile = user instanceof UserProfile ? (UserProfile) user
                        : new UserProfile.Builder().userId(user == null ? null : user.getUserId()).sessionKey(user == null ? null : user.getSessionKey()).build();
                sessionReadyReceiver = new BuzzAdPopSessionReadyReceiver(context, popConfig.getUnitId(), profile);
                sessionReadyReceiver.register();
            }
        }
    }

    static Intent serviceIntent(Context context, String unitId) {
        return new Intent(context, DefaultPopControlService.class).putExtra(PopControlService.EXTRA_UNIT_ID, unitId);
    }
}
