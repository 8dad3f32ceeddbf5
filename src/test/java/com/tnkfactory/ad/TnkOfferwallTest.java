package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.tnkfactory.ad.basic.TnkAdListCpsSearch;
import com.tnkfactory.ad.basic.TnkAdListCpsSearchRecent;
import com.tnkfactory.ad.basic.TnkCpsSearchNotExist;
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
import org.robolectric.shadows.ShadowToast;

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

    /** MainActivity's initTnk, readyTnk and showTnkOfferwall: the wall lists curations, sorts, searches and opens an ad. */
    @Test
    public void mainActivityOpensTheOfferwall() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.shop3";
        shadowOf(app.getPackageManager()).installPackage(installed);
        TnkOfferwall offerwall = new TnkOfferwall(app);
        offerwall.setCOPPA(false);
        offerwall.setUserName("m100");
        offerwall.startOfferwallActivity(app);
        TnkOfferwallActivity wall = open(shadowOf(app).getNextStartedActivity());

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

        // Sort by price, lowest first, inside each curation.
        wall.getModel().getFilter().setValue(new TnkRwdFilter(1));
        List<String> sorted = titles(wall);
        assertTrue(sorted.indexOf("무선 이어폰") < sorted.indexOf("블루투스 스피커"));

        wall.search("스피커");
        waitFor(() -> rows(wall).stream().anyMatch(r -> r instanceof TnkAdListCpsSearch));
        assertEquals(List.of("블루투스 스피커"), titles(wall));

        card(wall, "블루투스 스피커").getTnkContext().getEventHandler().onAdItemClick(card(wall, "블루투스 스피커").getAdItem());
        waitFor(() -> shadowOf(wall).peekNextStartedActivity() != null);
        Intent view = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/ad/1003?user=m100", view.getDataString());
    }

    /** AdsFragment's TnkSession calls open the same wall with the given title. */
    @Test
    public void adsFragmentShowsTheAdList() throws Exception {
        TnkSession.setUserName(app, "m200");
        TnkSession.showAdList(app, "TNK 광고 목록");
        TnkOfferwallActivity wall = open(shadowOf(app).getNextStartedActivity());
        assertEquals("TNK 광고 목록", wall.getModel().getTitle());
        assertEquals(9, titles(wall).size());
    }

    /** Without a user name the server refuses, and the wall says so and closes. */
    @Test
    public void noUserNameClosesTheWall() throws Exception {
        TnkSession.setUserName(app, null);
        TnkSession.showAdList(app, "TNK");
        TnkOfferwallActivity wall = open(shadowOf(app).getNextStartedActivity());
        assertTrue(wall.isFinishing());
        assertEquals("user name is not set", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An ad the server closes on click leaves its curation; a search with no result shows the
     * escaped word; my ads list what was opened, and remove takes one out.
     */
    @Test
    public void closedAdsLeaveAndMyAdsCanBeRemoved() throws Exception {
        new TnkOfferwall(app).setUserName("m300");
        new TnkOfferwall(app).startOfferwallActivity(app);
        TnkOfferwallActivity wall = open(shadowOf(app).getNextStartedActivity());
        ITnkOffAdItem first = card(wall, "무선 이어폰");
        first.getTnkContext().getEventHandler().onAdItemClick(first.getAdItem());
        waitFor(() -> !titles(wall).contains("무선 이어폰"));
        assertEquals(8, titles(wall).size());
        // The other two ads of that curation close too, and the curation goes with its header.
        for (String title : List.of("블루투스 스피커", "보조 배터리")) {
            card(wall, title).getTnkContext().getEventHandler().onAdItemClick(card(wall, title).getAdItem());
            waitFor(() -> !titles(wall).contains(title));
        }
        assertEquals(2, rows(wall).stream().filter(r -> r instanceof TnkCurationHeader).count());

        wall.search("<b>없음");
        waitFor(() -> rows(wall).get(2) instanceof TnkCpsSearchNotExist);
        RecyclerView list = wall.findViewById(com.tnkfactory.ad.R.id.com_tnk_off_rv_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView none = list.findViewById(com.tnkfactory.ad.R.id.com_tnk_search_not_exist_tv_title);
        assertTrue(none.getText().toString().startsWith("<b>없음에 대한"));

        wall.showMine();
        waitFor(() -> rows(wall).stream().anyMatch(r -> r instanceof TnkAdListCpsSearchRecent));
        assertEquals(List.of("보조 배터리", "블루투스 스피커", "무선 이어폰"), titles(wall));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View remove = list.findViewById(com.tnkfactory.ad.R.id.com_tnk_off_cps_recent_remove);
        remove.performClick();
        waitFor(() -> titles(wall).size() == 2);
        wall.onBackPressed();
        assertEquals(6, titles(wall).size());

        // A new wall's header lists the opened ads that give points.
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
