package kr.evlevan.goodcoin.community;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The community lists against the server stand-in: the tab in MainActivity's host with its category pages, and one writer's list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityListsTest {
    StandIn standIn;
    int me, neighbour;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        standIn = new StandIn(30);
        neighbour = standIn.join("writer02", "이웃");
        me = standIn.join("writer01", "나");
        for (int i = 1; i <= 22; i++) standIn.write(neighbour, i <= 2 ? "CT03" : "CT04", "글 " + i);
        standIn.write(me, "CT03", "내 글");
        standIn.logIn("writer01");
        CommunityPageFragment.isMyArticle = false;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger drags the list by dy pixels (down when positive) and lets go. */
    static void pull(PullToRefreshListView view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 5 : Math.max(view.getHeight() - 5, -dy);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static PullToRefreshListView list(CommunityFragment tab) {
        return (PullToRefreshListView) tab.mPageAdapter.getCurrentFragment().getView().findViewById(R.id.lvListView);
    }

    static String subject(ListView rows, int position) {
        return ((kr.evlevan.goodcoin.data.CommunityData) rows.getItemAtPosition(position)).getSubject();
    }

    /** The item of an open ray menu that shows this text. */
    static View menuItem(View menu, String text) {
        if (menu instanceof TextView && text.equals(((TextView) menu).getText().toString())) return (View) menu.getParent();
        if (menu instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) menu).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) menu).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    CommunityFragment openTab(MainActivity main) throws Exception {
        main.setTab(MainActivity.MainTabType.Tab_Community);
        shadowOf(Looper.getMainLooper()).idle();
        CommunityFragment tab = (CommunityFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        until(() -> tab.mPageAdapter.getCurrentFragment() != null && list(tab).getRefreshableView().getCount() > 0);
        return tab;
    }

    MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void theTabPagesThePostsAndReloadsThemOnAPull() throws Exception {
        MainActivity main = main();
        CommunityFragment tab = openTab(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(11, tabs.getChildCount());
        assertEquals("최신글", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        PullToRefreshListView list = list(tab);
        ListView rows = list.getRefreshableView();
        assertEquals("the first page", 20, rows.getCount());
        assertEquals("내 글", subject(rows, 0));

        frame();
        rows.setSelection(19);
        frame();
        pull(list, -200);
        until(() -> rows.getCount() == 23);
        assertEquals("글 1", subject(rows, 22));
        assertFalse(list.isRefreshing());
        frame();
        rows.setSelection(22);
        frame();
        pull(list, -200);
        assertFalse("all 23 shown: no next page", list.isRefreshing());

        rows.setSelection(0);
        frame();
        standIn.write(neighbour, "CT04", "새 글");
        pull(list, 200);
        assertTrue(list.isRefreshing());
        until(() -> !list.isRefreshing());
        assertEquals(20, rows.getCount());
        assertEquals("새 글", subject(rows, 0));

        ShadowActivity shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) { }
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((kr.evlevan.goodcoin.data.CommunityData) rows.getItemAtPosition(0)).getNo(), detail.getIntExtra("cmtyNo", 0));
    }

    @Test
    public void aCategoryTabAndTheMenusShowWhatTheyName() throws Exception {
        MainActivity main = main();
        CommunityFragment tab = openTab(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        until(() -> tab.mPager.getCurrentItem() == 2 && list(tab).getRefreshableView().getCount() == 3);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("수다하기", ((TextView) tabs.getChildAt(2)).getText().toString());

        View mine = main.findViewById(R.id.rayMyMenu), all = main.findViewById(R.id.rayAllMenu);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        menuItem(mine, "내 글").performClick();
        until(() -> list(tab).getRefreshableView().getCount() == 1);
        assertEquals("내 글", subject(list(tab).getRefreshableView(), 0));
        assertEquals(View.GONE, mine.getVisibility());
        assertEquals(View.VISIBLE, all.getVisibility());
        menuItem(all, "전체 글").performClick();
        until(() -> list(tab).getRefreshableView().getCount() == 3);

        ShadowActivity shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) { }
        menuItem(mine, "글쓰기").performClick();
        assertEquals(CommunityWriteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWritersListShowsTheirPostsAndReloadsAfterTheDetailChangedOne() throws Exception {
        int post = standIn.write(neighbour, "CT03", "이웃의 새 글");
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, new Intent().putExtra("cmtyNo", post)).setup().get();
        until(() -> "이웃".equals(((TextView) detail.findViewById(R.id.tvNickname)).getText().toString()));
        detail.findViewById(R.id.btWriterMore).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();

        CommunityWriterListActivity writer = Robolectric.buildActivity(CommunityWriterListActivity.class, more).setup().get();
        assertEquals("이웃님의 글", ((TextView) writer.findViewById(R.id.tvTitle)).getText().toString());
        CommunityFragment tab = (CommunityFragment) writer.mContent;
        until(() -> tab.mPageAdapter.getCurrentFragment() != null && list(tab).getRefreshableView().getCount() == 20);
        assertEquals(View.GONE, writer.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, writer.findViewById(R.id.rayMyMenu).getVisibility());
        ListView rows = list(tab).getRefreshableView();
        assertEquals("이웃의 새 글", subject(rows, 0));

        rows.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(1014, opened.requestCode);
        assertEquals(post, opened.intent.getIntExtra("cmtyNo", 0));
        assertFalse("no writer's list from the writer's list", opened.intent.getBooleanExtra("isWriterMore", true));
        standIn.ok("community_delete.php", "mb_no", String.valueOf(neighbour), "cmty_no", String.valueOf(post));
        shadowOf(writer).receiveResult(opened.intent, Activity.RESULT_OK, null);
        until(() -> list(tab).getRefreshableView().getCount() == 20 && subject(list(tab).getRefreshableView(), 0).equals("글 22"));
    }
}
