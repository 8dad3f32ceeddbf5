package com.zalnomex.ohccharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnomex.ohccharge.server.OhcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OhcChargeTest {
    private OhcServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        host.PlayServices.install("38400000-8cf0-11bd-b23e-10b96e40000d");
        server = new OhcServer();
        server.addEvent("goodcoin", "101", "게임 설치", "CPI", 300, "0", 0, 0, "a");
        server.addEvent("goodcoin", "102", "쇼핑 가입", "CPA", 500, "0", 0, 0, "a");
        server.addEvent("goodcoin", "103", "남성 20대", "CPA", 700, "1", 20, 29, "a");
        server.addEvent("goodcoin", "104", "여성 전용", "CPS", 900, "2", 0, 0, "a");
        server.addEvent("goodcoin", "105", "아이폰 전용", "CPE", 100, "0", 0, 0, "i");
        System.setProperty("ohc.host", server.start());
    }

    @After
    public void tearDown() {
        System.clearProperty("ohc.host");
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** MainActivity's extras for a user of the given age and gender. */
    static OhcChargeActivity open(String age, String gender) throws InterruptedException {
        Intent intent = new Intent().putExtra("mId", "goodcoin").putExtra("etc2", "user7").putExtra("etc3", "")
                .putExtra("age", age).putExtra("gender", gender);
        OhcChargeActivity activity = Robolectric.buildActivity(OhcChargeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager_content);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return activity;
    }

    static RecyclerView page(OhcChargeActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.pager_content).findViewById(R.id.event_list);
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.event_title)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void chargeStationOpensWithTabsAndTheUsersEvents() throws Exception {
        Intent started = host.MainAds.open(host.MainAds.start(), "user7", "M", host.MainAds.bornAged(25), "showOhcOfferwall");
        assertEquals(OhcChargeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("user7", started.getStringExtra("etc2"));
        assertEquals("25", started.getStringExtra("age"));
        assertEquals("M", started.getStringExtra("gender"));
        OhcChargeActivity activity = Robolectric.buildActivity(OhcChargeActivity.class, started).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager_content);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        TabLayout tabs = activity.findViewById(R.id.layout_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("참여", tabs.getTabAt(2).getText());
        assertEquals("OhC충전소", ((TextView) activity.findViewById(R.id.toolbar_txt)).getText());
        // iOS-only and women-only events are filtered out; the 20s men's event stays.
        assertEquals("게임 설치;쇼핑 가입;남성 20대;", titles(page(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.base_progressBar).getVisibility());
        // The advertising id comes from Play services, as on a device.
        android.content.SharedPreferences adInfo = activity.getSharedPreferences("adInfo", 0);
        waitFor(() -> "38400000-8cf0-11bd-b23e-10b96e40000d".equals(adInfo.getString("ADID", null)));
        assertEquals("goodcoin", adInfo.getString("mId", null));
    }

    @Test
    public void ageAndGenderRulesFilterEvents() throws Exception {
        assertEquals("게임 설치;쇼핑 가입;여성 전용;", titles(page(open("30", "female"))));
    }

    /** The stand-in's second tab is typed "CPI,CPE": each install event is listed once. */
    @Test
    public void installTabListsEachInstallEventOnce() throws Exception {
        OhcChargeActivity activity = open("25", "M");
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if ("secondList".equals(f.getArguments().getString("key"))) {
                RecyclerView list = f.getView().findViewById(R.id.event_list);
                waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
                assertEquals("게임 설치;", titles(list));
                return;
            }
        }
        throw new AssertionError("no install tab");
    }

    @Test
    public void joinedEventLeavesTheListAndShowsInTheEarnedList() throws Exception {
        OhcChargeActivity first = open("25", "M");
        RecyclerView list = page(first);
        Button join = list.getChildAt(1).findViewById(R.id.event_join);
        join.performClick();
        Intent view = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The browser follows the event's link on the server.
        new URL(view.getData().toString()).openStream().close();

        assertEquals("게임 설치;남성 20대;", titles(page(open("25", "M"))));

        ResultDialog result = Robolectric.buildActivity(ResultDialog.class).setup().get();
        RecyclerView earned = result.findViewById(R.id.resultrecyclerview);
        waitFor(() -> earned.getAdapter() != null && earned.getChildCount() == 1);
        assertEquals("쇼핑 가입", ((TextView) earned.getChildAt(0).findViewById(R.id.result_title)).getText());
        assertEquals("500P", ((TextView) earned.getChildAt(0).findViewById(R.id.result_price)).getText());
    }

    @Test
    public void blockedUserSeesNoEventsAndNoTabs() throws Exception {
        server.blocked.put("user7", 1);
        OhcChargeActivity activity = open("25", "M");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tab).getVisibility());
        assertEquals(0, page(activity).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager_content).findViewById(R.id.event_empty).getVisibility());
    }

    @Test
    public void inquiryIsSent() throws Exception {
        OhcChargeActivity station = open("25", "M");
        page(station).getChildAt(0).findViewById(R.id.event_inquiry).performClick();
        Intent intent = shadowOf(station).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("eId"));
        InquiryInsert form = Robolectric.buildActivity(InquiryInsert.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.userNameEdit)).setText("홍길동");
        ((EditText) form.findViewById(R.id.emailEdit)).setText("hong@example.com");
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("010-1234-5678");
        ((EditText) form.findViewById(R.id.contentEdit)).setText("적립이 안 됐어요");
        // A device has been up for more than the 10 s that the form waits between sends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        form.findViewById(R.id.insertBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("문의가 완료 되었습니다.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("01012345678", server.inquiryLog.get(0).get("mdn"));
        assertEquals("적립이 안 됐어요", server.inquiryLog.get(0).get("content"));
    }

    @Test
    public void inquiryFormChecksThePhoneNumberFirst() throws Exception {
        Intent intent = new Intent().putExtra("eId", "101").putExtra("eventName", "게임 설치");
        open("25", "M");
        InquiryInsert form = Robolectric.buildActivity(InquiryInsert.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("010-123");
        form.findViewById(R.id.insertBtn).performClick();
        assertEquals("휴대폰번호는 11자리입니다.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(server.inquiryLog.isEmpty());
    }

    @Test
    public void demoHostStartsTheStationAndEmbedsItAsAFragment() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) demo.findViewById(R.id.ohc_mId)).setText("goodcoin");
        demo.findViewById(R.id.sdkstart).performClick();
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertEquals(OhcChargeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("18", intent.getStringExtra("age"));
        demo.findViewById(R.id.sdkstart_webview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = demo.findViewById(R.id.linn2).findViewById(R.id.pager_content);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        RecyclerView list = pager.findViewById(R.id.event_list);
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        // The demo user is an 18-year-old man: the 20s event is out.
        assertEquals("게임 설치;쇼핑 가입;", titles(list));
    }
}
