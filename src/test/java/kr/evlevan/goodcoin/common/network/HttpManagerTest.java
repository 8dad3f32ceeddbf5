package kr.evlevan.goodcoin.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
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

import host.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpManager's requests, as the screens make them, against a small local HTTP server that
 * records each request and gives back a fixed answer (host.LocalServer); the screens' handlers
 * then read it with MyResponseParser. The goodcoin.server setting points HttpManager at it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    LocalServer server;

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
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void await(Handler handler) throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        while (!handler.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", handler.done);
    }

    Map<String, String> form() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : server.body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    @Test
    public void loginSendsTheDeviceFormAndFillsTheMember() throws Exception {
        server.answer(MyResponseParserTest.envelope(200, "", MyResponseParserTest.LOGIN_BODY));
        Handler handler = new Handler();
        HttpManager.loginProcess("user1", "pw1", "01012345678", "aid", "did", "Pixel", "gaid",
                true, false, true, "1.0", handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/login_process.php", server.request);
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
        server.answer(MyResponseParserTest.envelope(200, "", "{\"lists\":[{\"no\":5,\"comment\":\"hi\"}],\"total_count\":1}"));
        Handler handler = new Handler();
        HttpManager.informList(77, 0, 10, 2, handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/inform_list.php", server.request);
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
        server.answer(MyResponseParserTest.envelope(200, "", "{\"file_name\":\"m_1.jpg\"}"));
        Handler handler = new Handler();
        HttpManager.uploadImage(HttpManager.UploadCategory.member, file.getAbsolutePath(), 2, handler);
        await(handler);

        assertEquals("POST /_goodcoin/api/upload.php", server.request);
        assertTrue(server.contentType, server.contentType.startsWith("multipart/form-data"));
        assertTrue(server.body.matches("(?s).*name=\"category\".*member.*"));
        assertTrue(server.body.matches("(?s).*name=\"http_file\"; filename=\"" + file.getName() + "\".*JPEGDATA.*"));
        assertTrue(server.body.matches("(?s).*name=\"file_index\".*2.*"));

        ImageUploadData upload = new ImageUploadData();
        assertTrue(MyResponseParser.parseUploadImage(handler.content, new ResponseHeader(), upload));
        assertEquals("m_1.jpg", upload.getFileName());
    }

    @Test
    public void serverCodesAndHttpErrorsReachTheirOwnPaths() throws Exception {
        server.answer(MyResponseParserTest.envelope(911, "closed", "{}"));
        Handler handler = new Handler();
        HttpManager.homeInfo(77, handler);
        await(handler);
        ResponseHeader header = new ResponseHeader();
        assertFalse(MyResponseParser.parseResult(handler.content, header));
        assertEquals(911, header.getCode());

        server.status = 500;
        server.answer("error");
        Handler failed = new Handler();
        HttpManager.homeInfo(77, failed);
        await(failed);
        assertNotNull("an HTTP error goes to onFailure", failed.error);
    }
}
