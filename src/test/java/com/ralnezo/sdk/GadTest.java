package com.ralnezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.databinding.GadItemAdvertisementBinding;
import com.ralnezo.sdk.server.GadServer;
import com.ralnezo.sdk.ui.GadActivity;
import com.ralnezo.sdk.ui.GadDialogActivity;
import com.ralnezo.sdk.ui.fragment.AdDetailFragment;
import com.ralnezo.sdk.ui.fragment.GadAdListFragment;
import com.ralnezo.sdk.ui.fragment.GadPerformFragment;
import com.ralnezo.sdk.ui.fragment.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Gad's jobs as the app starts them (Gad.init, setUserInfo, showAdList), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GadTest {
    private GadServer server;
    private Application app;
    /** Stands for MainActivity, which passes itself to Gad. */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = GadServer.start(0);
        System.setProperty("gad.host", server.getBase());
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("gad.host");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void initAsTheApp(String media, String gender, int age) throws InterruptedException {
        Gad.init(caller, media, "user-7");
        if (!gender.isEmpty() && age > 0) Gad.setUserInfo(gender, age);
        if (!media.isEmpty()) waitFor(Gad::isValid);
    }

    private <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private GadAdListFragment listOf(GadActivity activity) throws InterruptedException {
        waitFor(() -> findList(activity) != null && findList(activity).adapter != null && findList(activity).binding.progress.getVisibility() == View.GONE);
        return findList(activity);
    }

    private static GadAdListFragment findList(GadActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof GadAdListFragment) return (GadAdListFragment) child;
            }
        }
        return null;
    }

    private static View row(GadAdListFragment list, String title) throws InterruptedException {
        RecyclerView rv = list.binding.adList;
        waitFor(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            GadItemAdvertisementBinding b = androidx.databinding.DataBindingUtil.getBinding(rv.getChildAt(i));
            if (title.equals(b.title.getText().toString())) return b.header;
        }
        return null;
    }

    @Test
    public void listShowsTargetedAdsAndInstallAdOpensStoreThenAsksToLaunch() throws Exception {
        initAsTheApp("media-1", "M", 25);
        Gad.showAdList(caller);
        GadActivity activity = startNext(GadActivity.class);
        GadAdListFragment list = listOf(activity);
        assertEquals(6, list.adapter.getItemCount());
        View row = row(list, "퍼즐 게임 설치하기");
        GadItemAdvertisementBinding b = androidx.databinding.DataBindingUtil.getBinding(row);
        assertEquals("300 포인트", b.point.getText().toString());
        assertEquals("설치형", b.type.getText().toString());

        row.performClick();
        GadDialogActivity dialog = startNext(GadDialogActivity.class);
        AdDetailFragment detail = (AdDetailFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> detail.advertisement != null);
        assertEquals("퍼즐 게임 설치하기", detail.binding.top.title.getText().toString());
        detail.binding.join.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.getBase() + "offer/a1", store.getDataString());
        assertEquals(app.getString(R.string.gad_sdk_reward_confirm), detail.binding.join.getText().toString());
        detail.binding.join.performClick();
        assertEquals(app.getString(R.string.gad_sdk_error_msg_package_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gadOfferIsPerformedInTheSdkAndItsRewardListed() throws Exception {
        initAsTheApp("media-1", "", 0);
        Gad.join(caller, "a4");
        GadDialogActivity dialog = startNext(GadDialogActivity.class);
        waitFor(() -> dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_full) instanceof GadPerformFragment);
        GadPerformFragment perform = (GadPerformFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_full);
        waitFor(() -> perform.script.run("typeof onPageStarted") != null || perform.script.run("1") != null);
        assertEquals(Boolean.FALSE, perform.script.run("shouldOverrideUrlLoading(\"" + server.getBase() + "offer/a4\")"));
        new JsBridge(perform).setValid("true");
        waitFor(() -> perform.binding.shapeComplete.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.gad_sdk_msg_ad_complete), perform.binding.complete.getText().toString());
        assertTrue(Gad.getRepository().getLocalCompleteList().getValue().contains("a4"));
    }
}
