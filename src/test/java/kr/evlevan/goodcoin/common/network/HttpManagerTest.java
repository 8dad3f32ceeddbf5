package kr.evlevan.goodcoin.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.InformData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpManager's requests, as the screens make them, against a small local HTTP server that
 * records each request and gives back a fixed answer; the screens' handlers then read it with
 * MyResponseParser. The goodcoin.server setting points HttpManager at that server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    static final String SERVER;

    static {
        // A system property is JVM-wide: keep the one that is set, else take a free loopback port.
        String server = System.getProperty("goodcoin.server");
        if (server == null) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                server = "http://127.0.0.1:" + s.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("goodcoin.server", server);
        }
        SERVER = server;
    }

    HttpServer server;
    volatile String path, contentType, body;
    volatile int status = 200;
    volatile String answer = "";

    /** What the handlers of the screens get: the answer text, or the failure. */
    class Handler extends AsyncHttpResponseHandler {
        volatile boolean done;
        String content;
        Throwable error;

        @Override
        public void onSuccess(String content) {
            this.content = content;
            done = true;
        }

        @Override
        public void onFailure(Throwable error, String content) {
            this.error = error;
            this.content = content;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        URI uri = URI.create(SERVER);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                body = buf.toString(StandardCharsets.ISO_8859_1.name());
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void await(Handler handler) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!handler.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", handler.done);
    }

    Map<String, String> form() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    @Test
    public void loginSendsTheDeviceFormAndFillsTheMember() throws Exception {
        answer = MyResponseParserTest.envelope(200, "", MyResponseParserTest.LOGIN_BODY);
        Handler handler = new Handler();
        HttpManager.loginProcess("user1", "pw1", "01012345678", "aid", "did", "Pixel", "gaid",
                true, false, true, "1.0", handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/login_process.php", path);
        Map<String, String> form = form();
        assertEquals("user1", form.get("user_id"));
        assertEquals("pw1", form.get("user_pw"));
        assertEquals("did", form.get("device_id"));
        assertEquals("Y", form.get("is_usim"));
        assertEquals("N", form.get("is_routing"));
        assertEquals("Y", form.get("is_emul"));
        assertEquals("1.0", form.get("app_version"));

        ResponseHeader header = new ResponseHeader();
        LoginData login = new LoginData();
        assertTrue(MyResponseParser.parseLoginData(handler.content, header, login));
        assertEquals(77, login.getMbNo());
    }

    @Test
    public void aListRequestSendsItsPagingAndTheRowsAreRead() throws Exception {
        answer = MyResponseParserTest.envelope(200, "", "{\"lists\":[{\"no\":5,\"comment\":\"hi\"}],\"total_count\":1}");
        Handler handler = new Handler();
        HttpManager.informList(77, 0, 10, 2, handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/inform_list.php", path);
        Map<String, String> form = form();
        assertEquals("77", form.get("mb_no"));
        assertEquals("10", form.get("list_count"));
        assertEquals("2", form.get("now_page"));
        assertNull("first_no is sent only from the second load on", form.get("first_no"));

        ArrayList<InformData> list = new ArrayList<InformData>();
        assertTrue(MyResponseParser.parseInformList(handler.content, new ResponseDatas(), list));
        assertEquals("hi", list.get(0).getComment());
    }

    @Test
    public void anUploadSendsTheFileAsMultipart() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.US_ASCII));
        answer = MyResponseParserTest.envelope(200, "", "{\"file_name\":\"m_1.jpg\"}");
        Handler handler = new Handler();
        HttpManager.uploadImage(HttpManager.UploadCategory.member, file.getAbsolutePath(), 2, handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/upload.php", path);
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        assertTrue(body.matches("(?s).*name=\"category\".*member.*"));
        assertTrue(body.matches("(?s).*name=\"http_file\"; filename=\"" + file.getName() + "\".*JPEGDATA.*"));
        assertTrue(body.matches("(?s).*name=\"file_index\".*2.*"));

        ImageUploadData upload = new ImageUploadData();
        assertTrue(MyResponseParser.parseUploadImage(handler.content, new ResponseHeader(), upload));
        assertEquals("m_1.jpg", upload.getFileName());
    }

    @Test
    public void serverCodesAndHttpErrorsReachTheirOwnPaths() throws Exception {
        answer = MyResponseParserTest.envelope(911, "closed", "{}");
        Handler handler = new Handler();
        HttpManager.homeInfo(77, handler);
        await(handler);
        ResponseHeader header = new ResponseHeader();
        assertFalse(MyResponseParser.parseResult(handler.content, header));
        assertEquals(911, header.getCode());

        status = 500;
        answer = "error";
        Handler failed = new Handler();
        HttpManager.homeInfo(77, failed);
        await(failed);
        assertNotNull("an HTTP error goes to onFailure", failed.error);
    }
}
