package com.elbelor.sdk.offerwall.innoclick.util;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** The SDK's images (contact_us, contact_us_icon, req_icon, not_found), shipped as assets. */
public final class Drawables {
    private Drawables() {
    }

    /** density 0 means the image's own size; null when the image can't be read. */
    public static Drawable load(Resources res, String name, int density) {
        try (InputStream in = res.getAssets().open("innovalue/" + name + ".png")) {
            BitmapDrawable drawable = new BitmapDrawable(res, in);
            if (density > 0) drawable.setTargetDensity(density);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
