package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.server.GoodcoinServer;

/**
 * Test scaffolding for the goodcoin server stand-in: a member who joins through HttpManager as the
 * sign-up screens do, then signs in as LoginActivity leaves CommonData (with the stand-in started
 * where HttpManager looks for it); one request's answer; and a raw form post to the stand-in's API.
 */
public final class Member {
    public final String id, pw;

    private Member(String id) {
        this.id = id;
        pw = "pw-" + id;
    }

    /** Sends one request through HttpManager and waits for the answer's text ("failed: ..." on a failure). */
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

    /** The result code of an answer. */
    public static int code(String content) {
        ResponseHeader header = new ResponseHeader();
        MyResponseParser.parseResult(content, header);
        return header.getCode();
    }

    /** A basic member with a certified phone, optionally naming a recommender. */
    public static Member join(GoodcoinServer server, String id, String nickname, String recommender) throws Exception {
        Member m = new Member(id);
        String mobile = "010" + Math.abs(id.hashCode() % 100000000);
        assertEquals(200, code(call(h -> HttpManager.callCertCode(true, id, mobile, "dev-" + id, "Robolectric", "gaid", true, false, h))));
        String cert = server.sentCode(mobile);
        assertEquals(200, code(call(h -> HttpManager.checkCertCode(true, id, cert, mobile, "dev-" + id, "Robolectric", "gaid", true, false, h))));
        assertEquals(200, code(call(h -> HttpManager.memberJoin(id, m.pw, nickname, id + "@mail.test", mobile, "a1", "dev-" + id,
                "Robolectric", "gaid", true, false, cert, recommender, "basic", h))));
        return m;
    }

    /** Starts the server stand-in where HttpManager looks for it, joins a new member there and signs them in. */
    public static GoodcoinServer startAndJoin(String id) throws Exception {
        GoodcoinServer server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        join(server, id, "nick" + id, "").signIn();
        return server;
    }

    /** A sponsor who supports the member of that nickname, verified by screenshot. */
    public static Member sponsor(String id, String targetNickname) throws Exception {
        Member m = new Member(id);
        assertEquals(200, code(call(h -> HttpManager.sponsorJoin(id, m.pw, id + "@mail.test", targetNickname, true, "01099990000", "a1",
                "dev-" + id, "Robolectric", "gaid", true, false, "screenshot", "", "", h))));
        return m;
    }

    private String loginAnswer() throws InterruptedException {
        return call(h -> HttpManager.loginProcess(id, pw, "01012345678", "a1", "dev-" + id, "Robolectric", "gaid", true, false, false, "1.0", h));
    }

    /** The member's login answer, read into a new LoginData; the app's CommonData is left as it is. */
    public LoginData login() throws Exception {
        String login = loginAnswer();
        LoginData data = new LoginData();
        assertTrue(login, MyResponseParser.parseLoginData(login, new ResponseHeader(), data));
        return data;
    }

    /** Signs in as LoginActivity does on success, in a fresh app (the login answer leaves a sponsor's target to the profile). */
    public Member signIn() throws Exception {
        CommonData.getLoginData().setTargetNickname("");
        String login = loginAnswer();
        assertTrue(login, MyResponseParser.parseLoginData(login, new ResponseHeader(), CommonData.getLoginData()));
        CommonData.setLoginComplete(true);
        CommonData.setUserId(id);
        CommonData.setUserPw(pw);
        return this;
    }

    /** The whole answer of a form post (name, value, ...) to the stand-in's API, e.g. "home_info.php". */
    public static String post(GoodcoinServer server, String api, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/_goodcoin/api/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
