package kr.evlevan.goodcoin.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpResponseHandler;

import host.Screens;

import java.util.function.Consumer;

import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.server.GoodcoinServer;

/** Test helper: a member who joins the server stand-in through HttpManager, then signs in as LoginActivity leaves CommonData. */
public final class NewMember {
    public final String id, pw;

    private NewMember(String id) {
        this.id = id;
        pw = "pw-" + id;
    }

    /** Sends one request through HttpManager and waits for the answer's text. */
    public static String call(Consumer<AsyncHttpResponseHandler> request) throws InterruptedException {
        String[] content = new String[1];
        request.accept(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String text) {
                content[0] = text;
            }

            @Override
            public void onFailure(Throwable error, String text) {
                content[0] = "failed: " + error;
            }
        });
        Screens.until(() -> content[0] != null);
        return content[0];
    }

    public static int code(String content) {
        ResponseHeader header = new ResponseHeader();
        MyResponseParser.parseResult(content, header);
        return header.getCode();
    }

    /** A basic member with a certified phone, optionally naming a recommender. */
    public static NewMember join(GoodcoinServer server, String id, String nickname, String recommender) throws Exception {
        NewMember m = new NewMember(id);
        String mobile = "010" + Math.abs(id.hashCode() % 100000000);
        assertEquals(200, code(call(h -> HttpManager.callCertCode(true, id, mobile, "dev-" + id, "Robolectric", "gaid", true, false, h))));
        String cert = server.sentCode(mobile);
        assertEquals(200, code(call(h -> HttpManager.checkCertCode(true, id, cert, mobile, "dev-" + id, "Robolectric", "gaid", true, false, h))));
        assertEquals(200, code(call(h -> HttpManager.memberJoin(id, m.pw, nickname, id + "@mail.test", mobile, "a1", "dev-" + id,
                "Robolectric", "gaid", true, false, cert, recommender, "basic", h))));
        return m;
    }

    /** A sponsor who supports the member of that nickname, verified by screenshot. */
    public static NewMember sponsor(String id, String targetNickname) throws Exception {
        NewMember m = new NewMember(id);
        assertEquals(200, code(call(h -> HttpManager.sponsorJoin(id, m.pw, id + "@mail.test", targetNickname, true, "01099990000", "a1",
                "dev-" + id, "Robolectric", "gaid", true, false, "screenshot", "", "", h))));
        return m;
    }

    /** Signs in as LoginActivity does on success, in a fresh app (the login answer leaves a sponsor's target to the profile). */
    public NewMember signIn() throws Exception {
        CommonData.getLoginData().setTargetNickname("");
        String login = call(h -> HttpManager.loginProcess(id, pw, "01012345678", "a1", "dev-" + id, "Robolectric", "gaid", true, false, false, "1.0", h));
        assertTrue(login, MyResponseParser.parseLoginData(login, new ResponseHeader(), CommonData.getLoginData()));
        CommonData.setLoginComplete(true);
        CommonData.setUserId(id);
        CommonData.setUserPw(pw);
        return this;
    }
}
