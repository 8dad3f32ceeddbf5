package kr.evlevan.goodcoin.cs;

import static host.Screens.form;
import static host.Screens.ok;
import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** An inquiry to customer service. */
@RunWith(RobolectricTestRunner.class)
public class InquireTest {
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
    public void anInquiryNeedsATextAndIsSent() throws Exception {
        InquireActivity inquire = Robolectric.buildActivity(InquireActivity.class).setup().get();
        inquire.findViewById(R.id.btInquire).performClick();
        assertEquals("문의 내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        ((EditText) inquire.findViewById(R.id.etMemo)).setText("where is my cash?");
        inquire.findViewById(R.id.btInquire).performClick();
        until(inquire::isFinishing);
        assertEquals("[inquire_cs.php]", server.requests.toString());
        assertEquals("where is my cash?", form(server.bodies.get("inquire_cs.php")).get("memo"));
        assertEquals("77", form(server.bodies.get("inquire_cs.php")).get("mb_no"));
        assertEquals(Activity.RESULT_OK, shadowOf(inquire).getResultCode());
    }
}
