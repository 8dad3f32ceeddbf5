package com.cyritra.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    @Before
    public void setUp() {
        host.Device.setUp();
    }

    @Test
    public void urlSchemeQueryIsReadOnce() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("goodcoin://open?fcode=AB12"));
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class, intent).setup().get();
        assertEquals("fcode=AB12", activity.getURLSchemeQuery());
        assertEquals("", activity.getURLSchemeQuery());
    }

    @Test
    public void lifecycleAndBackReachTheNativeSide() {
        ActivityController<DefaultActivity> controller = Robolectric.buildActivity(DefaultActivity.class).setup();
        int before = QtNative.calls().size();
        controller.pause().resume();
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[DefaultActivity.pause(), DefaultActivity.resume(), DefaultActivity.backPressed()]",
                QtNative.calls().subList(before, QtNative.calls().size()).toString());
        assertTrue(controller.get() == QtNative.activity());
    }

    @Test
    public void displayIsDimmedAndRestored() throws Exception {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        activity.setTurnOnDisplay(false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.setTurnOnDisplay(true);
        activity.setStatusBarColor("#336699");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void dimmingTwiceStillRestoresTheFormerBrightness() throws Exception {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        activity.setTurnOnDisplay(false);
        activity.setTurnOnDisplay(false);
        activity.setTurnOnDisplay(true);
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }
}
