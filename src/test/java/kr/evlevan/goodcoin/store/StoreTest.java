package kr.evlevan.goodcoin.store;

import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import host.LocalServer;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying goods: the detail from the server, the local balance check, the purchase and the buy list. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = new LocalServer();
        server.answer(ok("{}"));
        host.Screens.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void goodsAreBoughtOnlyWithEnoughCash() throws Exception {
        server.answers.put("ktm_goods_view.php", ok("{\"no\":9,\"goods_id\":\"G9\",\"menu_group\":\"cafe\",\"category1\":\"\",\"category2\":\"\",\"affiliate\":\"Cafe\",\"desc\":\"a coffee\","
                + "\"goods_nm\":\"Coffee\",\"goods_img\":\"c.png\",\"sale_price\":3000,\"sale_vat\":0,\"total_price\":3000,"
                + "\"limit_date\":30,\"period_end\":\"\",\"end_date\":\"\"}"));
        Intent intent = new Intent().putExtra("goodsNo", 9).putExtra("goodsName", "Coffee").putExtra("totalPrice", 3000);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        until(() -> "a coffee".equals(((TextView) goods.findViewById(R.id.tvDescription)).getText().toString()));
        assertEquals("9", form(server.bodies.get("ktm_goods_view.php")).get("goods_no"));

        CommonData.getLoginData().setCurrentCash(1000);
        goods.findViewById(R.id.btBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        assertEquals("보유하신 금액이 부족합니다.", ShadowToast.getTextOfLatestToast());

        CommonData.getLoginData().setCurrentCash(5000);
        goods.findViewById(R.id.btBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        until(() -> "구매가 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[ktm_goods_view.php, ktm_goods_buy.php]", server.requests.toString());
        assertEquals(2000, CommonData.getLoginData().getCurrentCash());
        assertEquals(BuyListActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }
}
