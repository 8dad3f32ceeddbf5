package kr.evlevan.goodcoin.store;

import static host.Screens.until;
import static host.Member.call;
import static host.Member.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;

import host.LocalServer;
import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.GoodsData;
import host.Member;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift-card store for a member who has just joined the server stand-in: a category, an item, buying it, and the coupon bought. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    GoodcoinServer server;
    Member me;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        me = Member.join(server, "shop01", "쇼핑", "").signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The member earns 350 more cash with two ads, as the ads tab would report them. */
    static void earnWithAds() throws Exception {
        int mbNo = CommonData.getLoginData().getMbNo();
        for (String[] step : new String[][] {{"1", "move"}, {"1", "install"}, {"4", "move"}})
            assertEquals(200, code(call(h -> HttpManager.adsActionInput(mbNo, Integer.parseInt(step[0]), step[1], "", "", h))));
    }

    /** Opens a category from the store, then the first item of its list. */
    static GoodsDetailActivity firstItemOf(int category) {
        StoreActivity store = open(StoreActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), "kr.evlevan.goodcoin.store.StoreActivity"));
        store.findViewById(category).performClick();
        GoodsListActivity goods = open(GoodsListActivity.class, shadowOf(store).getNextStartedActivity());
        ListView list = goods.findViewById(R.id.lvListView);
        try {
            until(() -> rows(list) > 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        list.performItemClick(null, 0, 0);
        return open(GoodsDetailActivity.class, shadowOf(goods).getNextStartedActivity());
    }

    @Test
    public void anItemShowsItsDetailAndIsBoughtOnceTheCashIsThere() throws Exception {
        GoodsDetailActivity milk = firstItemOf(R.id.ibMG02);
        until(() -> text(milk, R.id.tvDescription).startsWith("전국"));
        assertEquals("바나나우유", text(milk, R.id.tvName));
        milk.findViewById(R.id.btBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        assertEquals("보유하신 금액이 부족합니다.", ShadowToast.getTextOfLatestToast());

        earnWithAds();
        me.signIn();
        milk.findViewById(R.id.btBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        until(() -> "구매가 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, CommonData.getLoginData().getCurrentCash());
        assertEquals(BuyListActivity.class.getName(), shadowOf(milk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoreTabOpensThePopularGoodsMostBoughtFirst() throws Exception {
        earnWithAds();
        assertEquals(200, code(call(h -> HttpManager.goodsBuy(CommonData.getLoginData().getMbNo(), 2, h))));
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StoreFragment()).commitNow();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.ibEG01).performClick();
        GoodsListActivity popular = open(GoodsListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = popular.findViewById(R.id.lvListView);
        until(() -> rows(list) == 4);
        assertEquals("바나나우유", ((GoodsData) list.getAdapter().getItem(0)).getGoodsNm());
    }

    @Test
    public void theBuyListOpensTheCouponWithItsBarcode() throws Exception {
        earnWithAds();
        assertEquals(200, code(call(h -> HttpManager.goodsBuy(CommonData.getLoginData().getMbNo(), 2, h))));
        BuyListActivity bought = open(BuyListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), "kr.evlevan.goodcoin.store.BuyListActivity"));
        ListView list = bought.findViewById(R.id.lvListView);
        until(() -> rows(list) == 1);
        assertTrue(host.Screens.texts(list).contains("바나나우유"));
        list.performItemClick(null, 0, 0);
        BuyDetailActivity coupon = open(BuyDetailActivity.class, shadowOf(bought).getNextStartedActivity());
        until(() -> text(coupon, R.id.tvDescription).startsWith("전국"));
        assertEquals("바나나우유", text(coupon, R.id.tvTitle));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.tvEnable).getVisibility());
        assertTrue(text(coupon, R.id.tvDate).matches("\\d{4}-.* 부터  \\d{4}-.* 까지"));
    }
}
