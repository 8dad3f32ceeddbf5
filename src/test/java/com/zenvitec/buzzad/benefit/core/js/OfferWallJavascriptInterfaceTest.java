package com.zenvitec.buzzad.benefit.core.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offerwall page's "BuzzAd" interface: is an app installed, start it, open a link in the page. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallJavascriptInterfaceTest {
    @Test
    public void checksLaunchesAndOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        OfferWallJavascriptInterface bridge = new OfferWallJavascriptInterface(webView);
        String self = activity.getPackageName();
        assertEquals("BuzzAd", bridge.getInterfaceName());

        assertTrue(bridge.checkInstall(self));
        assertFalse(bridge.checkInstall("com.example.not.installed"));
        assertFalse(bridge.checkInstall(null));

        assertTrue(bridge.launchPackage(self));
        Intent launched = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(self, launched.getComponent().getPackageName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
        assertFalse(bridge.launchPackage("com.example.not.installed"));
        assertFalse(bridge.launchPackage(null));

        bridge.openLink(null);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        bridge.openLink("https://offerwall.example/detail?id=3");
        assertEquals("https://offerwall.example/detail?id=3", shadowOf(webView).getLastLoadedUrl());
    }
}
