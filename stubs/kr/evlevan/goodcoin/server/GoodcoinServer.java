package kr.evlevan.goodcoin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/*
 * Stand-in for the goodcoin app's own server, the host behind HttpManager's base URLs
 * ("<server>/_goodcoin/api"). It is not that server: it is a small in-memory replacement, written
 * from HttpManager's requests and MyResponseParser's readers, so that the app can run here.
 *
 * It answers POST /_goodcoin/api/<name>.php for every endpoint HttpManager calls, with the envelope
 * {"result":{"header":{"code","message"},"body":{...}}}; an error is a code other than 200 with a
 * message. Members, cash, EXP, posts, comments, likes, messages, purchases, exchanges, challenge
 * entries and uploads live in memory and are computed from the requests. The catalogue a real
 * server holds (ads, lock-screen ads, recommended apps, goods, events, challenge rounds, addresses,
 * notices, settings) is read from seed.txt beside this file, or from the file named by the system
 * property goodcoin.seed; the path is relative to the working directory (the project root).
 *
 * Uploaded files and catalogue images are served back at GET <base>/_goodcoin/data/<folder>/<name>
 * (any path that ends in the file's name; catalogue images are solid placeholders drawn here). Any
 * other GET page (ad and event sites, invite links, the web pages the app opens) is a plain
 * placeholder page. Every image and link it returns points at its own base URL.
 *
 * Not rebuilt: the SMS and mail senders (a certification code or a found password is printed to
 * the log and kept for sentCode), and Google Play's receipt check (inapp_cash_buy always refuses:
 * nothing is paid).
 *
 * Start: java -cp target/classes kr.evlevan.goodcoin.server.GoodcoinServer [port] (default 8765),
 * from the project root after a build; in-process: GoodcoinServer.start(0).baseUrl().
 */
public class GoodcoinServer {

	/** An answer with a code other than 200. */
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String message) { super(message); this.code = code; }
	}

	/** One record; numbers are kept as Integer, everything else as String. */
	static class Row extends LinkedHashMap<String, Object> {
		Row with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
		int i(String k) { Object v = get(k); if (v instanceof Integer) return (Integer) v; return toInt(v == null ? "" : v.toString(), 0); }
		String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
		Row copy(String... keys) { Row r = new Row(); for (String k : keys) r.put(k, containsKey(k) ? get(k) : ""); return r; }
		void add(String k, int n) { put(k, i(k) + n); }
	}

	interface Api { Object call(Map<String, String> p, Map<String, byte[]> files); }

	private final HttpServer http;
	private final String base;
	private final Map<String, Api> apis = new HashMap<>();
	private final Map<String, List<Row>> seed = new HashMap<>();
	private final Map<String, String> config = new HashMap<>();
	private final Set<String> catalogueImages = new HashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<Row>> tables = new HashMap<>();
	private final Map<String, String> certCodes = new HashMap<>(), certified = new HashMap<>(), sent = new HashMap<>();
	private final Random random = new Random();
	private int seq = 0;

	public static void main(String[] args) throws IOException {
		GoodcoinServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("goodcoin server stand-in at " + server.baseUrl() + "  (HttpManager: -Dgoodcoin.server=" + server.baseUrl() + ")");
	}

	/** Starts on 127.0.0.1 at the given port (0 picks a free one). */
	public static GoodcoinServer start(int port) throws IOException {
		return new GoodcoinServer(port);
	}

	private GoodcoinServer(int port) throws IOException {
		// Without it each small answer waits for the client's delayed ACK (about 40 ms a request).
		if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		loadSeed(System.getProperty("goodcoin.seed", "stubs/kr/evlevan/goodcoin/server/seed.txt"));
		register();
		http.createContext("/", this::handle);
		http.start();
	}

	/** "http://127.0.0.1:port"; HttpManager's base URLs are this plus "/_goodcoin/api". */
	public String baseUrl() { return base; }

	public void stop() { http.stop(0); }

	/**
	 * The last certification code "sent" by SMS for this mobile number or user ID, or the temporary
	 * password "mailed" to this address (the SMS and mail senders are not rebuilt; both are also logged).
	 */
	public synchronized String sentCode(String mobileIdOrEmail) { return sent.get(mobileIdOrEmail); }

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type;
		int status = 200;
		if (ex.getRequestMethod().equals("POST") && path.startsWith("/_goodcoin/api/")) {
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> f = new HashMap<>();
			readForm(ex, p, f);
			String name = path.substring("/_goodcoin/api/".length());
			int code = 200;
			String message = "";
			Object body;
			synchronized (this) {
				try {
					Api api = apis.get(name);
					if (api == null) throw new Fail(404, "없는 요청입니다: " + name);
					body = api.call(p, f);
				} catch (Fail e) {
					code = e.code;
					message = e.getMessage();
					body = null;
				} catch (RuntimeException e) {
					e.printStackTrace();
					code = 500;
					message = "서버 오류: " + e;
					body = null;
				}
			}
			Row header = new Row().with("code", code, "message", message);
			out = json(new Row().with("result", new Row().with("header", header, "body", body == null ? new Row() : body))).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (stored(path.substring(path.lastIndexOf('/') + 1))) {
			String file = path.substring(path.lastIndexOf('/') + 1);
			synchronized (this) { out = files.get(file); }
			type = file.endsWith(".png") ? "image/png" : file.endsWith(".gif") ? "image/gif" : "image/jpeg";
			if (out == null) {
				out = png(file.hashCode() & 0xffffff | 0x404040);
				type = "image/png";
			}
		} else if (path.startsWith("/_goodcoin/data/") || !ex.getRequestMethod().equals("GET")) {
			status = 404;
			out = new byte[0];
			type = "text/plain";
		} else {
			out = ("<html><head><meta charset=\"utf-8\"></head><body><h3>goodcoin</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	private synchronized boolean stored(String file) {
		return !file.isEmpty() && (files.containsKey(file) || catalogueImages.contains(file));
	}

	private static void readForm(HttpExchange ex, Map<String, String> p, Map<String, byte[]> f) throws IOException {
		byte[] data = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) readUrlEncoded(query, p);
		if (!type.startsWith("multipart/")) {
			readUrlEncoded(new String(data, StandardCharsets.UTF_8), p);
			return;
		}
		byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(data, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(data, boundary, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(data, headEnd + 4, next - 2);
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				f.put(name, value);
				p.put(name, fileName);
			} else {
				p.put(name, new String(value, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static void readUrlEncoded(String s, Map<String, String> p) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String json(Object v) {
		if (v == null) return "\"\"";
		if (v instanceof Number) return v.toString();
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object o : (List<?>) v) { if (sb.length() > 1) sb.append(','); sb.append(json(o)); }
			return sb.append(']').toString();
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : v.toString().toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** A 16x16 solid-colour PNG: the placeholder for a catalogue image. */
	static byte[] png(int rgb) {
		int w = 16;
		byte[] raw = new byte[w * (1 + w * 3)];
		for (int y = 0; y < w; y++)
			for (int x = 0; x < w; x++) {
				int o = y * (1 + w * 3) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb;
			}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[4096];
		byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		for (long v : new long[] {data.length, -1, crc.getValue()}) {
			if (v == -1) { out.writeBytes(t); out.writeBytes(data); continue; }
			out.write((int) (v >> 24)); out.write((int) (v >> 16)); out.write((int) (v >> 8)); out.write((int) v);
		}
	}

	// ---------------------------------------------------------------- seed and state

	/** Sections "[name]"; then a tab-separated header line and rows; [config] holds key, value rows. */
	private void loadSeed(String file) throws IOException {
		List<Row> rows = null;
		String[] head = null;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				rows = new ArrayList<>();
				seed.put(line.substring(1, line.indexOf(']')), rows);
				head = null;
				continue;
			}
			String[] cells = line.replace("{base}", base).split("\t", -1);
			if (head == null) { head = cells; continue; }
			Row r = new Row();
			for (int i = 0; i < head.length; i++) {
				String v = i < cells.length ? cells[i] : "";
				r.put(head[i], v.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(v) : v);
				if (v.matches("[\\w.-]+\\.(png|jpg|gif)")) catalogueImages.add(v);
				if (v.startsWith(base + "/_goodcoin/data/")) catalogueImages.add(v.substring(v.lastIndexOf('/') + 1));
			}
			rows.add(r);
		}
		for (Row r : seed.getOrDefault("config", List.of())) config.put(r.s("key"), r.s("value"));
		for (Row n : seed.getOrDefault("notices", List.of())) n.put("no", ++seq);
	}

	private List<Row> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

	private List<Row> catalogue(String name) { return seed.getOrDefault(name, List.of()); }

	private int cfg(String key) { return toInt(config.get(key), 0); }

	private Row insert(String table, Object... kv) {
		Row r = new Row().with("no", ++seq).with(kv);
		t(table).add(0, r);
		return r;
	}

	private static int toInt(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	private static String day(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String need(Map<String, String> p, String key, String message) {
		String v = p.get(key);
		if (v == null || v.trim().isEmpty()) throw new Fail(400, message);
		return v.trim();
	}

	private static int num(Map<String, String> p, String key) { return toInt(String.valueOf(p.get(key)), 0); }

	private Row find(String table, String key, Object value) {
		for (Row r : t(table)) if (r.s(key).equals(String.valueOf(value))) return r;
		return null;
	}

	private Row seedRow(String table, int no, String message) {
		for (Row r : catalogue(table)) if (r.i("no") == no) return r;
		throw new Fail(404, message);
	}

	private Row member(int mbNo) {
		Row m = find("member", "no", mbNo);
		if (m == null || m.s("withdrawn").equals("Y")) throw new Fail(404, "회원 정보를 찾을 수 없습니다.");
		return m;
	}

	private Row me(Map<String, String> p) { return member(num(p, "mb_no")); }

	private Row byField(String key, String value) {
		for (Row m : t("member")) if (!m.s("withdrawn").equals("Y") && m.s(key).equals(value)) return m;
		return null;
	}

	private Row byNickname(String nickname) { return nickname.isEmpty() ? null : byField("nickname", nickname); }

	private void checkPw(Row m, Map<String, String> p) {
		if (!m.s("user_pw").equals(p.get("user_pw"))) throw new Fail(401, "비밀번호가 일치하지 않습니다.");
	}

	private void cash(Row m, int amount, String comment) {
		if (amount < 0 && m.i("current_cash") + amount < 0) throw new Fail(402, "캐시가 부족합니다.");
		m.add("current_cash", amount);
		insert("cash", "mb_no", m.i("no"), "basic_cash", amount, "bonus_cash", 0, "cash", amount, "comment", comment, "sign_date", now());
	}

	private void exp(Row m, int amount, String comment) {
		if (amount < 0 && m.i("current_exp") + amount < 0) throw new Fail(402, "경험치가 부족합니다.");
		m.add("current_exp", amount);
		insert("exp", "mb_no", m.i("no"), "exp", amount, "comment", comment, "sign_date", now());
	}

	private void reward(Row m, String type, int amount, String comment) {
		if (type.equalsIgnoreCase("exp") || type.equals("P")) exp(m, amount, comment); else cash(m, amount, comment);
	}

	private void inform(int mbNo, String category, String comment, int linkNo) {
		insert("inform", "mb_no", mbNo, "comment", comment, "category", category, "sign_date", now(), "is_new", "Y", "link_no", linkNo);
	}

	/** Level from EXP: every levelExp points is one level. */
	private Row level(Row m, Row into) {
		int step = Math.max(cfg("level_exp"), 1), e = m.i("current_exp"), lv = e / step + 1;
		return into.with("mb_level", lv, "level_exp_min", (lv - 1) * step, "level_exp_max", lv * step,
				"current_exp", e, "current_rate", Math.round((e - (lv - 1) * step) * 1000.0 / step) / 10.0);
	}

	private Row profile(Row m, String... keys) {
		Row r = m.copy(keys);
		if (r.containsKey("mb_level")) r.put("mb_level", level(m, new Row()).get("mb_level"));
		if (r.containsKey("mb_no")) r.put("mb_no", m.i("no"));
		return r;
	}

	/** One page of rows (newest first): first_no keeps rows at or below the first row seen. */
	private Row page(Map<String, String> p, List<Row> rows, String key) {
		int first = num(p, "first_no"), count = num(p, "list_count"), now = Math.max(num(p, "now_page"), 1);
		if (count <= 0) count = 20;
		List<Row> kept = new ArrayList<>();
		for (Row r : rows) if (first <= 0 || r.i(key) <= first) kept.add(r);
		int from = Math.min((now - 1) * count, kept.size());
		return new Row().with("total_count", kept.size(), "list_count", count, "now_page", now,
				"lists", new ArrayList<>(kept.subList(from, Math.min(from + count, kept.size()))));
	}

	private List<Row> mine(String table, Row m, String... keys) {
		List<Row> out = new ArrayList<>();
		for (Row r : t(table)) if (r.i("mb_no") == m.i("no")) out.add(keys.length == 0 ? r : r.copy(keys));
		return out;
	}

	/** How many rows of a table name this catalogue row under the key. */
	private int countOf(String table, String key, Row of) {
		int n = 0;
		for (Row r : t(table)) if (r.i(key) == of.i("no")) n++;
		return n;
	}

	private String saveUpload(String category, byte[] data, String original) {
		String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = category + "_" + (++seq) + "_" + System.currentTimeMillis() % 100000 + ext;
		files.put(name, data);
		return name;
	}

	// ---------------------------------------------------------------- endpoints

	private void api(String name, Api api) { apis.put(name + ".php", api); }

	private void register() {
		members();
		profiles();
		ads();
		cashAndStore();
		community();
		challenge();
		messages();
		insta();
	}

	private void members() {
		api("get_initial_info", (p, f) -> new Row().with("version", config.get("version"), "is_force_update", config.get("is_force_update"),
				"update_title", config.get("update_title"), "update_msg", config.get("update_msg"),
				"recommend_cost", cfg("recommend_cost"), "recommend_bonus", cfg("recommend_bonus")));
		api("chk_only_once", (p, f) -> {
			String device = need(p, "device_id", "기기 정보가 없습니다.");
			Row d = find("device", "device_id", device);
			if (d == null) insert("device", "device_id", device, "mobile", p.getOrDefault("mobile", ""), "device_name", p.getOrDefault("device_name", ""), "sign_date", now());
			else d.put("visit_date", now());
			return null;
		});
		api("reg_push_token", (p, f) -> { me(p).put("push_token", p.getOrDefault("push_token", "")); return null; });
		api("get_push_info", (p, f) -> me(p).copy("push_plug_1", "push_plug_2", "push_plug_3", "sound_type"));
		api("set_push_plug", (p, f) -> {
			Row m = me(p);
			for (String k : new String[] {"push_plug_1", "push_plug_2", "push_plug_3", "sound_type"}) if (p.containsKey(k)) m.put(k, p.get(k));
			return null;
		});
		api("login_process", (p, f) -> {
			Row m = byField("user_id", need(p, "user_id", "아이디를 입력해 주세요."));
			if (m == null) throw new Fail(404, "가입되지 않은 아이디입니다.");
			checkPw(m, p);
			String device = p.getOrDefault("device_id", "");
			boolean changed = !m.s("device_id").isEmpty() && !m.s("device_id").equals(device);
			for (String k : new String[] {"mobile", "android_id", "device_id", "device_name", "google_ad_id", "os_version", "app_version", "news_agency", "country_code"})
				if (p.containsKey(k)) m.put(k, p.get(k));
			m.put("visit_date", now());
			int unread = 0, notes = 0;
			for (Row n : t("note")) if (n.i("to_no") == m.i("no") && !n.s("to_del").equals("Y")) { notes++; if (n.s("chk_date").isEmpty()) unread++; }
			Row r = profile(m, "mb_no", "mb_type", "nickname", "email", "mobile", "device_id", "mb_level", "profile_img", "introduce", "gender",
					"birth_day", "marriage", "job", "area", "current_cash", "current_exp", "is_added", "push_token", "push_plug_1", "push_plug_2",
					"push_plug_3", "sound_type", "promote_url", "auth_type");
			return r.with("chg_device", changed ? "Y" : "N", "is_push_token", m.s("push_token").isEmpty() ? "N" : "Y",
					"unread_cnt", unread, "note_cnt", notes, "is_ad_goodcoin", "Y", "ad_block_msg", "");
		});
		api("logout_process", (p, f) -> {
			Row m = me(p);
			if (!m.s("user_id").equals(p.get("user_id"))) throw new Fail(400, "로그인 정보가 다릅니다.");
			m.put("logout_date", now());
			return null;
		});
		api("member_withdrawal", (p, f) -> {
			Row m = me(p);
			checkPw(m, p);
			m.with("withdrawn", "Y", "withdrawal_memo", p.getOrDefault("withdrawal_memo", ""), "withdrawal_date", now());
			return null;
		});
		api("make_promote_url", (p, f) -> {
			Row m = me(p);
			m.put("promote_url", base + "/_goodcoin/invite/" + m.i("no"));
			return new Row().with("promote_url", m.s("promote_url"));
		});
		api("chk_id", (p, f) -> { freeId(need(p, "user_id", "아이디를 입력해 주세요.")); return null; });
		api("chk_nickname", (p, f) -> { freeNickname(need(p, "nickname", "닉네임을 입력해 주세요."), num(p, "mb_no")); return null; });
		api("call_cert_code", (p, f) -> {
			String id = need(p, "user_id", "아이디를 입력해 주세요.");
			String mobile = p.getOrDefault("mobile", "");
			if (p.getOrDefault("category", "join").equals("join")) freeId(id);
			else if (byField("user_id", id) == null) throw new Fail(404, "가입되지 않은 아이디입니다.");
			String code = String.format("%06d", random.nextInt(1000000));
			certCodes.put(id, code);
			sent.put(mobile, code);
			sent.put(id, code);
			System.out.println("[goodcoin server] SMS to " + mobile + ": 인증번호 " + code);
			return null;
		});
		api("chk_cert_code", (p, f) -> {
			String id = need(p, "user_id", "아이디를 입력해 주세요.");
			String code = p.getOrDefault("cert_code", "");
			if (!certCodes.containsKey(id)) throw new Fail(400, "인증번호를 먼저 요청해 주세요.");
			if (!certCodes.get(id).equals(code)) throw new Fail(400, "인증번호가 일치하지 않습니다.");
			certified.put(id, code);
			return new Row().with("is_cert", "Y");
		});
		api("chk_cert_kakaotalk", (p, f) -> {
			String uid = need(p, "katalk_uid", "카카오톡 인증 정보가 없습니다.");
			Row other = byField("katalk_uid", uid);
			if (other != null && !other.s("user_id").equals(p.get("user_id"))) throw new Fail(409, "이미 인증에 사용된 카카오톡 계정입니다.");
			certified.put(p.getOrDefault("user_id", ""), uid);
			return new Row().with("is_cert", "Y");
		});
		api("member_join", (p, f) -> {
			String id = need(p, "user_id", "아이디를 입력해 주세요.");
			freeId(id);
			String nickname = need(p, "nickname", "닉네임을 입력해 주세요.");
			freeNickname(nickname, 0);
			need(p, "user_pw", "비밀번호를 입력해 주세요.");
			if (!p.getOrDefault("cert_code", "").equals(certified.get(id))) throw new Fail(400, "휴대폰 인증을 먼저 완료해 주세요.");
			Row recommender = null;
			String rec = p.getOrDefault("recommender", "").trim();
			if (!rec.isEmpty()) {
				recommender = byNickname(rec);
				if (recommender == null) recommender = byField("user_id", rec);
				if (recommender == null) throw new Fail(404, "추천인을 찾을 수 없습니다.");
			}
			Row m = newMember(p, "basic", nickname);
			m.with("recomm_type", p.getOrDefault("recomm_type", "basic"));
			if (recommender != null) {
				m.with("recommender", recommender.i("no"), "recomm_date", now());
				cash(m, cfg("recommend_bonus"), "추천인 입력 보너스");
				cash(recommender, cfg("recommend_cost"), m.s("nickname") + "님 추천 가입");
				inform(recommender.i("no"), "recommender", m.s("nickname") + "님이 추천인으로 가입하셨습니다.", m.i("no"));
			}
			certified.remove(id);
			return null;
		});
		api("sponsor_join", (p, f) -> {
			String id = need(p, "user_id", "아이디를 입력해 주세요.");
			freeId(id);
			need(p, "user_pw", "비밀번호를 입력해 주세요.");
			Row target = byNickname(p.getOrDefault("target_nickname", ""));
			if (target == null) throw new Fail(404, "후원할 회원의 닉네임을 찾을 수 없습니다.");
			if (p.getOrDefault("auth_type", "").equals("kakaotalk") && !p.getOrDefault("katalk_uid", "").equals(certified.get(id)))
				throw new Fail(400, "카카오톡 인증을 먼저 완료해 주세요.");
			Row m = newMember(p, "sponsor", id);
			m.with("target_nickname", target.s("nickname"), "reward_type", p.getOrDefault("reward_type", "cash"), "auth_type", p.getOrDefault("auth_type", ""),
					"katalk_uid", p.getOrDefault("katalk_uid", ""), "profile_img", p.getOrDefault("profile_img", ""), "is_added", "Y",
					"auth_msg", p.getOrDefault("auth_type", "").equals("screenshot") ? "스크린샷 확인 중입니다." : "인증 완료");
			inform(target.i("no"), "sponsor", id + "님이 후원을 시작했습니다.", m.i("no"));
			certified.remove(id);
			return null;
		});
		api("find_id", (p, f) -> {
			Row m = byNickname(p.getOrDefault("nickname", ""));
			if (m == null || !m.s("email").equalsIgnoreCase(p.getOrDefault("email", ""))) throw new Fail(404, "일치하는 회원 정보가 없습니다.");
			return new Row().with("user_id", m.s("user_id"));
		});
		api("find_pw", (p, f) -> {
			Row m = byField("user_id", p.getOrDefault("user_id", ""));
			if (m == null || !m.s("email").equalsIgnoreCase(p.getOrDefault("email", ""))) throw new Fail(404, "일치하는 회원 정보가 없습니다.");
			String pw = Integer.toString(100000 + random.nextInt(900000));
			m.put("user_pw", pw);
			sent.put(m.s("email"), pw);
			System.out.println("[goodcoin server] mail to " + m.s("email") + ": 임시 비밀번호 " + pw);
			return null;
		});
		api("get_random_recommender", (p, f) -> {
			List<Row> list = new ArrayList<>();
			for (Row m : t("member"))
				if (!m.s("withdrawn").equals("Y") && m.s("mb_type").equals("basic") && !m.s("user_id").equals(p.get("user_id")))
					list.add(new Row().with("mb_no", m.i("no"), "nickname", m.s("nickname")));
			Collections.shuffle(list, random);
			return new Row().with("lists", list.subList(0, Math.min(5, list.size())));
		});
		api("get_step_address", (p, f) -> {
			List<Row> list = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			boolean sido = num(p, "step") == 1;
			for (Row a : catalogue("address")) {
				String v = sido ? a.s("sido") : a.s("gugun");
				if ((sido || a.s("sido").equals(p.get("sido"))) && seen.add(v)) list.add(new Row().with("addr_item", v));
			}
			return new Row().with("lists", list);
		});
	}

	private void freeId(String id) {
		if (!id.matches("[A-Za-z0-9_]{4,20}")) throw new Fail(400, "아이디는 영문, 숫자 4~20자입니다.");
		for (Row m : t("member")) if (m.s("user_id").equalsIgnoreCase(id)) throw new Fail(409, "이미 사용 중인 아이디입니다.");
	}

	private void freeNickname(String nickname, int exceptMbNo) {
		Row m = byNickname(nickname);
		if (m != null && m.i("no") != exceptMbNo) throw new Fail(409, "이미 사용 중인 닉네임입니다.");
	}

	private Row newMember(Map<String, String> p, String type, String nickname) {
		Row m = insert("member", "mb_type", type, "user_id", p.get("user_id"), "user_pw", p.get("user_pw"), "nickname", nickname,
				"email", p.getOrDefault("email", ""), "current_cash", 0, "current_exp", 0, "is_added", "N", "push_token", "",
				"push_plug_1", "on", "push_plug_2", "on", "push_plug_3", "on", "sound_type", "sound", "profile_img", "", "introduce", "",
				"gender", "", "birth_day", "", "marriage", "", "job", "", "area", "", "join_date", now(), "visit_date", "", "ad_cnt", 0,
				"is_receive", "on", "nicknames", "", "open_cnt", cfg("community_open_cnt"), "promote_url", "");
		for (String k : new String[] {"mobile", "android_id", "device_id", "device_name", "google_ad_id", "is_usim", "is_routing"}) m.put(k, p.getOrDefault(k, ""));
		t("member").remove(m);
		t("member").add(m);
		cash(m, cfg("join_cash"), "회원가입 축하 캐시");
		return m;
	}

	private void profiles() {
		api("member_append", (p, f) -> {
			Row m = me(p);
			m.with("profile_img", p.getOrDefault("profile_img", ""), "gender", p.getOrDefault("gender", ""), "birth_day", p.getOrDefault("birth_day", ""),
					"marriage", p.getOrDefault("marriage", ""), "job", p.getOrDefault("job", ""),
					"area", p.getOrDefault("sido", "") + "/" + p.getOrDefault("gugun", ""));
			if (!m.s("is_added").equals("Y")) exp(m, cfg("append_exp"), "추가 정보 입력");
			m.put("is_added", "Y");
			return null;
		});
		Api modify = (p, f) -> {
			Row m = me(p);
			String item = need(p, "input_item", "변경할 항목이 없습니다."), value = p.getOrDefault("input_value", "");
			if (!Arrays.asList("user_pw", "nickname", "email", "marriage", "job", "area", "profile_img", "introduce", "target_nickname", "reward_type").contains(item))
				throw new Fail(400, "변경할 수 없는 항목입니다.");
			if (item.equals("nickname")) {
				freeNickname(need(p, "input_value", "닉네임을 입력해 주세요."), m.i("no"));
				if (m.s("mb_type").equals("basic")) cash(m, -cfg("nickname_cost"), "닉네임 변경");
			}
			if (item.equals("target_nickname") && byNickname(value) == null) throw new Fail(404, "후원할 회원의 닉네임을 찾을 수 없습니다.");
			if (item.equals("user_pw") && value.isEmpty()) throw new Fail(400, "비밀번호를 입력해 주세요.");
			m.put(item, value);
			for (String k : new String[] {"mobile", "device_id", "device_name", "google_ad_id", "is_usim", "is_routing"}) if (p.containsKey(k)) m.put(k, p.get(k));
			return null;
		};
		api("member_modify", modify);
		api("sponsor_modify", modify);
		api("home_info", (p, f) -> level(me(p), profile(me(p), "mb_no", "nickname", "profile_img", "current_cash")));
		api("sidemenu_info", (p, f) -> {
			Row m = me(p);
			return profile(m, "mb_no", "nickname", "mb_level", "profile_img", "introduce", "current_cash").with("current_rate", (int) (double) (Double) level(m, new Row()).get("current_rate"));
		});
		Api myProfile = (p, f) -> profile(me(p), "nickname", "email", "mobile", "device_id", "mb_level", "profile_img", "introduce", "gender", "birth_day",
				"marriage", "job", "area", "katalk_uid", "target_nickname", "reward_type", "auth_msg", "current_cash", "current_exp");
		api("my_profile", myProfile);
		api("my_profile_sponsor", myProfile);
		api("profile_popup", (p, f) -> {
			Row m = member(num(p, "target_mb_no"));
			int recomm = 0;
			for (Row r : t("member")) if (r.i("recommender") == m.i("no")) recomm++;
			return profile(m, "nickname", "mb_level", "profile_img", "introduce", "join_date", "ad_cnt").with("recomm_cnt", recomm);
		});
		api("upload", (p, f) -> {
			byte[] data = f.get("http_file");
			if (data == null || data.length == 0) throw new Fail(400, "업로드할 파일이 없습니다.");
			return new Row().with("file_name", saveUpload(p.getOrDefault("category", "etc"), data, p.getOrDefault("http_file", "")));
		});
		api("inform_list", (p, f) -> {
			Row m = me(p);
			List<Row> rows = new ArrayList<>();
			for (Row r : t("inform")) if (r.i("mb_no") == m.i("no")) rows.add(r.copy("no", "comment", "category", "sign_date", "is_new", "link_no"));
			for (Row n : catalogue("notices")) rows.add(n.copy("no", "comment", "category", "sign_date", "link_no").with("is_new", "N"));
			rows.sort((a, b) -> b.i("no") - a.i("no"));
			Row page = page(p, rows, "no");
			for (Row r : t("inform")) if (r.i("mb_no") == m.i("no")) r.put("is_new", "N");
			return page;
		});
		api("inquire_cs", (p, f) -> {
			Row m = me(p);
			insert("inquire", "mb_no", m.i("no"), "memo", need(p, "memo", "문의 내용을 입력해 주세요."), "image", p.getOrDefault("image", ""), "sign_date", now());
			return null;
		});
		api("user_accuse", (p, f) -> {
			Row m = me(p), you = member(num(p, "your_no"));
			for (Row a : t("accuse")) if (a.i("mb_no") == m.i("no") && a.s("category").equals("user") && a.i("article_no") == you.i("no"))
				throw new Fail(409, "이미 신고한 회원입니다.");
			insert("accuse", "mb_no", m.i("no"), "category", "user", "article_no", you.i("no"), "reason", p.getOrDefault("reason", ""), "memo", p.getOrDefault("memo", ""));
			return null;
		});
		api("user_block", (p, f) -> {
			Row m = me(p), you = member(num(p, "your_no"));
			if (find("block", "key", m.i("no") + ":" + you.i("no")) != null) throw new Fail(409, "이미 차단한 회원입니다.");
			insert("block", "key", m.i("no") + ":" + you.i("no"));
			return null;
		});
	}

	private boolean blocked(Row by, Row who) {
		if (find("block", "key", by.i("no") + ":" + who.i("no")) != null) return true;
		return Arrays.asList(by.s("nicknames").split("\\s*,\\s*")).contains(who.s("nickname"));
	}

	// ---------------------------------------------------------------- ads, apps, events

	private Row adState(Row m, int adsNo) {
		Row s = find("ad_state", "key", m.i("no") + ":" + adsNo);
		return s != null ? s : insert("ad_state", "key", m.i("no") + ":" + adsNo, "client_state", "", "is_blind", "N");
	}

	private void ads() {
		api("lock_screen_list", (p, f) -> {
			me(p);
			List<Row> list = new ArrayList<>();
			for (Row r : catalogue("lockscreen")) list.add(r.copy("no", "category", "image", "open_qty", "action_qty", "reward_time"));
			return new Row().with("total_count", list.size(), "lists", list);
		});
		api("gad_list", (p, f) -> {
			Row m = me(p);
			List<Row> rows = new ArrayList<>();
			for (Row a : catalogue("ads")) {
				Row s = adState(m, a.i("no"));
				rows.add(a.copy("no", "category", "title", "sub_title", "qty", "package_name", "icon_img").with("client_state", s.s("client_state"), "is_blind", s.s("is_blind")));
			}
			return page(p, rows, "no");
		});
		api("gad_view", (p, f) -> {
			Row m = me(p), a = seedRow("ads", num(p, "ads_no"), "광고를 찾을 수 없습니다.");
			return a.copy("no", "category", "title", "sub_title", "comment_1", "comment_2", "qty", "package_name", "site_url", "icon_img", "detail_img", "cpr_placeholder")
					.with("client_state", adState(m, a.i("no")).s("client_state"));
		});
		api("gad_action_input", (p, f) -> {
			Row m = me(p), a = seedRow("ads", num(p, "ads_no"), "광고를 찾을 수 없습니다.");
			Row s = adState(m, a.i("no"));
			String state = need(p, "client_state", "참여 상태가 없습니다."), cat = a.s("category");
			if (s.s("is_blind").equals("Y")) throw new Fail(409, "이미 참여했거나 참여할 수 없는 광고입니다.");
			if (state.equals("fail")) { s.put("is_blind", "Y"); return new Row().with("is_reward", "N"); }
			boolean done = state.equals("move") ? Arrays.asList("CPA", "CPS", "CPK").contains(cat)
					: state.equals("install") ? Arrays.asList("CPI", "CPE").contains(cat) && s.s("client_state").equals("move")
					: state.equals("review_write") && cat.equals("CPR");
			if (state.equals("review_write")) {
				if (!done) throw new Fail(400, "리뷰를 작성할 수 없는 광고입니다.");
				byte[] img = f.get("cpr_image");
				String memo = p.getOrDefault("cpr_memo", "").trim();
				if ((img == null || img.length == 0) && memo.isEmpty()) throw new Fail(400, "리뷰 인증 정보를 입력해 주세요.");
				s.with("cpr_image", img == null ? "" : saveUpload("ads_review", img, p.getOrDefault("cpr_image", "")), "cpr_memo", memo);
			} else if (!Arrays.asList("move", "install", "execute").contains(state)) throw new Fail(400, "알 수 없는 참여 상태입니다.");
			s.put("client_state", state);
			if (!done) return new Row().with("is_reward", "N");
			s.put("is_blind", "Y");
			m.add("ad_cnt", 1);
			cash(m, a.i("qty"), a.s("title") + " 광고 참여");
			exp(m, cfg("ad_exp"), a.s("title") + " 광고 참여");
			return new Row().with("is_reward", "Y");
		});
		api("apps_list", (p, f) -> {
			me(p);
			List<Row> rows = new ArrayList<>();
			for (Row a : catalogue("apps")) rows.add(a.copy("no", "title", "image", "qty", "qty_type", "site_url"));
			return page(p, rows, "no");
		});
		api("apps_save", (p, f) -> {
			Row m = me(p), a = seedRow("apps", num(p, "apps_no"), "앱을 찾을 수 없습니다.");
			String key = m.i("no") + ":" + a.i("no");
			if (find("apps_save", "key", key) != null) throw new Fail(409, "이미 참여한 앱입니다.");
			insert("apps_save", "key", key, "sign_date", now());
			if (p.getOrDefault("is_reward", "N").equals("Y")) reward(m, a.s("qty_type"), a.i("qty"), a.s("title") + " 추천앱 참여");
			return null;
		});
		api("apps_view", (p, f) -> {
			Row m = me(p), a = seedRow("apps", num(p, "apps_no"), "앱을 찾을 수 없습니다.");
			a.add("hits", 1);
			Row r = a.copy("no", "category", "title", "sub_title", "site_url", "icon_img", "comment_1", "comment_2", "sign_date", "hits");
			r.with("review_cnt", reviewsOf("apps_review", a.i("no")).size(), "like_cnt", likes("apps", a.i("no")),
					"is_like", find("like", "key", "apps:" + a.i("no") + ":" + m.i("no")) != null ? "Y" : "N",
					"mb_no", 0, "nickname", config.get("admin_nickname"), "mb_level", 1, "profile_img", "", "introduce", "");
			r.putAll(reviewPage(p, "apps_review", a.i("no")));
			return r;
		});
		api("apps_review_list", (p, f) -> reviewPage(p, "apps_review", seedRow("apps", num(p, "apps_no"), "앱을 찾을 수 없습니다.").i("no")));
		api("apps_review_write", (p, f) -> {
			Row m = me(p), a = seedRow("apps", num(p, "apps_no"), "앱을 찾을 수 없습니다.");
			insert("apps_review", "target", a.i("no"), "mb_no", m.i("no"), "comment", need(p, "comment", "내용을 입력해 주세요."), "sign_date", now());
			return null;
		});
		api("apps_review_delete", (p, f) -> { deleteReview(p, "apps_review"); return null; });
		api("apps_like", (p, f) -> { toggleLike("apps", seedRow("apps", num(p, "apps_no"), "앱을 찾을 수 없습니다.").i("no"), me(p)); return null; });
		api("event_list", (p, f) -> {
			me(p);
			List<Row> rows = new ArrayList<>();
			for (Row e : catalogue("events")) {
				int used = 0;
				for (Row a : t("event_apply")) if (a.i("event_no") == e.i("no")) used++;
				rows.add(e.copy("no", "title", "image", "cash", "exp", "total_cnt", "open_date", "close_date", "app_position", "keyword")
						.with("used_cnt", used, "state", used < e.i("total_cnt") ? "Y" : "N"));
			}
			return page(p, rows, "no");
		});
		api("event_view", (p, f) -> {
			me(p);
			Row e = seedRow("events", num(p, "event_no"), "이벤트를 찾을 수 없습니다.");
			List<Row> sites = new ArrayList<>();
			for (Row s : catalogue("event_sites")) if (s.i("event_no") == e.i("no")) sites.add(s.copy("site_url", "keyword"));
			return new Row().with("reply_sample", e.s("reply_sample"), "lists", sites);
		});
		api("event_apply", (p, f) -> {
			Row m = me(p), e = seedRow("events", num(p, "event_no"), "이벤트를 찾을 수 없습니다.");
			int used = 0;
			for (Row a : t("event_apply")) {
				if (a.i("event_no") != e.i("no")) continue;
				used++;
				if (a.i("mb_no") == m.i("no")) throw new Fail(409, "이미 참여한 이벤트입니다.");
			}
			if (used >= e.i("total_cnt")) throw new Fail(400, "이벤트가 마감되었습니다.");
			if (p.getOrDefault("value_1", "").isEmpty() && p.getOrDefault("image", "").isEmpty()) throw new Fail(400, "참여 내용을 입력해 주세요.");
			insert("event_apply", "event_no", e.i("no"), "mb_no", m.i("no"), "value_1", p.getOrDefault("value_1", ""), "value_2", p.getOrDefault("value_2", ""),
					"value_3", p.getOrDefault("value_3", ""), "image", p.getOrDefault("image", ""), "sign_date", now());
			if (e.i("cash") > 0) cash(m, e.i("cash"), e.s("title") + " 이벤트 참여");
			if (e.i("exp") > 0) exp(m, e.i("exp"), e.s("title") + " 이벤트 참여");
			return null;
		});
	}

	private List<Row> reviewsOf(String table, int target) {
		List<Row> out = new ArrayList<>();
		for (Row r : t(table)) if (r.i("target") == target) out.add(r);
		return out;
	}

	private int likes(String kind, int no) {
		int n = 0;
		for (Row l : t("like")) if (l.s("key").startsWith(kind + ":" + no + ":")) n++;
		return n;
	}

	private boolean toggleLike(String kind, int no, Row m) {
		Row l = find("like", "key", kind + ":" + no + ":" + m.i("no"));
		if (l != null) { t("like").remove(l); return false; }
		insert("like", "key", kind + ":" + no + ":" + m.i("no"));
		return true;
	}

	/** Comments, oldest first on a page; "more" (first_no) reaches back, a refresh (last_no) brings newer ones. */
	private Row reviewPage(Map<String, String> p, String table, int target) {
		List<Row> rows = new ArrayList<>();
		int last = p.getOrDefault("is_refresh", "N").equals("Y") ? num(p, "last_no") : 0;
		for (Row r : reviewsOf(table, target)) {
			if (last > 0 && r.i("no") <= last) continue;
			Row w = find("member", "no", r.i("mb_no"));
			Row v = r.copy("no", "mb_no", "sign_date", "mention_info", "comment", "emoticon");
			v.with("nickname", w == null ? "" : w.s("nickname"), "profile_img", w == null ? "" : w.s("profile_img"), "mb_level", w == null ? 0 : level(w, new Row()).get("mb_level"));
			rows.add(v);
		}
		Row page = p.getOrDefault("is_all", "N").equals("Y") ? new Row().with("total_count", rows.size(), "list_count", rows.size(), "now_page", 1, "lists", rows) : page(p, rows, "no");
		Collections.reverse((List<?>) page.get("lists"));
		return page;
	}

	private void deleteReview(Map<String, String> p, String table) {
		Row m = me(p), r = find(table, "no", num(p, "review_no"));
		if (r == null) throw new Fail(404, "댓글을 찾을 수 없습니다.");
		if (r.i("mb_no") != m.i("no")) throw new Fail(403, "본인이 작성한 댓글만 삭제할 수 있습니다.");
		t(table).remove(r);
	}

	// ---------------------------------------------------------------- cash, exchange, store, exp, recommenders, sponsors

	private void cashAndStore() {
		api("cash_list", (p, f) -> {
			Row m = me(p);
			return page(p, mine("cash", m, "no", "basic_cash", "bonus_cash", "cash", "comment", "sign_date"), "no").with("current_cash", m.i("current_cash"));
		});
		api("exp_list", (p, f) -> {
			Row m = me(p);
			return level(m, page(p, mine("exp", m, "no", "exp", "comment", "sign_date"), "no"));
		});
		api("cash_exchange", (p, f) -> {
			Row m = me(p);
			checkPw(m, p);
			int amount = num(p, "cash"), fee = cfg("exchange_fee");
			if (amount < cfg("exchange_min")) throw new Fail(400, "최소 " + cfg("exchange_min") + "캐시부터 환전할 수 있습니다.");
			if (amount % 1000 != 0) throw new Fail(400, "1,000캐시 단위로 환전할 수 있습니다.");
			if (amount >= cfg("exchange_id_from") && (p.getOrDefault("image_1", "").isEmpty() || p.getOrDefault("image_2", "").isEmpty()))
				throw new Fail(400, "환전 금액이 " + cfg("exchange_id_from") + "캐시 이상이면 신분증과 통장 사본이 필요합니다.");
			need(p, "account_number", "계좌번호를 입력해 주세요.");
			need(p, "account_holder", "예금주를 입력해 주세요.");
			if (m.i("current_cash") < amount + fee) throw new Fail(402, "캐시가 부족합니다.");
			Row x = insert("exchange", "mb_no", m.i("no"), "bank_code", p.getOrDefault("bank_code", ""), "account_number", p.get("account_number"),
					"account_holder", p.get("account_holder"), "cash", amount, "fee", fee, "image_1", p.getOrDefault("image_1", ""),
					"image_2", p.getOrDefault("image_2", ""), "sign_date", now());
			cash(m, -(amount + fee), "환전 신청 (수수료 " + fee + ")");
			return null;
		});
		api("cash_exchange_list", (p, f) -> page(p, mine("exchange", me(p), "no", "bank_code", "account_number", "account_holder", "cash", "sign_date"), "no"));
		api("cash_exchange_cancel", (p, f) -> {
			Row m = me(p), x = find("exchange", "no", num(p, "ce_no"));
			if (x == null || x.i("mb_no") != m.i("no")) throw new Fail(404, "환전 신청 내역을 찾을 수 없습니다.");
			t("exchange").remove(x);
			cash(m, x.i("cash") + x.i("fee"), "환전 신청 취소");
			return null;
		});
		api("ktm_goods_list", (p, f) -> {
			me(p);
			String group = p.getOrDefault("menu_group", ""), search = p.getOrDefault("search_text", "").trim();
			List<Row> rows = new ArrayList<>();
			// EG01 is the store's "popular goods" button: every item, the most bought first.
			List<Row> goods = new ArrayList<>(catalogue("goods"));
			if (group.equals("EG01")) goods.sort((a, b) -> countOf("buy", "goods_no", b) - countOf("buy", "goods_no", a));
			for (Row g : goods)
				if ((group.isEmpty() || group.equals("EG01") || g.s("menu_group").equals(group)) && (search.isEmpty() || g.s("goods_nm").contains(search) || g.s("affiliate").contains(search)))
					rows.add(g.copy("no", "goods_id", "goods_nm", "affiliate", "total_price", "goods_img"));
			return page(p, rows, "no");
		});
		api("ktm_goods_view", (p, f) -> {
			me(p);
			Row g = seedRow("goods", num(p, "goods_no"), "상품을 찾을 수 없습니다.");
			return g.copy("no", "goods_id", "menu_group", "category1", "category2", "affiliate", "desc", "goods_nm", "goods_img", "sale_price", "sale_vat",
					"total_price", "limit_date", "period_end").with("end_date", day(g.i("limit_date")));
		});
		api("ktm_goods_buy", (p, f) -> {
			Row m = me(p), g = seedRow("goods", num(p, "goods_no"), "상품을 찾을 수 없습니다.");
			cash(m, -g.i("total_price"), g.s("goods_nm") + " 구매");
			String pin = String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000));
			insert("buy", "mb_no", m.i("no"), "goods_no", g.i("no"), "goods_nm", g.s("goods_nm"), "affiliate", g.s("affiliate"), "desc", g.s("desc"),
					"goods_img", g.s("goods_img"), "pin_no", pin, "barcode_url", base + "/_goodcoin/data/barcode/" + pin + ".png", "state", "Y",
					"expire_date", day(g.i("limit_date")), "sign_date", now());
			catalogueImages.add(pin + ".png");
			return null;
		});
		api("ktm_buy_list", (p, f) -> page(p, mine("buy", me(p), "no", "goods_nm", "affiliate", "state", "goods_img", "expire_date"), "no"));
		api("ktm_buy_view", (p, f) -> {
			Row m = me(p), b = find("buy", "no", num(p, "buy_no"));
			if (b == null || b.i("mb_no") != m.i("no")) throw new Fail(404, "구매 내역을 찾을 수 없습니다.");
			return b.copy("no", "affiliate", "desc", "goods_nm", "goods_img", "pin_no", "barcode_url", "state", "expire_date", "sign_date");
		});
		api("recommender_list", (p, f) -> {
			Row m = me(p);
			List<Row> rows = new ArrayList<>();
			int sponsors = 0;
			for (Row r : t("member")) {
				if (r.s("withdrawn").equals("Y")) continue;
				if (r.s("target_nickname").equals(m.s("nickname")) && r.s("mb_type").equals("sponsor")) sponsors++;
				if (r.i("recommender") != m.i("no")) continue;
				rows.add(r.copy("nickname", "profile_img", "recomm_date", "join_date", "visit_date", "ad_cnt").with("recomm_no", r.i("no"),
						"is_push", r.s("push_token").isEmpty() || r.s("push_plug_3").equals("off") ? "N" : "Y",
						"expire_date", r.s("recomm_date").length() >= 10 ? (Integer.parseInt(r.s("recomm_date").substring(0, 4)) + 1) + r.s("recomm_date").substring(4, 10) : ""));
			}
			return page(p, rows, "recomm_no").with("sponsor_cnt", sponsors);
		});
		api("recommender_send_msg", (p, f) -> {
			Row m = me(p), r = member(num(p, "recomm_no"));
			if (r.i("recommender") != m.i("no")) throw new Fail(403, "내가 추천한 회원에게만 보낼 수 있습니다.");
			sendNote(m, r, need(p, "msg", "내용을 입력해 주세요."), "");
			return null;
		});
		api("sponsor_list", (p, f) -> {
			Row m = me(p);
			List<Row> rows = new ArrayList<>();
			for (Row s : t("member"))
				if (!s.s("withdrawn").equals("Y") && s.s("mb_type").equals("sponsor") && s.s("target_nickname").equals(m.s("nickname")))
					rows.add(s.copy("nickname", "join_date", "visit_date", "reward_type").with("sponsor_no", s.i("no"),
							"current_reward", s.s("reward_type").equals("exp") ? s.i("current_exp") : s.i("current_cash")));
			return page(p, rows, "sponsor_no");
		});
		api("sponsor_send_reward", (p, f) -> {
			Row m = me(p);
			checkPw(m, p);
			Row target = byNickname(m.s("target_nickname"));
			if (target == null) throw new Fail(404, "후원할 회원을 찾을 수 없습니다.");
			String type = p.getOrDefault("reward_type", "cash");
			int q = num(p, "quantity"), keep = type.equals("exp") ? cfg("sponsor_keep_exp") : cfg("sponsor_keep_cash");
			if (q <= 0) throw new Fail(400, "보낼 수량을 입력해 주세요.");
			if (m.i(type.equals("exp") ? "current_exp" : "current_cash") - q < keep) throw new Fail(402, (type.equals("exp") ? "경험치" : "캐시") + "가 부족합니다.");
			reward(m, type, -q, target.s("nickname") + "님에게 후원");
			reward(target, type, q, m.s("nickname") + "님의 후원");
			inform(target.i("no"), "sponsor", m.s("nickname") + "님이 " + q + (type.equals("exp") ? "P" : "캐시") + "를 후원했습니다.", m.i("no"));
			return null;
		});
	}

	// ---------------------------------------------------------------- community

	private Row post(Map<String, String> p) {
		Row c = find("community", "no", num(p, "cmty_no"));
		if (c == null) throw new Fail(404, "게시글을 찾을 수 없습니다.");
		return c;
	}

	private Row todayTerms(Row m) {
		int today = 0;
		for (Row c : t("community")) if (c.i("mb_no") == m.i("no") && c.s("sign_date").startsWith(day(0))) today++;
		int max = cfg("community_daily_max");
		return new Row().with("mb_no", m.i("no"), "license", m.s("community_block").equals("Y") ? "N" : "Y", "daily_max_cnt", max,
				"open_cnt", m.i("open_cnt"), "open_money", cfg("community_open_money"),
				"warning_msg", today >= max ? "오늘은 글을 " + max + "개까지 쓸 수 있습니다." : "", "today", today);
	}

	private void community() {
		api("community_list", (p, f) -> {
			String cat = p.getOrDefault("category", "CT01"), search = p.getOrDefault("search_text", "").trim();
			boolean target = p.getOrDefault("target_article", "N").equals("Y");
			int popular = cfg("community_popular_likes");
			List<Row> rows = new ArrayList<>();
			for (Row c : t("community")) {
				int likes = likes("community", c.i("no"));
				if (target && c.i("mb_no") != num(p, "target_mb_no")) continue;
				if (!cat.equals("CT01") && !(cat.equals("CT02") ? likes >= popular : c.s("category").equals(cat))) continue;
				if (!search.isEmpty() && !c.s("subject").contains(search) && !c.s("comment").contains(search)) continue;
				rows.add(c.copy("no", "category", "subject", "comment", "sign_date", "hits", "is_rewrite").with("review_cnt", reviewsOf("community_review", c.i("no")).size(),
						"like_cnt", likes, "is_popular", likes >= popular ? "Y" : "N", "image", c.s("images").split(",")[0]));
			}
			return page(p, rows, "no");
		});
		api("community_mb_terms", (p, f) -> {
			Row r = todayTerms(me(p));
			r.remove("today");
			return r;
		});
		api("community_imgbox_extend", (p, f) -> {
			Row m = me(p);
			cash(m, -cfg("community_open_money"), "커뮤니티 이미지 칸 확장");
			m.add("open_cnt", 1);
			return null;
		});
		api("community_input", (p, f) -> {
			Row m = me(p), terms = todayTerms(m);
			String mode = p.getOrDefault("proc_mode", "add"), images = p.getOrDefault("images", "");
			if (terms.s("license").equals("N")) throw new Fail(403, "글쓰기가 제한된 회원입니다.");
			if (!images.isEmpty() && images.split(",").length > m.i("open_cnt")) throw new Fail(400, "이미지는 " + m.i("open_cnt") + "개까지 올릴 수 있습니다.");
			String subject = need(p, "subject", "제목을 입력해 주세요."), comment = need(p, "comment", "내용을 입력해 주세요.");
			if (mode.equals("modify")) {
				Row c = post(p);
				if (c.i("mb_no") != m.i("no")) throw new Fail(403, "본인이 쓴 글만 수정할 수 있습니다.");
				c.with("category", p.getOrDefault("category", c.s("category")), "subject", subject, "comment", comment, "video_url", p.getOrDefault("video_url", ""), "images", images);
				return new Row().with("cmty_no", c.i("no"));
			}
			if (terms.i("today") >= terms.i("daily_max_cnt")) throw new Fail(400, terms.s("warning_msg"));
			if (mode.equals("rewrite")) {
				Row c = post(p);
				if (c.i("mb_no") != m.i("no")) throw new Fail(403, "본인이 쓴 글만 다시 올릴 수 있습니다.");
				t("community").remove(c);
			}
			Row c = insert("community", "mb_no", m.i("no"), "category", p.getOrDefault("category", "CT03"), "subject", subject, "comment", comment,
					"video_url", p.getOrDefault("video_url", ""), "images", images, "sign_date", now(), "hits", 0, "is_rewrite", mode.equals("rewrite") ? "Y" : "N");
			for (Row r : t("community_review")) if (mode.equals("rewrite") && r.i("target") == num(p, "cmty_no")) r.put("target", c.i("no"));
			if (mode.equals("add")) exp(m, cfg("community_exp"), "커뮤니티 글쓰기");
			return new Row().with("cmty_no", c.i("no"));
		});
		api("community_view", (p, f) -> {
			Row c = post(p), w = find("member", "no", c.i("mb_no"));
			c.add("hits", 1);
			Row r = c.copy("no", "category", "subject", "comment", "video_url", "sign_date", "hits", "images", "is_rewrite", "mb_no");
			r.with("review_cnt", reviewsOf("community_review", c.i("no")).size(), "like_cnt", likes("community", c.i("no")),
					"is_like", find("like", "key", "community:" + c.i("no") + ":" + num(p, "mb_no")) != null ? "Y" : "N");
			r.putAll(profile(w, "nickname", "mb_level", "profile_img", "introduce"));
			List<Row> apps = catalogue("apps");
			if (!apps.isEmpty()) {
				Row bn = apps.get(c.i("no") % apps.size());
				r.with("bn_no", bn.i("no"), "bn_image", bn.s("image"), "bn_url", bn.s("site_url"));
			}
			r.putAll(reviewPage(p, "community_review", c.i("no")));
			return r;
		});
		api("community_review_list", (p, f) -> reviewPage(p, "community_review", post(p).i("no")));
		api("community_review_write", (p, f) -> {
			Row m = me(p), c = post(p);
			String comment = p.getOrDefault("comment", "").trim(), emoticon = p.getOrDefault("emoticon", "");
			if (comment.isEmpty() && emoticon.isEmpty()) throw new Fail(400, "댓글 내용을 입력해 주세요.");
			Row r = insert("community_review", "target", c.i("no"), "mb_no", m.i("no"), "comment", comment, "mention_info", p.getOrDefault("mention_info", ""),
					"emoticon", emoticon, "sign_date", now());
			if (c.i("mb_no") != m.i("no")) inform(c.i("mb_no"), "community_review", m.s("nickname") + "님이 댓글을 남겼습니다.", c.i("no"));
			for (String mention : r.s("mention_info").split(",")) {
				int mb = toInt(mention.split(":")[0], 0);
				if (mb > 0 && mb != m.i("no") && mb != c.i("mb_no") && find("member", "no", mb) != null) inform(mb, "community_review", m.s("nickname") + "님이 회원님을 언급했습니다.", c.i("no"));
			}
			return null;
		});
		api("community_review_delete", (p, f) -> { deleteReview(p, "community_review"); return null; });
		api("community_like", (p, f) -> {
			Row m = me(p), c = post(p);
			if (c.i("mb_no") == m.i("no")) throw new Fail(400, "내 글에는 좋아요를 할 수 없습니다.");
			if (toggleLike("community", c.i("no"), m)) inform(c.i("mb_no"), "community_like", m.s("nickname") + "님이 글을 좋아합니다.", c.i("no"));
			return null;
		});
		api("community_delete", (p, f) -> {
			Row m = me(p), c = post(p);
			if (c.i("mb_no") != m.i("no")) throw new Fail(403, "본인이 쓴 글만 삭제할 수 있습니다.");
			t("community").remove(c);
			t("community_review").removeIf(r -> r.i("target") == c.i("no"));
			return null;
		});
		api("community_bnsave", (p, f) -> {
			Row m = me(p), a = seedRow("apps", num(p, "apps_no"), "배너를 찾을 수 없습니다.");
			insert("banner_click", "mb_no", m.i("no"), "apps_no", a.i("no"), "sign_date", now());
			return null;
		});
		api("accuse", (p, f) -> {
			Row m = me(p);
			String cat = p.getOrDefault("category", "community");
			int no = num(p, "article_no");
			if (find(cat.equals("community") ? "community" : "community_review", "no", no) == null) throw new Fail(404, "신고할 글을 찾을 수 없습니다.");
			for (Row a : t("accuse")) if (a.i("mb_no") == m.i("no") && a.s("category").equals(cat) && a.i("article_no") == no) throw new Fail(409, "이미 신고한 글입니다.");
			insert("accuse", "mb_no", m.i("no"), "category", cat, "article_no", no, "reason", p.getOrDefault("reason", ""));
			return null;
		});
	}

	// ---------------------------------------------------------------- challenge

	private Row round(int xth) {
		for (Row r : catalogue("rounds")) if (r.i("xth") == xth) return r;
		throw new Fail(404, xth + "회차 정보가 없습니다.");
	}

	private Row currentRound() {
		List<Row> rounds = catalogue("rounds");
		if (rounds.isEmpty()) throw new Fail(404, "진행 중인 회차가 없습니다.");
		return rounds.get(rounds.size() - 1);
	}

	/** Entries of a round: the seed's past entries and those made here. */
	private List<Row> entries(int xth) {
		List<Row> out = new ArrayList<>();
		for (Row e : t("entry")) if (e.i("xth") == xth) out.add(e);
		for (Row e : catalogue("entries")) if (e.i("xth") == xth) out.add(e);
		return out;
	}

	private String closedRounds() {
		StringBuilder sb = new StringBuilder();
		for (Row r : catalogue("rounds")) if (r != currentRound()) sb.append(sb.length() > 0 ? "|" : "").append(r.i("xth")).append(':').append(r.s("date"));
		return sb.toString();
	}

	private void challenge() {
		api("goodcoin_info", (p, f) -> {
			Row m = me(p), r = currentRound();
			String block = "";
			for (Row e : entries(r.i("xth"))) if (e.i("mb_no") == m.i("no")) block = "이번 회차에 이미 참여하셨습니다.";
			if (block.isEmpty() && m.i("current_exp") < 1000) block = "1,000P 이상의 경험치가 있어야 참여할 수 있습니다.";
			int before = catalogue("rounds").size() > 1 ? catalogue("rounds").get(catalogue("rounds").size() - 2).i("xth") : 0;
			return new Row().with("xth", r.i("xth"), "before_xth", before, "date", r.s("date"), "exp", r.i("exp"), "state", block.isEmpty() ? "Y" : "N", "block_msg", block);
		});
		api("goodcoin_apply", (p, f) -> {
			Row m = me(p), r = currentRound();
			int stake = num(p, "exp");
			String type = p.getOrDefault("reward_type", "");
			if (num(p, "xth") != r.i("xth")) throw new Fail(400, "참여 기간이 지난 회차입니다.");
			if (!type.equals("equality") && !type.equals("grade")) throw new Fail(400, "참여 방식을 선택해 주세요.");
			if (stake < 1000 || stake % 1000 != 0 || stake > r.i("exp")) throw new Fail(400, "참여 경험치는 1,000P 단위로 최대 " + r.i("exp") + "P입니다.");
			for (Row e : entries(r.i("xth"))) if (e.i("mb_no") == m.i("no")) throw new Fail(409, "이번 회차에 이미 참여하셨습니다.");
			exp(m, -stake, r.i("xth") + "회차 챌린지 참여");
			insert("entry", "xth", r.i("xth"), "mb_no", m.i("no"), "nickname", m.s("nickname"), "reward_type", type, "exp", stake, "date", now());
			return null;
		});
		api("goodcoin_winner_list", (p, f) -> {
			me(p);
			Row r = round(num(p, "xth"));
			List<Row> all = entries(r.i("xth"));
			int equalityExp = 0, gradeExp = 0, equalityCnt = 0;
			for (Row e : all) if (e.s("reward_type").equals("equality")) { equalityExp += e.i("exp"); equalityCnt++; } else gradeExp += e.i("exp");
			// Half of the round's cash is shared equally among "equality" entries, half by staked EXP among "grade" entries.
			List<Row> winners = new ArrayList<>();
			for (Row e : all) {
				boolean eq = e.s("reward_type").equals("equality");
				int win = eq ? r.i("cash") / 2 / Math.max(equalityCnt, 1) : (int) ((long) r.i("cash") / 2 * e.i("exp") / Math.max(gradeExp, 1));
				winners.add(new Row().with("nickname", e.s("nickname"), "exp", e.i("exp"), "win_cash", win));
			}
			winners.sort((a, b) -> b.i("win_cash") - a.i("win_cash"));
			for (int i = 0; i < winners.size(); i++) winners.get(i).put("ranking", i + 1);
			return new Row().with("lists", winners, "total_count", winners.size(), "list_count", winners.size(), "now_page", 1, "xth", r.i("xth"),
					"date", r.s("date"), "reward_type", r.s("reward_type"), "equality_exp", equalityExp, "grade_exp", gradeExp, "xth_lists", closedRounds());
		});
		api("goodcoin_total_list", (p, f) -> {
			me(p);
			Row r = round(num(p, "xth"));
			List<Row> rows = new ArrayList<>();
			int eq = 0, grade = 0;
			for (Row e : entries(r.i("xth"))) {
				if (e.s("reward_type").equals("equality")) eq++; else grade++;
				rows.add(e.copy("no", "nickname", "reward_type", "exp", "date"));
			}
			return page(p, rows, "no").with("equality_cnt", eq, "grade_cnt", grade, "xth", r.i("xth"), "date", r.s("date"), "xth_lists", closedRounds());
		});
		api("goodcoin_xth_list", (p, f) -> {
			me(p);
			List<Row> list = new ArrayList<>();
			for (Row r : catalogue("rounds")) if (r != currentRound()) list.add(r.copy("xth", "date"));
			Collections.reverse(list);
			return new Row().with("lists", list);
		});
	}

	// ---------------------------------------------------------------- messages

	private void sendNote(Row from, Row to, String comment, String image) {
		if (!to.s("is_receive").equals("on") || blocked(to, from)) throw new Fail(403, to.s("nickname") + "님은 쪽지를 받지 않습니다.");
		insert("note", "from_no", from.i("no"), "to_no", to.i("no"), "comment", comment, "image", image, "sign_date", now(), "chk_date", "");
	}

	private void messages() {
		api("note_send", (p, f) -> {
			Row m = me(p);
			String comment = need(p, "comment", "내용을 입력해 주세요.");
			List<Row> to = new ArrayList<>();
			for (String nick : need(p, "receivers", "받는 사람을 입력해 주세요.").split("\\s*,\\s*")) {
				Row r = byNickname(nick.trim());
				if (r == null) throw new Fail(404, nick + "님을 찾을 수 없습니다.");
				if (r == m) throw new Fail(400, "자신에게는 쪽지를 보낼 수 없습니다.");
				to.add(r);
			}
			for (Row r : to) if (!r.s("is_receive").equals("on") || blocked(r, m)) throw new Fail(403, r.s("nickname") + "님은 쪽지를 받지 않습니다.");
			for (Row r : to) sendNote(m, r, comment, p.getOrDefault("image", ""));
			return null;
		});
		api("note_list", (p, f) -> {
			Row m = me(p);
			boolean received = p.getOrDefault("category", "receive").equals("receive");
			List<Row> rows = new ArrayList<>();
			for (Row n : t("note")) {
				if ((received ? n.i("to_no") : n.i("from_no")) != m.i("no")) continue;
				Row other = find("member", "no", received ? n.i("from_no") : n.i("to_no"));
				rows.add(n.copy("no", "comment", "image", "sign_date", "chk_date").with("nickname", other == null ? "" : other.s("nickname")));
			}
			return page(p, rows, "no");
		});
		api("note_view", (p, f) -> {
			Row m = me(p), n = find("note", "no", num(p, "note_no"));
			boolean received = p.getOrDefault("category", "receive").equals("receive");
			if (n == null || (received ? n.i("to_no") : n.i("from_no")) != m.i("no")) throw new Fail(404, "쪽지를 찾을 수 없습니다.");
			if (received && n.s("chk_date").isEmpty()) n.put("chk_date", now());
			Row other = find("member", "no", received ? n.i("from_no") : n.i("to_no"));
			return n.copy("no", "comment", "image", "sign_date", "chk_date").with("nickname", other == null ? "" : other.s("nickname"));
		});
		api("note_setup", (p, f) -> {
			me(p).with("is_receive", p.getOrDefault("is_receive", "on").equals("off") ? "off" : "on", "nicknames", p.getOrDefault("nicknames", ""));
			return null;
		});
		api("note_setup_info", (p, f) -> me(p).copy("is_receive", "nicknames"));
	}

	// ---------------------------------------------------------------- instagram exchange and in-app purchase

	private void insta() {
		api("ins_accdata_reg", (p, f) -> {
			Row m = me(p);
			for (String k : new String[] {"access_token", "id", "username", "full_name", "profile_picture"}) m.put("ins_" + k, p.getOrDefault(k, ""));
			return null;
		});
		api("ins_accdata_view", (p, f) -> {
			Row m = me(p);
			if (m.s("ins_id").isEmpty()) throw new Fail(404, "등록된 인스타그램 계정이 없습니다.");
			Row r = new Row();
			for (String k : new String[] {"access_token", "id", "username", "full_name", "profile_picture"}) r.put(k, m.s("ins_" + k));
			return r;
		});
		api("ins_cost_info", (p, f) -> new Row().with("follow_cost", cfg("ins_follow_cost"), "like_cost", cfg("ins_like_cost"), "reg_cms", cfg("ins_reg_cms")));
		api("ins_article_input", (p, f) -> {
			Row m = me(p);
			String cat = p.getOrDefault("category", "L"), type = p.getOrDefault("reward_type", "C");
			int qty = num(p, "set_qty"), each = cat.equals("F") ? cfg("ins_follow_cost") : cfg("ins_like_cost");
			if (qty <= 0) throw new Fail(400, "수량을 입력해 주세요.");
			if (m.s("ins_id").isEmpty()) throw new Fail(404, "등록된 인스타그램 계정이 없습니다.");
			reward(m, type.equals("P") ? "exp" : "cash", -(qty * each + cfg("ins_reg_cms")), "인스타그램 " + (cat.equals("F") ? "팔로우" : "좋아요") + " 등록");
			insert("insta", "mb_no", m.i("no"), "category", cat, "reward_type", type, "qty", each, "set_qty", qty, "current_qty", 0, "state", "Y",
					"article_id", p.getOrDefault("article_id", m.s("ins_id")), "article_img_url", p.getOrDefault("article_img_url", m.s("ins_profile_picture")));
			return null;
		});
		api("ins_article_list", (p, f) -> {
			Row m = me(p);
			String cat = p.getOrDefault("category", "L");
			List<Row> rows = new ArrayList<>();
			for (Row a : t("insta"))
				if (a.i("mb_no") != m.i("no") && a.s("state").equals("Y") && (cat.equals("T") || a.s("category").equals(cat))
						&& find("insta_signup", "key", a.i("no") + ":" + m.i("no")) == null)
					rows.add(a.copy("no", "category", "article_id", "article_img_url", "reward_type", "qty"));
			return page(p, rows, "no");
		});
		api("ins_article_signup", (p, f) -> {
			Row m = me(p), a = find("insta", "no", num(p, "ia_no"));
			if (a == null || !a.s("state").equals("Y")) throw new Fail(404, "참여할 수 없는 게시물입니다.");
			if (a.i("mb_no") == m.i("no")) throw new Fail(400, "내 게시물에는 참여할 수 없습니다.");
			if (find("insta_signup", "key", a.i("no") + ":" + m.i("no")) != null) throw new Fail(409, "이미 참여한 게시물입니다.");
			insert("insta_signup", "key", a.i("no") + ":" + m.i("no"));
			a.add("current_qty", 1);
			if (a.i("current_qty") >= a.i("set_qty")) a.put("state", "N");
			reward(m, a.s("reward_type").equals("P") ? "exp" : "cash", a.i("qty"), "인스타그램 참여");
			return null;
		});
		api("ins_article_accuse", (p, f) -> {
			Row m = me(p), a = find("insta", "no", num(p, "ia_no"));
			if (a == null) throw new Fail(404, "게시물을 찾을 수 없습니다.");
			insert("accuse", "mb_no", m.i("no"), "category", "insta", "article_no", a.i("no"), "reason", p.getOrDefault("reason", ""));
			return null;
		});
		api("ins_article_state", (p, f) -> {
			Row m = me(p), a = find("insta", "no", num(p, "ia_no"));
			if (a == null || a.i("mb_no") != m.i("no")) throw new Fail(404, "게시물을 찾을 수 없습니다.");
			a.put("state", p.getOrDefault("state", "N").equals("Y") ? "Y" : "N");
			return null;
		});
		api("ins_mypage", (p, f) -> {
			Row m = me(p);
			List<Row> rows = mine("insta", m, "no", "article_id", "article_img_url", "set_qty", "current_qty", "state");
			int set = 0, current = 0;
			for (Row r : rows) { set += r.i("set_qty"); current += r.i("current_qty"); }
			return page(p, rows, "no").with("current_cash", m.i("current_cash"), "current_exp", m.i("current_exp"), "set_qty", set, "current_qty", current,
					"state", current < set ? "Y" : "N");
		});
		api("inapp_payload", (p, f) -> {
			Row m = me(p);
			String payload = Long.toHexString(random.nextLong());
			insert("payload", "mb_no", m.i("no"), "product_id", need(p, "product_id", "상품 정보가 없습니다."), "payload", payload);
			return new Row().with("payload", payload);
		});
		// Google Play's receipt check is not rebuilt: no purchase is ever confirmed, so nothing is paid.
		api("inapp_cash_buy", (p, f) -> { me(p); throw new Fail(402, "결제를 확인할 수 없습니다."); });
	}
}
