package kr.evlevan.goodcoin.recommendapp;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.net.URI;

import host.LocalServer;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import host.Member;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The recommended apps of the server stand-in, for a member who has just joined: a tap opens the app's page once for a reward. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppListTest {
    GoodcoinServer server;
    Member me;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAppOpensItsPageAndRewardsOnlyOnce() throws Exception {
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        me = Member.join(server, "apps01", "앱러버", "").signIn();
        Application app = RuntimeEnvironment.getApplication();
        RecommendAppActivity apps = Robolectric.buildActivity(RecommendAppActivity.class,
                new Intent().setClassName(app, "kr.evlevan.goodcoin.recommendapp.RecommendAppActivity")).setup().get();
        GridView grid = apps.findViewById(R.id.gvGridView);
        until(() -> apps.arrayData.size() == 2);
        assertEquals("퍼즐 게임", apps.arrayData.get(0).getTitle());

        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/_goodcoin/site/app_1.html", page.getDataString());
        until(() -> !apps.isShowingProgressDlg());
        me.signIn();
        assertEquals(50, kr.evlevan.goodcoin.data.CommonData.getLoginData().getCurrentExp());

        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        until(() -> "이미 참여한 앱입니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTabListsTheAppsInMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Member.join(server, "apps02", "탭앱", "").signIn();
        RecommendAppFragment tab = new RecommendAppFragment();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> tab.arrayData.size() == 2);
        assertEquals("가계부", tab.arrayData.get(1).getTitle());
    }
}
