package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tnkfactory.ad.basic.TnkAdListCpsNew;
import com.tnkfactory.ad.basic.TnkCurationHeader;
import com.tnkfactory.ad.basic.TnkEmbedAdList;
import com.tnkfactory.ad.basic.TnkEmbedNewList;
import com.tnkfactory.ad.off.TnkDirection;
import com.tnkfactory.ad.rwd.TnkCore;
import com.tnkfactory.ad.style.ITnkOffAdItem;
import com.tnkfactory.server.TnkServer;
import com.xwray.groupie.Item;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Tnk offerwall as MainActivity and AdsFragment open it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TnkOfferwallTest {
    private TnkServer server;
    private FragmentActivity app;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = new TnkServer(0).start();
        System.setProperty("tnk.server", "http://localhost:" + server.port());
        app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TnkCore.INSTANCE.getOffRepository().getRemovedIds().clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("tnk.server");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private TnkOfferwallActivity open(Intent intent) throws InterruptedException {
        TnkOfferwallActivity wall = Robolectric.buildActivity(TnkOfferwallActivity.class, intent).setup().get();
        waitFor(() -> wall.isFinishing() || wall.getAdapter().getItemCount() > 3);
        return wall;
    }

    private static List<Item<?>> rows(TnkOfferwallActivity wall) {
        List<Item<?>> out = new ArrayList<>();
        for (int i = 0; i < wall.getAdapter().getItemCount(); i++) out.add(wall.getAdapter().getItem(i));
        return out;
    }

    private static List<String> titles(TnkOfferwallActivity wall) {
        List<String> out = new ArrayList<>();
        for (Item<?> row : rows(wall)) if (row instanceof ITnkOffAdItem) out.add(((ITnkOffAdItem) row).getAdItem().getTitle());
        return out;
    }

    private static ITnkOffAdItem card(TnkOfferwallActivity wall, String title) {
        for (Item<?> row : rows(wall)) if (row instanceof ITnkOffAdItem && ((ITnkOffAdItem) row).getAdItem().getTitle().equals(title)) return (ITnkOffAdItem) row;
        throw new AssertionError(title);
    }

    /** MainActivity's initTnk, readyTnk and showTnkOfferwall: the wall lists the user's curations and strips. */
    @Test
    public void mainActivityOpensTheOfferwall() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.shop3";
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent started = host.MainAds.open(host.MainAds.start(), "m100", "M", "2000-01-01", "showTnkOfferwall");
        assertEquals("m100", TnkCore.INSTANCE.getUserName());
        TnkOfferwallActivity wall = open(started);

        long curations = rows(wall).stream().filter(r -> r instanceof TnkCurationHeader).count();
        assertEquals(3, curations);
        assertEquals(9, titles(wall).size());
        RecyclerView list = wall.findViewById(com.tnkfactory.ad.R.id.com_tnk_off_rv_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView title = list.findViewById(com.tnkfactory.ad.R.id.com_tnk_header_title);
        assertEquals("TNK 광고", title.getText().toString());

        // The popular strip holds five ads, the one whose app is installed first.
        ViewGroup strips = list.findViewById(com.tnkfactory.ad.R.id.com_tnk_off_strips);
        TnkEmbedAdList popular = (TnkEmbedAdList) strips.getChildAt(0);
        assertEquals(5, popular.getAdapter().getItemCount());
        assertEquals(1003L, ((ITnkOffAdItem) popular.getAdapter().getItem(0)).getAdItem().getAppId());
        assertEquals(5, ((TnkEmbedNewList) strips.getChildAt(1)).getAdapter().getItemCount());
    }

    /** A new wall's header lists the opened ads that give points. */
    @Test
    public void headerListsTheOpenedAdsThatGivePoints() throws Exception {
        new TnkOfferwall(app).setUserName("m300");
        new TnkOfferwall(app).startOfferwallActivity(app);
        TnkOfferwallActivity wall = open(shadowOf(app).getNextStartedActivity());
        for (String title : List.of("무선 이어폰", "블루투스 스피커")) {
            card(wall, title).getTnkContext().getEventHandler().onAdItemClick(card(wall, title).getAdItem());
            waitFor(() -> !titles(wall).contains(title));
        }
        TnkOfferwallActivity again = open(new Intent(app, TnkOfferwallActivity.class));
        RecyclerView againList = again.findViewById(com.tnkfactory.ad.R.id.com_tnk_off_rv_list);
        waitFor(() -> againList.findViewById(com.tnkfactory.ad.R.id.com_tnk_header_join) != null
            && againList.findViewById(com.tnkfactory.ad.R.id.com_tnk_header_join).getVisibility() == View.VISIBLE);
        TextView joins = againList.findViewById(com.tnkfactory.ad.R.id.com_tnk_header_join);
        assertEquals("무선 이어폰 +99P\n블루투스 스피커 +318P", joins.getText().toString());
    }

    /** Cards alternate columns by position and keep only one column bit; BOTTOM adds to it. */
    @Test
    public void cardColumnsFollowPosition() {
        TnkAdListCpsNew card = new TnkAdListCpsNew();
        card.setPosition(0);
        card.setPosition(1);
        assertEquals(TnkDirection.RIGHT, card.getDirection());
        card.setPosition(2);
        card.setDirection(TnkDirection.BOTTOM);
        assertEquals(TnkDirection.LEFT | TnkDirection.BOTTOM, card.getDirection());
        assertFalse((card.getDirection() & TnkDirection.RIGHT) != 0);
    }
}
