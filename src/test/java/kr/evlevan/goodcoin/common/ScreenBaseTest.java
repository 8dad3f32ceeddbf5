package kr.evlevan.goodcoin.common;

import static host.Screens.dialog;
import static host.Screens.envelope;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import host.LocalServer;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** What every screen does with the server's codes 911 (the service stops) and 912 (restart), and with a failed request. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        ShadowProcess.clearKilledProcesses();
        server = new LocalServer();
        server.answer(ok("{}"));
        host.Screens.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home tab in MainActivity as the launcher starts it; the tab asks for the member's card. */
    static MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commitNow();
        return main;
    }

    @Test
    public void code911EndsTheApp912RestartsItAndAFailedRequestIsTold() throws Exception {
        server.answers.put("home_info.php", envelope(911, "점검 중", "{}"));
        MainActivity main = home();
        until(() -> dialog().contains("점검 중"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        assertTrue(main.isFinishing());

        server.answers.put("home_info.php", envelope(912, "", "{}"));
        home();
        until(() -> dialog().contains("앱을 재시작합니다."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent launch = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        server.answers.clear();
        server.status = 500;
        home();
        until(() -> "데이터를 가져오지 못했습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
