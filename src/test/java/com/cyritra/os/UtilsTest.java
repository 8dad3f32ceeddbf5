package com.cyritra.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The device and file helpers that the Qt side calls through JNI. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private DefaultActivity activity;

    @Before
    public void setUp() {
        host.Device.setUp();
        activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
    }

    @Test
    public void phoneNumberTakesTheLocalForm() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
        assertEquals("01012345678", Utils.getPhoneNumber());
    }

    @Test
    public void emulatorIsToldByItsPackages() {
        assertFalse(Utils.checkEmulator());
        PackageInfo bluestacks = new PackageInfo();
        bluestacks.packageName = "com.bluestacks";
        shadowOf(activity.getPackageManager()).installPackage(bluestacks);
        assertTrue(Utils.checkEmulator());
        assertTrue(Utils.findPackage("com.bluestacks"));
    }

    @Test
    public void filesAreSharedThroughTheFileProvider() throws Exception {
        String dir = Utils.getTempDirectoryPath("img");
        assertTrue(new File(dir).isDirectory());
        String path = dir + "/shot.png";
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        assertTrue(Utils.saveBitmapToFile(path, bitmap));
        assertEquals(4, Utils.decodeBitmapFile(path, true).getWidth());

        assertEquals("content://kr.evlevan.goodcoin.provider/cache/img/shot.png", Utils.uriFromFilePath(activity, path).toString());
        assertTrue(Utils.shareFile(path));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }

    @Test
    public void clipboardAndToast() {
        Utils.insertToClipboard("ABC-123");
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", cb.getPrimaryClip().getItemAt(0).getText().toString());
        Utils.showToastMessage("saved", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
