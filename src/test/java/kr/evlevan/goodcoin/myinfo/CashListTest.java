package kr.evlevan.goodcoin.myinfo;

import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Map;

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

/** The cash history: the first page, then the next one through the "more" footer. */
@RunWith(RobolectricTestRunner.class)
public class CashListTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = new LocalServer();
        host.Screens.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String page(int no, int page) {
        return ok("{\"lists\":[{\"no\":" + no + ",\"cash\":100,\"comment\":\"ad " + no + "\",\"sign_date\":\"d\"}],"
                + "\"total_count\":2,\"list_count\":1,\"now_page\":" + page + ",\"current_cash\":1200}");
    }

    @Test
    public void theHistoryLoadsPageByPage() throws Exception {
        server.answer(page(20, 1));
        CashListActivity cash = Robolectric.buildActivity(CashListActivity.class).setup().get();
        ListView list = cash.findViewById(R.id.lvListView);
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);

        server.answer(page(19, 2));
        cash.findViewById(R.id.btMore).performClick();
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        Map<String, String> more = form(server.bodies.get("cash_list.php"));
        assertEquals("2", more.get("now_page"));
        assertEquals("20", more.get("first_no"));
        assertEquals(1200, CommonData.getLoginData().getCurrentCash());
    }
}
