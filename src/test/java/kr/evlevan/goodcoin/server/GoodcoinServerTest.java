package kr.evlevan.goodcoin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Drives the server stand-in over HTTP with HttpManager's form posts and reads the answers as MyResponseParser does. */
public class GoodcoinServerTest {
	private GoodcoinServer server;

	@Before
	public void setUp() throws Exception {
		server = GoodcoinServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The envelope as MyResponseParser unwraps it: result, then header and body read as strings. */
	private static class Answer {
		int code;
		String message;
		JSONObject body;
	}

	private Answer post(String api, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			form.append(i > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return send(api, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Answer send(String api, String type, byte[] data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/_goodcoin/api/" + api).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream os = c.getOutputStream()) { os.write(data); }
		JSONObject result = new JSONObject(new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getString("result"));
		JSONObject header = new JSONObject(result.getString("header"));
		Answer a = new Answer();
		a.code = header.getInt("code");
		a.message = header.getString("message");
		a.body = new JSONObject(result.getString("body"));
		return a;
	}

	private static byte[] read(InputStream in) throws Exception {
		try (in) { return in.readAllBytes(); }
	}

	private JSONObject ok(String api, String... kv) throws Exception {
		Answer a = post(api, kv);
		assertEquals(api + ": " + a.message, 200, a.code);
		return a.body;
	}

	private void fails(int code, String api, String... kv) throws Exception {
		Answer a = post(api, kv);
		assertEquals(api, code, a.code);
		assertTrue(api, !a.message.isEmpty());
	}

	private static final String[] DEVICE = {"mobile", "01012345678", "device_id", "dev-1", "device_name", "Robolectric", "google_ad_id", "gaid", "is_usim", "Y", "is_routing", "N"};

	private static String[] with(String[] base, String... more) {
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	/** JoinMemberNormalActivity's order: chk_id, chk_nickname, call_cert_code, chk_cert_code, member_join, login_process. */
	private JSONObject join(String id, String nickname, String recommender) throws Exception {
		ok("chk_id.php", "user_id", id);
		ok("chk_nickname.php", "nickname", nickname);
		ok("call_cert_code.php", with(DEVICE, "category", "join", "user_id", id));
		String code = server.sentCode("01012345678");
		JSONObject cert = ok("chk_cert_code.php", with(DEVICE, "category", "join", "user_id", id, "cert_code", code));
		assertEquals("Y", cert.getString("is_cert"));
		ok("member_join.php", with(DEVICE, "user_id", id, "user_pw", "pw-" + id, "nickname", nickname, "email", id + "@mail.test",
				"android_id", "a1", "recomm_type", "basic", "cert_code", code, "recommender", recommender));
		return ok("login_process.php", with(DEVICE, "user_id", id, "user_pw", "pw-" + id, "android_id", "a1", "is_emul", "N",
				"os_version", "15", "app_version", "1.0", "news_agency", "", "country_code", "kr"));
	}

	@Test
	public void newMemberJoinsLogsInEarnsAndSpendsCash() throws Exception {
		JSONObject info = ok("get_initial_info.php", "mobile", "01012345678", "device_id", "dev-1", "device_name", "Robolectric");
		assertEquals(1.0, info.getDouble("version"), 0);
		JSONObject login = join("newbie01", "새내기", "");
		String mb = String.valueOf(login.getInt("mb_no"));
		assertEquals("N", login.getString("is_added"));
		assertEquals(100, login.getInt("current_cash"));

		ok("member_append.php", "mb_no", mb, "profile_img", "", "gender", "F", "birth_day", "1990-01-02", "marriage", "N", "job", "JB01",
				"sido", "서울특별시", "gugun", "마포구");
		JSONObject profile = ok("my_profile.php", "mb_no", mb);
		assertEquals("서울특별시/마포구", profile.getString("area"));
		assertEquals(100, profile.getInt("current_exp"));

		// A site visit (CPA) pays on "move"; an install ad (CPI) pays on "install" after "move", once.
		assertEquals("Y", ok("gad_action_input.php", "ads_no", "4", "mb_no", mb, "client_state", "move", "cpr_memo", "").getString("is_reward"));
		assertEquals("N", ok("gad_action_input.php", "ads_no", "1", "mb_no", mb, "client_state", "move").getString("is_reward"));
		assertEquals("Y", ok("gad_action_input.php", "ads_no", "1", "mb_no", mb, "client_state", "install").getString("is_reward"));
		fails(409, "gad_action_input.php", "ads_no", "1", "mb_no", mb, "client_state", "install");
		JSONArray ads = new JSONArray(ok("gad_list.php", "mb_no", mb).getString("lists"));
		assertEquals("install", ads.getJSONObject(0).getString("client_state"));
		assertEquals("Y", ads.getJSONObject(0).getString("is_blind"));
		assertEquals("N", ads.getJSONObject(1).getString("is_blind"));

		JSONObject home = ok("home_info.php", "mb_no", mb);
		assertEquals(450, home.getInt("current_cash"));
		assertEquals(120, home.getInt("current_exp"));

		// Spending: too little cash is refused, an affordable gift card is bought with a PIN and a local barcode.
		fails(402, "ktm_goods_buy.php", "mb_no", mb, "goods_no", "1");
		ok("ktm_goods_buy.php", "mb_no", mb, "goods_no", "2");
		JSONArray bought = new JSONArray(ok("ktm_buy_list.php", "mb_no", mb, "list_count", "20", "now_page", "1").getString("lists"));
		assertEquals(1, bought.length());
		JSONObject buy = ok("ktm_buy_view.php", "mb_no", mb, "buy_no", String.valueOf(bought.getJSONObject(0).getInt("no")));
		assertEquals(12, buy.getString("pin_no").length());
		assertTrue(buy.getString("barcode_url").startsWith(server.baseUrl()));
		assertEquals(200, ((HttpURLConnection) new URL(buy.getString("barcode_url")).openConnection()).getResponseCode());

		JSONObject cash = ok("cash_list.php", "mb_no", mb, "list_count", "2", "now_page", "1");
		assertEquals(10, cash.getInt("current_cash"));
		assertEquals(4, cash.getInt("total_count"));
		JSONArray rows = new JSONArray(cash.getString("lists"));
		assertEquals(-440, rows.getJSONObject(0).getInt("cash"));
		// "More" with first_no keeps the pages where they were after a new row arrives.
		int firstNo = rows.getJSONObject(0).getInt("no");
		ok("gad_action_input.php", "ads_no", "5", "mb_no", mb, "client_state", "move");
		JSONArray page2 = new JSONArray(ok("cash_list.php", "mb_no", mb, "first_no", String.valueOf(firstNo), "list_count", "2", "now_page", "2").getString("lists"));
		assertEquals(2, page2.length());
		assertEquals(100, page2.getJSONObject(1).getInt("cash"));

		// Exchange: below the minimum or without the fee covered is refused, and so is a wrong password.
		fails(401, "cash_exchange.php", "mb_no", mb, "user_pw", "nope", "cash", "3000", "bank_code", "BK01", "account_number", "1", "account_holder", "홍", "image_1", "", "image_2", "");
		fails(400, "cash_exchange.php", "mb_no", mb, "user_pw", "pw-newbie01", "cash", "1000", "bank_code", "BK01", "account_number", "1", "account_holder", "홍", "image_1", "", "image_2", "");
		fails(402, "cash_exchange.php", "mb_no", mb, "user_pw", "pw-newbie01", "cash", "3000", "bank_code", "BK01", "account_number", "1", "account_holder", "홍", "image_1", "", "image_2", "");

		// The challenge needs 1,000 EXP; below that it is closed with a reason and an entry is refused.
		JSONObject round = ok("goodcoin_info.php", "mb_no", mb);
		assertEquals("N", round.getString("state"));
		assertTrue(!round.getString("block_msg").isEmpty());
		fails(402, "goodcoin_apply.php", "mb_no", mb, "xth", String.valueOf(round.getInt("xth")), "exp", "1000", "reward_type", "grade");
	}

	@Test
	public void membersPostCommentLikeAndMessage() throws Exception {
		String a = String.valueOf(join("writer01", "글쓴이", "").getInt("mb_no"));
		JSONObject loginB = join("reader01", "읽는이", "글쓴이");
		String b = String.valueOf(loginB.getInt("mb_no"));
		// The recommender nickname pays both sides and shows in the recommender's list.
		assertEquals(300, loginB.getInt("current_cash"));
		JSONArray recomm = new JSONArray(ok("recommender_list.php", "mb_no", a, "list_count", "20", "now_page", "1").getString("lists"));
		assertEquals(Integer.parseInt(b), recomm.getJSONObject(0).getInt("recomm_no"));

		// upload.php is multipart, as loopj sends a File; the file comes back from the server.
		byte[] image = {1, 2, 3, 4, 5};
		String boundary = "----loopj" + System.nanoTime();
		ByteArrayOutputStream mp = new ByteArrayOutputStream();
		mp.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"category\"\r\n\r\ncommunity\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"http_file\"; filename=\"photo.jpg\"\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		mp.write(image);
		mp.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		Answer up = send("upload.php", "multipart/form-data; boundary=" + boundary, mp.toByteArray());
		String fileName = up.body.getString("file_name");
		assertArrayEquals(image, read(new URL(server.baseUrl() + "/_goodcoin/data/community/" + fileName).openStream()));

		assertEquals("Y", ok("community_mb_terms.php", "mb_no", a, "proc_mode", "add").getString("license"));
		fails(400, "community_input.php", "mb_no", a, "proc_mode", "add", "category", "CT03", "subject", "a", "comment", "b", "video_url", "", "images", "1,2,3,4");
		int cmty = ok("community_input.php", "mb_no", a, "proc_mode", "add", "category", "CT03", "subject", "첫 글", "comment", "안녕하세요",
				"video_url", "", "images", fileName).getInt("cmty_no");
		JSONObject list = ok("community_list.php", "mb_no", b, "category", "CT01", "target_article", "N", "list_count", "20", "now_page", "1");
		assertEquals(1, list.getInt("total_count"));
		assertEquals(fileName, new JSONArray(list.getString("lists")).getJSONObject(0).getString("image"));
		assertEquals(0, ok("community_list.php", "mb_no", b, "category", "CT04", "target_article", "N", "list_count", "20", "now_page", "1").getInt("total_count"));

		ok("community_review_write.php", "cmty_no", String.valueOf(cmty), "mb_no", b, "comment", "반가워요", "emoticon", "");
		ok("community_like.php", "mb_no", b, "cmty_no", String.valueOf(cmty));
		fails(400, "community_like.php", "mb_no", a, "cmty_no", String.valueOf(cmty));
		JSONObject view = ok("community_view.php", "mb_no", b, "cmty_no", String.valueOf(cmty), "list_count", "20", "now_page", "1", "is_all", "N");
		assertEquals("글쓴이", view.getString("nickname"));
		assertEquals(1, view.getInt("like_cnt"));
		assertEquals("Y", view.getString("is_like"));
		assertEquals("읽는이", new JSONArray(view.getString("lists")).getJSONObject(0).getString("nickname"));
		fails(403, "community_delete.php", "cmty_no", String.valueOf(cmty), "mb_no", b);
		JSONArray informs = new JSONArray(ok("inform_list.php", "mb_no", a, "list_count", "20", "now_page", "1").getString("lists"));
		assertEquals("community_like", informs.getJSONObject(0).getString("category"));
		assertEquals("Y", informs.getJSONObject(0).getString("is_new"));

		// A message goes by nickname, shows unread to the receiver until viewed, and the receiver can block the sender.
		ok("note_send.php", "mb_no", a, "receivers", "읽는이", "comment", "쪽지입니다", "image", "");
		fails(404, "note_send.php", "mb_no", a, "receivers", "없는사람", "comment", "x", "image", "");
		JSONArray inbox = new JSONArray(ok("note_list.php", "mb_no", b, "category", "receive", "list_count", "20", "now_page", "1").getString("lists"));
		assertEquals("글쓴이", inbox.getJSONObject(0).getString("nickname"));
		assertEquals("", inbox.getJSONObject(0).getString("chk_date"));
		assertEquals(1, ok("login_process.php", with(DEVICE, "user_id", "reader01", "user_pw", "pw-reader01")).getInt("unread_cnt"));
		String noteNo = String.valueOf(inbox.getJSONObject(0).getInt("no"));
		assertNotEquals("", ok("note_view.php", "mb_no", b, "category", "receive", "note_no", noteNo).getString("chk_date"));
		fails(404, "note_view.php", "mb_no", a, "category", "receive", "note_no", noteNo);
		assertEquals(1, new JSONArray(ok("note_list.php", "mb_no", a, "category", "send", "list_count", "20", "now_page", "1").getString("lists")).length());
		ok("note_setup.php", "mb_no", b, "is_receive", "on", "nicknames", "글쓴이");
		assertEquals("글쓴이", ok("note_setup_info.php", "mb_no", b).getString("nicknames"));
		fails(403, "note_send.php", "mb_no", a, "receivers", "읽는이", "comment", "또", "image", "");
	}

	@Test
	public void challengeEntryStakesExpOncePerRound() throws Exception {
		// A seed whose profile bonus is 2,000 EXP, so that a new member can enter the challenge.
		java.nio.file.Path seed = java.nio.file.Files.createTempFile("seed", ".txt");
		java.nio.file.Files.writeString(seed, java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/kr/evlevan/goodcoin/server/seed.txt"))
				.replace("append_exp\t100\n", "append_exp\t2000\n"));
		server.stop();
		System.setProperty("goodcoin.seed", seed.toString());
		try {
			server = GoodcoinServer.start(0);
		} finally {
			System.clearProperty("goodcoin.seed");
			java.nio.file.Files.delete(seed);
		}
		String mb = String.valueOf(join("player01", "참가자", "").getInt("mb_no"));
		ok("member_append.php", "mb_no", mb, "profile_img", "", "gender", "M", "birth_day", "", "marriage", "N", "job", "", "sido", "", "gugun", "");
		JSONObject round = ok("goodcoin_info.php", "mb_no", mb);
		assertEquals("Y", round.getString("state"));
		String xth = String.valueOf(round.getInt("xth"));
		fails(400, "goodcoin_apply.php", "mb_no", mb, "xth", String.valueOf(round.getInt("before_xth")), "exp", "1000", "reward_type", "grade");
		fails(400, "goodcoin_apply.php", "mb_no", mb, "xth", xth, "exp", "1500", "reward_type", "grade");
		ok("goodcoin_apply.php", "mb_no", mb, "xth", xth, "exp", "1000", "reward_type", "grade");
		fails(409, "goodcoin_apply.php", "mb_no", mb, "xth", xth, "exp", "1000", "reward_type", "equality");
		assertEquals(1000, ok("home_info.php", "mb_no", mb).getInt("current_exp"));
		round = ok("goodcoin_info.php", "mb_no", mb);
		assertEquals("N", round.getString("state"));
		JSONObject total = ok("goodcoin_total_list.php", "mb_no", mb, "xth", xth, "list_count", "20", "now_page", "1");
		assertEquals(1, total.getInt("grade_cnt"));
		assertEquals("참가자", new JSONArray(total.getString("lists")).getJSONObject(0).getString("nickname"));
		// A closed round's winners share its cash: equally among "equality" entries, by staked EXP among "grade" ones.
		JSONObject winners = ok("goodcoin_winner_list.php", "mb_no", mb, "xth", String.valueOf(round.getInt("before_xth")));
		JSONArray rows = new JSONArray(winners.getString("lists"));
		int sum = 0;
		for (int i = 0; i < rows.length(); i++) sum += rows.getJSONObject(i).getInt("win_cash");
		assertEquals(100000, sum);
		assertEquals(1, rows.getJSONObject(0).getInt("ranking"));
	}

	@Test
	public void unknownMembersWrongPasswordsAndDuplicatesAreRefused() throws Exception {
		join("owner001", "주인", "");
		fails(404, "home_info.php", "mb_no", "9999");
		fails(404, "login_process.php", with(DEVICE, "user_id", "nobody01", "user_pw", "x"));
		fails(401, "login_process.php", with(DEVICE, "user_id", "owner001", "user_pw", "wrong"));
		fails(409, "chk_id.php", "user_id", "OWNER001");
		fails(409, "chk_nickname.php", "nickname", "주인");
		ok("call_cert_code.php", with(DEVICE, "category", "join", "user_id", "second01"));
		fails(400, "chk_cert_code.php", with(DEVICE, "category", "join", "user_id", "second01", "cert_code", "wrong"));
		// Joining without a checked code, with a taken nickname or an unknown recommender fails.
		String code = server.sentCode("01012345678");
		String[] joinForm = with(DEVICE, "user_id", "second01", "user_pw", "p", "email", "", "android_id", "", "recomm_type", "basic", "cert_code", code);
		fails(400, "member_join.php", with(joinForm, "nickname", "둘째", "recommender", ""));
		ok("chk_cert_code.php", with(DEVICE, "category", "join", "user_id", "second01", "cert_code", code));
		fails(409, "member_join.php", with(joinForm, "nickname", "주인", "recommender", ""));
		fails(404, "member_join.php", with(joinForm, "nickname", "둘째", "recommender", "없는추천인"));
		ok("member_join.php", with(joinForm, "nickname", "둘째", "recommender", ""));
		fails(409, "member_join.php", with(joinForm, "nickname", "셋째", "recommender", ""));
		fails(404, "no_such_api.php");
	}
}
