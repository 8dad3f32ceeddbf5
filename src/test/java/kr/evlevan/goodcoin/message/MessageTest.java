package kr.evlevan.goodcoin.message;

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

/** The message box: received notes load for the member, and the sent tab asks for the sent ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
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

    @Test
    public void receivedAndSentNotesLoadForTheMember() throws Exception {
        server.answers.put("note_list.php", ok("{\"lists\":[{\"no\":7,\"comment\":\"hi\",\"nickname\":\"kim\",\"sign_date\":\"d\"}],"
                + "\"total_count\":1,\"list_count\":1,\"now_page\":1}"));
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
        until(() -> {
            ListView list = box.findViewById(R.id.lvListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
        });
        Map<String, String> received = form(server.bodies.get("note_list.php"));
        assertEquals("receive", received.get("category"));
        assertEquals(String.valueOf(CommonData.getLoginData().getMbNo()), received.get("mb_no"));

        box.findViewById(R.id.btSended).performClick();
        until(() -> "send".equals(formOrNull()));
    }

    private String formOrNull() {
        try {
            return form(server.bodies.get("note_list.php")).get("category");
        } catch (Exception e) {
            return null;
        }
    }
}
