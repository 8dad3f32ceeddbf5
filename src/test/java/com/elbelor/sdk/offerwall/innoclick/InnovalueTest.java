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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;
import android.widget.EditText;

import com.elbelor.sdk.offerwall.innoclick.ui.InnovalueContactActivity;
import com.elbelor.sdk.offerwall.innoclick.ui.InnovalueContactUSActivity;
import com.elbelor.sdk.offerwall.innoclick.ui.webview.InnovalueWebViewActivity;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;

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
        for (long end = System.currentTimeMillis() + 45000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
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
        // two ads plus the footer: both type-0 ads, whose apps are not installed, are left out
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.travel", shadowOf(app).getNextStartedActivity().getDataString());

        // the footer: "contact us" shows the contact picture, "request ad" the contact form
        click(offerwall.get(), Strings.get(Strings.CONTACT_US, "en"));
        InnovalueContactUSActivity contactUs = startNext(InnovalueContactUSActivity.class).get();
        assertNotNull(views(contactUs.getWindow().getDecorView(), android.widget.ImageView.class).get(0).getDrawable());
        click(offerwall.get(), Strings.get(Strings.REQUEST_AD, "en"));
        InnovalueContactActivity form = startNext(InnovalueContactActivity.class).get();
        List<TextView> prompts = new ArrayList<>();
        waitFor(() -> {
            prompts.clear();
            for (TextView t : views(form.getWindow().getDecorView(), TextView.class)) {
                if (t.getText().toString().equals(Strings.get(Strings.SPINNER_PROMPT, "en"))) prompts.add(t);
            }
            return prompts.size() == 2 && prompts.get(0).hasOnClickListeners();
        });
        prompts.get(0).performClick();
        ((ListView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0)).performItemClick(null, 1, 1);
        prompts.get(1).performClick();
        ((ListView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0)).performItemClick(null, 0, 0);
        List<EditText> inputs = views(form.getWindow().getDecorView(), EditText.class);
        inputs.get(0).setText("Kim");
        inputs.get(1).setText("not-an-email");
        inputs.get(2).setText("010-1234-5678");
        inputs.get(3).setText("Please add more travel ads.");
        click(form, Strings.get(Strings.SUBMIT, "en"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Strings.get(Strings.EMAIL_HEADER, "en")));
        inputs.get(1).setText("kim@example.com");
        click(form, Strings.get(Strings.SUBMIT, "en"));
        waitFor(form::isFinishing);
        assertEquals(Strings.get(Strings.CONTACT_SENT, "en"), ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity activity, String text) {
        for (TextView t : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (t.getText().toString().equals(text)) {
                View target = t;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void webOfferwallLoadsItsPageWithTheIdsOnlyWhenTheyAreComplete() throws Exception {
        InnovalueSDK.getInstance().startInnovalueWebView(app);
        ActivityController<InnovalueWebViewActivity> web = startNext(InnovalueWebViewActivity.class);
        agreeOnPermissionScreen();
        web.pause().resume();
        WebView page = views(web.get().getWindow().getDecorView(), WebView.class).get(0);
        String url = ((ShadowWebView) shadowOf(page)).getLastLoadedUrl();
        assertTrue(url.endsWith("?KEY=pid-1&UID=user-1&DID=" + InnovalueSDK.getInstance().getConf().getUser().getDeviceID()
                + "&ADID=" + InnovalueSDK.getInstance().getConf().getUser().getAdID()));

        // the offerwall closes when an id is missing, e.g. after clearUserData
        InnovalueSDK.getInstance().clearUserData();
        InnovalueSDK.getInstance().startInnovalueActivity(app);
        ActivityController<InnovalueSDKActivity> offerwall = startNext(InnovalueSDKActivity.class);
        shadowOf(app).getNextStartedActivity();
        offerwall.pause().resume();
        assertTrue(offerwall.get().isFinishing());
        assertEquals(Strings.getMessage(Strings.MSG_USER_DATA_NULL, "en"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdIdSentIsTheOneThatPlayServicesGive() throws Exception {
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        InnovalueSDK.getInstance().startInnovalueWebView(app);
        ActivityController<InnovalueWebViewActivity> web = startNext(InnovalueWebViewActivity.class);
        agreeOnPermissionScreen();
        web.pause().resume();
        WebView page = views(web.get().getWindow().getDecorView(), WebView.class).get(0);
        String url = ((ShadowWebView) shadowOf(page)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&ADID=38400000-8cf0-11bd-b23e-10b96e40000d"));
    }

    @Test
    public void pointCallsThenTheEmbeddedListAndThePointsScreen() throws Exception {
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

        // the ids are complete now, so the embedded list loads too
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView embedded = views(InnovalueSDK.getInstance().createOfferwallListView(host), ListView.class).get(0);
        InnovalueSDK.getInstance().refreshOfferwallListView(host);
        waitFor(() -> embedded.getAdapter() != null);
        assertEquals(3, embedded.getAdapter().getCount());

        Intent intent = new Intent(app, InnovaluePointActivity.class).putExtra("mUser", InnovalueSDK.getInstance().getConf());
        InnovaluePointActivity points = Robolectric.buildActivity(InnovaluePointActivity.class, intent).setup().get();
        ListView list = views(points.getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theEmbeddedListShowsItsAdsOnceConsentCompletesTheIds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView embedded = views(InnovalueSDK.getInstance().createOfferwallListView(host), ListView.class).get(0);
        // a refresh before consent finds the ids incomplete and shows only the no-user-data text
        InnovalueSDK.getInstance().refreshOfferwallListView(host);
        assertEquals(View.GONE, embedded.getVisibility());
        agreeOnPermissionScreen();
        InnovalueSDK.getInstance().refreshOfferwallListView(host);
        waitFor(() -> embedded.getAdapter() != null);
        assertEquals(View.VISIBLE, embedded.getVisibility());
    }

    @Test
    public void theTryButtonOfAnAdForAnInstalledAppOpensThatApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.budget";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
        InnovalueSDK.getInstance().startInnovalueActivity(app);
        ActivityController<InnovalueSDKActivity> offerwall = startNext(InnovalueSDKActivity.class);
        agreeOnPermissionScreen();
        offerwall.pause().resume();
        ListView list = views(offerwall.get().getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the two install ads, the ad of type 0 for the installed budget app, and the footer
        assertEquals(4, list.getAdapter().getCount());
        views(list.getAdapter().getView(2, null, list), Button.class).get(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.example.budget", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
