package kr.evlevan.goodcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.Profile;
import com.kakao.sdk.user.model.User;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import kr.evlevan.goodcoin.common.CommonUtil;

/** MainActivity's jobs, called as the Qt side calls them, with the native callbacks they give. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private int before;

    @Before
    public void setUp() {
        host.Device.setUp();
        ShadowProcess.clearKilledProcesses();
        app = RuntimeEnvironment.getApplication();
        before = QtNative.calls().size();
        UserApiClient.getInstance().signInAs(null);
    }

    private List<String> nativeCalls() {
        List<String> all = QtNative.calls();
        return all.subList(before, all.size());
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : MainActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(target, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void startsAsTheLauncherWithoutPlayServicesShowingGooglesDialogAndNoToken() throws Exception {
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
        MainActivity activity = launch(launcher());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", call(activity, "getFCMToken"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startUpFetchesTheFcmTokenAndChecksForAnEmulator() throws Exception {
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        // An emulator's properties, as checkEmulator's property check reads them.
        org.robolectric.shadows.ShadowSystemProperties.override("ro.kernel.qemu", "1");
        org.robolectric.shadows.ShadowSystemProperties.override("init.svc.qemud", "running");
        org.robolectric.shadows.ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        MainActivity activity = launch(launcher());
        String token = (String) call(activity, "getFCMToken");
        assertFalse(token.isEmpty());
        assertEquals(token, call(launch(launcher()), "getFCMToken"));
        for (long end = System.currentTimeMillis() + 5000; !(Boolean) call(activity, "getIsEmulator")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(true, call(activity, "getIsEmulator"));
    }

    @Test
    public void networkMonitorReportsSwitchesBetweenWifiAndCellularWhileStarted() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wifi).setConnectionInfo(info);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkCapabilities wifiCaps = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifiCaps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, cellular);

        MainActivity activity = launch(launcher());
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        call(activity, "startNetworkMonitor");
        shadowOf(cm).setNetworkCapabilities(network, wifiCaps);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onCapabilitiesChanged(network, wifiCaps);
        }
        shadowOf(cm).setNetworkCapabilities(network, cellular);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onCapabilitiesChanged(network, cellular);
        }
        call(activity, "stopNetworkMonitor");
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        assertEquals("[MainActivity.networkChanged(\"LTE → Wi-Fi (home)\"), MainActivity.networkChanged(\"Wi-Fi (home) → LTE\")]",
                nativeCalls().toString());
    }

    @Test
    public void anInviteLinksReferrerCodeIsKeptForTheJoinScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("goodcoin://open?fcode=AB12"));
        link.setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity activity = controller.get();
        assertEquals("AB12", activity.getReferrerCode());
        // The join screen reads it from the app's settings.
        assertEquals("AB12", CommonUtil.getRegValue(app, "referrer_code", ""));

        // A second link while the app runs comes as a new intent.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("goodcoin://open?fcode=CD34")));
        assertEquals("CD34", activity.getReferrerCode());
    }

    @Test
    public void aPushsPageAndLinkAreReadOnceAndBroadcastMessagesReachTheQtSide() {
        MainActivity activity = launch(launcher().putExtra("MOVE_PAGE", "notice").putExtra("LINK_NO", 7));
        assertEquals("notice", activity.getPushMovePage());
        assertEquals("", activity.getPushMovePage());
        assertEquals(7, activity.getPushLinkNo());
        assertEquals(0, activity.getPushLinkNo());

        app.sendBroadcast(new Intent("kr.evlevan.goodcoin.fcm.DISPLAY_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "{\"title\":\"hi\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[MainActivity.receivedNotification(\"{\"title\":\"hi\"}\")]", nativeCalls().toString());
    }

    @Test
    public void permissionsAreRequestedTogetherAndOneRefusalReportsFalse() {
        MainActivity activity = launch(launcher());
        assertFalse(activity.checkPermissions());
        activity.requestPermissions();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        granted[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals("[MainActivity.permissionRequestResult(true), MainActivity.permissionRequestResult(false)]",
                nativeCalls().toString());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        assertTrue(activity.checkPermissions());
    }

    @Test
    public void kakaoLoginGivesTheAccountAndLogoutAndUnlinkEndIt() {
        MainActivity activity = launch(launcher());
        activity.loginKakaoTalk();
        UserApiClient.getInstance().signInAs(new User(42L, new Account(new Profile("kim", "http://img/k.png"), "kim@mail.test")));
        activity.loginKakaoTalk();
        shadowOf(Looper.getMainLooper()).idle();
        activity.logoutKakaoTalk();
        shadowOf(Looper.getMainLooper()).idle();
        activity.loginKakaoTalk();
        activity.unlinkKakaoTalk();
        shadowOf(Looper.getMainLooper()).idle();
        activity.loginKakaoTalk();
        assertEquals("[MainActivity.loginKakaoTalkFinished(false, \"\", \"\", \"\", \"\"), "
                + "MainActivity.loginKakaoTalkFinished(true, \"42\", \"kim\", \"http://img/k.png\", \"kim@mail.test\"), "
                + "MainActivity.logoutKakaoTalkFinished(true), "
                + "MainActivity.loginKakaoTalkFinished(true, \"42\", \"kim\", \"http://img/k.png\", \"kim@mail.test\"), "
                + "MainActivity.logoutKakaoTalkFinished(true), "
                + "MainActivity.loginKakaoTalkFinished(false, \"\", \"\", \"\", \"\")]", nativeCalls().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEditedImageIsCroppedToTheAskedSize() throws Exception {
        File src = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dst = new File(app.getFilesDir(), "edited/profile.jpg");
        MainActivity activity = launch(launcher());
        call(activity, "editImage", src.getPath(), dst.getPath(), 120, 90);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        assertEquals(String.valueOf(UCrop.getError(shadowOf(cropper).getResultIntent())),
                Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        java.awt.image.BufferedImage edited = javax.imageio.ImageIO.read(dst);
        assertEquals(120, edited.getWidth());
        assertEquals(90, edited.getHeight());
        assertEquals("[MainActivity.imageEdited(\"" + dst.getPath() + "\")]", nativeCalls().toString());
    }

    @Test
    public void restartRelaunchesWithThePageAndExitEndsTheActivity() {
        MainActivity activity = launch(launcher());
        activity.restartApp("notice", 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("notice", relaunch.getStringExtra("MOVE_PAGE"));
        assertEquals(3, relaunch.getIntExtra("LINK_NO", 0));
        assertTrue(activity.isFinishing());

        MainActivity other = launch(launcher());
        other.exitApp(0);
        assertFalse(other.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
