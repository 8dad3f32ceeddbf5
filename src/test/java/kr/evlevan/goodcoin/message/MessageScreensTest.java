package kr.evlevan.goodcoin.message;

import static host.Screens.until;
import static host.Member.call;
import static host.Member.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URI;
import java.util.ArrayList;

import host.LocalServer;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.MessageData;
import kr.evlevan.goodcoin.data.ResponseDatas;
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

/** Notes between two members who have just joined the server stand-in: writing, reading and the receive settings. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    GoodcoinServer server;
    Member kim, lee;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        kim = Member.join(server, "note01", "김쪽지", "");
        lee = Member.join(server, "note02", "이쪽지", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MessageActivity open(String nickname) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "kr.evlevan.goodcoin.message.MessageActivity");
        if (nickname != null) intent.putExtra("nickname", nickname);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /** The write tab's send button (the tab bar has a button of the same id). */
    static void send(MessageActivity box) {
        box.getSupportFragmentManager().findFragmentByTag("MessageWriteFragment").getView().findViewById(R.id.btWrite).performClick();
    }

    /** The view of the tab's fragment while it is shown, else null. */
    static View shown(MessageActivity box, String tag) {
        Fragment fragment = box.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isVisible() ? null : fragment.getView();
    }

    static ListView list(MessageActivity box) {
        return box.findViewById(R.id.lvListView);
    }

    static int rows(MessageActivity box) {
        ListView list = list(box);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void aNoteNeedsItsTextThenGoesToTheSentTab() throws Exception {
        kim.signIn();
        MessageActivity box = open("이쪽지");
        assertEquals("이쪽지", ((TextView) box.findViewById(R.id.etTargetNickName)).getText().toString());
        send(box);
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());

        ((EditText) box.findViewById(R.id.etComment)).setText("안녕하세요");
        send(box);
        until(() -> box.findViewById(R.id.btSended).isSelected() && rows(box) == 1);

        lee.signIn();
        ArrayList<MessageData> inbox = new ArrayList<>();
        assertTrue(MyResponseParser.parseMessageList(call(h -> HttpManager.messageList(CommonData.getLoginData().getMbNo(), true, 0, 10, 1, h)),
                new ResponseDatas(), inbox));
        assertEquals("안녕하세요", inbox.get(0).getComment());
    }

    @Test
    public void aReceivedNoteOpensAndCanBeAnswered() throws Exception {
        kim.signIn();
        assertEquals(200, code(call(h -> HttpManager.writeMessage(CommonData.getLoginData().getMbNo(), "이쪽지", "점심 드셨어요?", "", h))));
        lee.signIn();
        MessageActivity box = open(null);
        until(() -> rows(box) == 1);
        list(box).performItemClick(null, 0, 0);
        // The received list's rows have views of the same ids: the detail's are read in its own view.
        until(() -> shown(box, "MessageDetailFragment") != null
                && "점심 드셨어요?".equals(((TextView) shown(box, "MessageDetailFragment").findViewById(R.id.tvComment)).getText().toString()));
        assertEquals("보낸사람: 김쪽지", ((TextView) shown(box, "MessageDetailFragment").findViewById(R.id.tvNickName)).getText().toString());

        box.findViewById(R.id.btReply).performClick();
        until(() -> box.findViewById(R.id.etTargetNickName) != null);
        assertEquals("김쪽지", ((TextView) box.findViewById(R.id.etTargetNickName)).getText().toString());
    }

    @Test
    public void turningReceivingOffStopsNotes() throws Exception {
        lee.signIn();
        MessageActivity box = open(null);
        until(() -> rows(box) == 0);
        box.findViewById(R.id.ibSetupMessage).performClick();
        Dialog setup = ShadowDialog.getLatestDialog();
        CheckBox receive = setup.findViewById(R.id.cbReceiveMessage);
        assertTrue(receive.isChecked());
        receive.setChecked(false);
        setup.findViewById(R.id.dialog_frame_ok_button).performClick();
        until(() -> !box.isRecevieMessage);

        kim.signIn();
        assertEquals(403, code(call(h -> HttpManager.writeMessage(CommonData.getLoginData().getMbNo(), "이쪽지", "hi", "", h))));
        lee.signIn();
        MessageActivity again = open(null);
        until(() -> !again.isRecevieMessage);
    }
}
