/*
 * Handles the broadcast sent from the pop service notification. It injects its tracker and creates
 * a new session id. If the action matches and the intent carries a non-empty unit id, it shows the
 * pop and opens the feed with a notification entry point. A notification-click event with the same
 * session id is logged for every broadcast.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopParam;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class PopNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_SHOW_POP_AND_OPEN_FEED = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED";
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.EXTRA_UNIT_ID";

    @Inject
    PopEventTracker popEventTracker;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come before trackNotificationClick, which uses popEventTracker.
        BuzzAdPopInternal.getComponent().inject(this);
        // One random id is shared by the entry point and the tracking event, so the click and the
        // pop session can be matched.
        ParcelUuid sessionId = new ParcelUuid(UUID.randomUUID());

        if (ACTION_SHOW_POP_AND_OPEN_FEED.equals(intent.getAction())) {
            String unitId = intent.getStringExtra(EXTRA_UNIT_ID);
            EntryPoint entryPoint = new EntryPoint(EntryPoint.Type.POP_SERVICE_NOTI, null, sessionId);

            if (hasUnitId(unitId)) {
                // The unit id only gates this call; the param gets the intent's data URI, not the
                // unit id.
                showPop(new ShowPopParam(intent.getData(), entryPoint, null));
            }
        }

        // Runs even when the action differs or the unit id is missing.
        trackNotificationClick(sessionId);
    }

    private boolean hasUnitId(String unitId) {
        // Null and empty strings both count as no unit id.
        return unitId != null && !unitId.isEmpty();
    }

    private void showPop(@NonNull ShowPopParam showPopParam) {
        BuzzAdPopInternal.getComponent().showPopUseCase().showPopAndOpenFeed(showPopParam);
    }

    private void trackNotificationClick(@NonNull ParcelUuid parcelUuid) {
        Map<String, String> params = new HashMap<>();
        params.put(PopEventTracker.EventAttributeKey.POP_SESSION_ID.toString(), parcelUuid.toString());

        popEventTracker.trackEvent(PopEventTracker.EventType.POP_SERVICE_NOTI_CLICK, PopEventTracker.EventName.NOTIFICATION, params);
    }
}
