package kr.evlevan.goodcoin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;
import java.util.ArrayList;

import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AdsActionResultData;
import kr.evlevan.goodcoin.data.HomeInfoData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.MessageData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

import host.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new member's requests, made through HttpManager and read by MyResponseParser, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberJourneyTest {
    private GoodcoinServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class Answer extends AsyncHttpResponseHandler {
        volatile String content;

        @Override
        public void onSuccess(String content) {
            this.content = content;
        }

        @Override
        public void onFailure(Throwable error, String content) {
            this.content = "failed: " + error;
        }
    }

    private static String await(Answer answer) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 45000; answer.content == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.content;
    }

    private static int code(String content) {
        ResponseHeader header = new ResponseHeader();
        MyResponseParser.parseResult(content, header);
        return header.getCode();
    }

    private LoginData join(String id, String nickname) throws Exception {
        Answer cert = new Answer();
        HttpManager.callCertCode(true, id, "01012345678", "dev-1", "Robolectric", "gaid", true, false, cert);
        assertEquals(200, code(await(cert)));
        String code = server.sentCode("01012345678");
        Answer check = new Answer();
        HttpManager.checkCertCode(true, id, code, "01012345678", "dev-1", "Robolectric", "gaid", true, false, check);
        assertEquals(200, code(await(check)));
        Answer join = new Answer();
        HttpManager.memberJoin(id, "pw-" + id, nickname, id + "@mail.test", "01012345678", "a1", "dev-1", "Robolectric", "gaid",
                true, false, code, "", "basic", join);
        assertEquals(200, code(await(join)));

        Answer wrong = new Answer();
        HttpManager.loginProcess(id, "wrong", "01012345678", "a1", "dev-1", "Robolectric", "gaid", true, false, false, "1.0", wrong);
        ResponseHeader header = new ResponseHeader();
        assertFalse(MyResponseParser.parseLoginData(await(wrong), header, new LoginData()));
        assertEquals(401, header.getCode());

        Answer login = new Answer();
        HttpManager.loginProcess(id, "pw-" + id, "01012345678", "a1", "dev-1", "Robolectric", "gaid", true, false, false, "1.0", login);
        LoginData member = new LoginData();
        assertTrue(MyResponseParser.parseLoginData(await(login), new ResponseHeader(), member));
        return member;
    }

    @Test
    public void aNewMemberJoinsEarnsSpendsPostsAndSendsAMessage() throws Exception {
        LoginData me = join("journey01", "여행자");
        LoginData friend = join("journey02", "친구");
        int start = me.getCurrentCash();

        Answer earn = new Answer();
        HttpManager.adsActionInput(me.getMbNo(), 4, "move", "", "", earn);
        AdsActionResultData reward = new AdsActionResultData();
        assertTrue(MyResponseParser.parseAdsActionResultData(await(earn), new ResponseHeader(), reward));
        assertTrue(reward.isReward());
        Answer visit = new Answer();
        HttpManager.adsActionInput(me.getMbNo(), 1, "move", "", "", visit);
        await(visit);
        Answer install = new Answer();
        HttpManager.adsActionInput(me.getMbNo(), 1, "install", "", "", install);
        assertTrue(MyResponseParser.parseAdsActionResultData(await(install), new ResponseHeader(), reward));
        assertTrue(reward.isReward());

        Answer home = new Answer();
        HttpManager.homeInfo(me.getMbNo(), home);
        HomeInfoData info = new HomeInfoData();
        assertTrue(MyResponseParser.parseHomeInfoData(await(home), new ResponseHeader(), info));
        int earned = info.getCurrentCash();
        assertTrue(earned > start);

        Answer tooDear = new Answer();
        HttpManager.goodsBuy(me.getMbNo(), 1, tooDear);
        assertEquals(402, code(await(tooDear)));
        Answer buy = new Answer();
        HttpManager.goodsBuy(me.getMbNo(), 2, buy);
        assertEquals(200, code(await(buy)));
        Answer after = new Answer();
        HttpManager.homeInfo(me.getMbNo(), after);
        assertTrue(MyResponseParser.parseHomeInfoData(await(after), new ResponseHeader(), info));
        assertTrue(info.getCurrentCash() < earned);

        Answer post = new Answer();
        HttpManager.writeCommunity(me.getMbNo(), true, false, 0, "CT01", "첫 글", "안녕하세요", "", "", post);
        assertEquals(200, code(await(post)));

        Answer send = new Answer();
        HttpManager.writeMessage(me.getMbNo(), "친구", "반가워요", "", send);
        assertEquals(200, code(await(send)));
        Answer inbox = new Answer();
        HttpManager.messageList(friend.getMbNo(), true, 0, 10, 1, inbox);
        ArrayList<MessageData> notes = new ArrayList<>();
        assertTrue(MyResponseParser.parseMessageList(await(inbox), new ResponseDatas(), notes));
        assertEquals("반가워요", notes.get(0).getComment());
        assertEquals("여행자", notes.get(0).getNickname());
    }
}
