package kr.co.dorlaro.coviad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kr.co.dorlaro.coviad.server.CoviServer;
import kr.co.dorlaro.coviad.vast.model.VastAd;
import kr.co.dorlaro.coviad.vast.model.VastAdError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** CoviNativeAd's config and VAST requests, against the stand-in servers. */
public class CoviNativeAdTest {
    private CoviServer server;

    @Before
    public void setUp() throws Exception {
        server = new CoviServer(0).start();
        System.setProperty("covi.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("covi.server");
    }

    private static Object load(String type, String pcode) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new CoviNativeAd(new CoviConfig(type, pcode, "phone")).loadAd(new CoviNativeAd.LoadListener() {
            @Override public void onLoadSuccess(VastAd vastAd) { result.complete(vastAd); }
            @Override public void onLoadFailure(VastAdError adError) { result.complete(adError); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void loadsConfigThenAd() throws Exception {
        VastAd ad = (VastAd) load("prod", "video");
        assertEquals("covi-video", ad.getAdId());
        assertEquals("https://cdn.adplatform.example/video/covi-video.mp4", ad.getMediaUrl());
        assertEquals("https://track.adplatform.example/imp?pcode=video&dty=phone", ad.getImpressions().get(0));
    }

    /** An empty VAST goes to the passback once, or fails without one; an unknown placement falls back to the default VAST URL. */
    @Test
    public void passbackFailureAndDefaultUrl() throws Exception {
        assertEquals("passback-passback", ((VastAd) load("dev", "passback")).getAdId());
        assertEquals(303, ((VastAdError) load("prod", "nofill")).getCode());
        assertEquals("house", ((VastAd) load("prod", "unknown")).getAdId());
        assertThrows(CoviException.class, () -> load("beta", "video"));
    }

    /** A config answer that isn't JSON (here a captive portal's page) falls back to the default VAST URL, and the listener hears how that went. */
    @Test
    public void unreadableConfigReachesTheListener() throws Exception {
        com.sun.net.httpserver.HttpServer portal = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            byte[] page = "<html><body>Sign in</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        System.setProperty("covi.server", "http://127.0.0.1:" + portal.getAddress().getPort());
        try {
            assertEquals(303, ((VastAdError) load("prod", "video")).getCode());
        } finally {
            portal.stop(0);
        }
    }
}
