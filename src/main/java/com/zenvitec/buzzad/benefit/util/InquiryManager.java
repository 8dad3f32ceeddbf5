package com.zenvitec.buzzad.benefit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

/** Opens the inquiry (support) page for the app and user in the browser. */
public final class InquiryManager {
    private InquiryManager() {
    }

    public static void showInquiryPage(Context context) {
        showInquiryPage(context, null);
    }

    public static void showInquiryPage(Context context, String unitId) {
        Uri.Builder uri = Uri.parse(ServerUrlSettings.get(ServerDomain.API, "inquiry").getUrl()).buildUpon();
        BuzzAdBenefitBase base = BuzzAdBenefitBase.getInstance();
        if (base != null) {
            uri.appendQueryParameter("app_id", base.getCore().getAppId());
            UserProfileInternal profile = base.getCore().getUserProfile();
            if (profile != null && profile.getUserId() != null) {
                uri.appendQueryParameter("user_id", profile.getUserId());
            }
        }
        if (unitId != null) {
            uri.appendQueryParameter("unit_id", unitId);
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
