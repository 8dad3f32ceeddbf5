package kr.evlevan.goodcoin.community;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import host.LocalServer;
import host.Member;
import kr.evlevan.goodcoin.server.GoodcoinServer;

import org.json.JSONObject;

/**
 * Test scaffolding: the goodcoin server stand-in on the port HttpManager is pointed at, with its
 * seed's limits set, members joined (host.Member), posts written over its HTTP API, and the app
 * signed in as one of those members.
 */
final class StandIn {
    final GoodcoinServer server;
    private final Map<String, Member> members = new HashMap<>();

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
        return Member.post(server, api, kv);
    }

    /** The body of an answer that must succeed. */
    JSONObject ok(String api, String... kv) throws Exception {
        JSONObject result = new JSONObject(new JSONObject(call(api, kv)).getString("result"));
        JSONObject header = new JSONObject(result.getString("header"));
        assertEquals(api + ": " + header.getString("message"), 200, header.getInt("code"));
        return new JSONObject(result.getString("body"));
    }

    /** A new member, as the join screens make one; their member number. */
    int join(String id, String nickname) throws Exception {
        Member member = Member.join(server, id, nickname, "");
        members.put(id, member);
        return member.login().getMbNo();
    }

    /** Signs the member in as the login screen does: CommonData holds the login answer. */
    void logIn(String id) throws Exception {
        members.get(id).signIn();
    }

    /** A post written through the API; its number. */
    int write(int mbNo, String category, String subject) throws Exception {
        return ok("community_input.php", "mb_no", String.valueOf(mbNo), "proc_mode", "add", "category", category,
                "subject", subject, "comment", subject + " 본문", "video_url", "", "images", "").getInt("cmty_no");
    }
}
