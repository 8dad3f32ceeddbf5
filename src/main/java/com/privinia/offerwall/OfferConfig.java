/*
 * Holds the offerwall's shared settings in one lazily created instance and turns them into the
 * launch URL. Privinia fills the app code, user and campaign fields; RdWebActivity sets
 * advertisingId, calls buildUrl and loads the result from url.
 */
package com.privinia.offerwall;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class OfferConfig {
    /**
     * Created on the first getInstance call; every caller shares these mutable fields.
     */
    public static OfferConfig instance;
    public String url = "";
    public String advertisingId = "";
    public String appCode = "";
    public String userId = "";
    public int age = 0;
    public String gender = "";
    public String campaignId = "";

    /** The offerwall's site. The "privinia.server" setting (a system property) points it elsewhere. */
    public static String siteUrl() {
        return System.getProperty("privinia.server", "https://offers.privinia.com");
    }

    public static OfferConfig getInstance() {
        if (instance == null) {
            instance = new OfferConfig();
        }

        return instance;
    }

    public final void buildUrl(RdWebActivity context) {
        String baseUrl = siteUrl();
        // Parameters are appended in call order and each value is encoded by the builder, so an
        // empty value still appears, as in "ac=".
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendQueryParameter("ac", this.appCode).appendQueryParameter("rbv", "1");
        String appVersionName = DeviceHelper.getAppVersionName(context);
        builder.appendQueryParameter("av", appVersionName).appendQueryParameter("dadid", this.advertisingId);

        String androidId = "";

        // A failed lookup or a null falls back to an empty device id, so the did parameter is
        // always present.
        try {
            String secureAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (secureAndroidId == null) {
                secureAndroidId = "";
            }

            androidId = secureAndroidId;
        } catch (Exception e) {
        }

        builder.appendQueryParameter("did", androidId).appendQueryParameter("u", this.userId).appendQueryParameter("db", DeviceHelper.getBrand()).appendQueryParameter("dm", DeviceHelper.getModel()).appendQueryParameter("dc", DeviceHelper.getCarrier(context)).appendQueryParameter("a", String.valueOf(this.age)).appendQueryParameter("g", this.gender).appendQueryParameter("dosv", Build.VERSION.RELEASE);

        // cid is added only for a nonempty campaign, as set by Privinia.open(activity, id).
        if (this.campaignId != null && this.campaignId.length() > 0){
            builder.appendQueryParameter("cid", this.campaignId);

        }
        Uri builtUri = builder.build();
        this.url = builtUri.toString();
    }
}
