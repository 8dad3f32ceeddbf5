package kr.evlevan.goodcoin.community;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import host.LocalServer;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.json.JSONObject;

/**
 * Test scaffolding: the goodcoin server stand-in on the port HttpManager is pointed at, members
 * joined and posts written over its HTTP API, and the app signed in as one of those members.
 */
final class StandIn {
    final GoodcoinServer server;

    /** The stand-in with its seed, letting a member write dailyMax posts a day. */
    StandIn(int dailyMax) throws Exception {
        this(dailyMax, 300);
    }

    /** The same, where one more image slot costs openMoney cash. */
    StandIn(int dailyMax, int openMoney) throws Exception {
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Paths.get("stubs/kr/evlevan/goodcoin/server/seed.txt"))
                .replace("community_daily_max\t5\n", "community_daily_max\t" + dailyMax + "\n")
                .replace("community_open_money\t300\n", "community_open_money\t" + openMoney + "\n"));
        System.setProperty("goodcoin.seed", seed.toString());
        try {
            server = GoodcoinServer.start(URI.create(LocalServer.URL).getPort());
        } finally {
            System.clearProperty("goodcoin.seed");
            Files.delete(seed);
        }
    }

    void stop() {
        server.stop();
    }

    /** The whole answer of a form post to the API. */
    String call(String api, String... kv) throws Exception {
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
        try (var in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The body of an answer that must succeed. */
    JSONObject ok(String api, String... kv) throws Exception {
        JSONObject result = new JSONObject(new JSONObject(call(api, kv)).getString("result"));
        JSONObject header = new JSONObject(result.getString("header"));
        assertEquals(api + ": " + header.getString("message"), 200, header.getInt("code"));
        return new JSONObject(result.getString("body"));
    }

    private static final String[] DEVICE = {"mobile", "01012345678", "device_id", "dev-1", "device_name", "Robolectric",
            "google_ad_id", "gaid", "is_usim", "Y", "is_routing", "N", "android_id", "a1"};

    private static String[] device(String... more) {
        String[] all = new String[DEVICE.length + more.length];
        System.arraycopy(DEVICE, 0, all, 0, DEVICE.length);
        System.arraycopy(more, 0, all, DEVICE.length, more.length);
        return all;
    }

    /** A new member, as the join screens make one; their member number. */
    int join(String id, String nickname) throws Exception {
        ok("call_cert_code.php", device("category", "join", "user_id", id));
        String code = server.sentCode("01012345678");
        ok("chk_cert_code.php", device("category", "join", "user_id", id, "cert_code", code));
        ok("member_join.php", device("user_id", id, "user_pw", "pw-" + id, "nickname", nickname, "email", id + "@mail.test",
                "recomm_type", "basic", "cert_code", code, "recommender", ""));
        return new JSONObject(new JSONObject(new JSONObject(logIn(id, false)).getString("result")).getString("body")).getInt("mb_no");
    }

    /** Signs the member in as the login screen does: CommonData holds the login answer. */
    String logIn(String id, boolean intoApp) throws Exception {
        String answer = call("login_process.php", device("user_id", id, "user_pw", "pw-" + id, "is_emul", "N", "app_version", "1.0"));
        if (intoApp) {
            CommonData.setLoginComplete(true);
            MyResponseParser.parseLoginData(answer, new ResponseHeader(), CommonData.getLoginData());
        }
        return answer;
    }

    /** A post written through the API; its number. */
    int write(int mbNo, String category, String subject) throws Exception {
        return ok("community_input.php", "mb_no", String.valueOf(mbNo), "proc_mode", "add", "category", category,
                "subject", subject, "comment", subject + " 본문", "video_url", "", "images", "").getInt("cmty_no");
    }
}
