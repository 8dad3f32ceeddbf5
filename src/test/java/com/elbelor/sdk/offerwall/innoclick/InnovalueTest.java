package com.elbelor.sdk.offerwall.innoclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelor.sdk.offerwall.innoclick.listener.InnovalueListener;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovaluePermissionActivity;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovaluePointActivity;
import com.elbelor.sdk.server.InnovalueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Innovalue's screens started by their intents, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InnovalueTest {
    private InnovalueServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = InnovalueServer.start(0);
        System.setProperty("innovalue.host", server.getBase());
        app = RuntimeEnvironment.getApplication();
        InnovalueSDK.getInstance().clearInstance();
        InnovalueSDK.getInstance().setUserName("pid-1", "user-1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("innovalue.host");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The consent and the ids, as a new user gives them on the permission screen. */
    private void agreeOnPermissionScreen() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.com", "com.google"));
        InnovaluePermissionActivity permission = startNext(InnovaluePermissionActivity.class).get();
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(permission::isFinishing);
    }

    @Test
    public void offerwallLoadsAfterConsentAndATryOpensTheStore() throws Exception {
        InnovalueSDK.getInstance().startInnovalueActivity(app);
        ActivityController<InnovalueSDKActivity> offerwall = startNext(InnovalueSDKActivity.class);
        agreeOnPermissionScreen();
        assertEquals(40, InnovalueSDK.getInstance().getConf().getUser().getAccountID().length());
        offerwall.pause().resume();
        ListView list = views(offerwall.get().getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // three ads plus the footer; the type-0 ad of an app that is not installed is left out
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.travel", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void pointCallsReachThePointsScreen() throws Exception {
        InnovalueSDK.getInstance().getConf().getUser().setAccountID("");
        String[] result = new String[1];
        InnovalueSDK.getInstance().joinComplete(app, new InnovalueListener() {
            @Override
            public void onSuccess(int point) {
                result[0] = "+" + point;
            }

            @Override
            public void onFail(String message) {
                result[0] = message;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("+50", result[0]);
        result[0] = null;
        InnovalueSDK.getInstance().joinComplete(app, new InnovalueListener() {
            @Override
            public void onSuccess(int point) {
                result[0] = "+" + point;
            }

            @Override
            public void onFail(String message) {
                result[0] = message;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("already completed", result[0]);

        Intent intent = new Intent(app, InnovaluePointActivity.class).putExtra("mUser", InnovalueSDK.getInstance().getConf());
        InnovaluePointActivity points = Robolectric.buildActivity(InnovaluePointActivity.class, intent).setup().get();
        ListView list = views(points.getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }
}
