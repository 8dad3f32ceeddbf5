package kr.veltefen.naswallkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kr.veltefen.naswallkit.define.NasWallError;
import kr.veltefen.naswallkit.obfuscated.AdSession;
import kr.veltefen.naswallkit.server.NasWallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NasWallTest {
    private NasWallServer server;
    private ComponentActivity app;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = NasDevice.setUp(true);
        app = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init(String userData) throws Exception {
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, userData, false, false, e -> { results.add(e == null ? "ok" : e); return Unit.INSTANCE; });
        NasDevice.await(() -> !results.isEmpty());
        assertEquals("ok", results.remove(0));
    }

    // MainActivity's readyNas and showNasOfferwall: init, then the popup wall loads the stand-in's page.
    @Test
    public void initThenPopupOfferWallOpensThePage() throws Exception {
        init("user7_5f2a9c1e7b3d4a60");
        List<String> closed = new ArrayList<>();
        NasWall.openPopupOfferWall(app, e -> { results.add(e == null ? "shown" : e); return Unit.INSTANCE; },
                () -> { closed.add("closed"); return Unit.INSTANCE; });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("popup_offer_wall", started.getStringExtra("type"));
        ActivityController<NasWallActivity> wall = Robolectric.buildActivity(NasWallActivity.class, started).setup();
        NasDevice.await(() -> !results.isEmpty());
        assertEquals("shown", results.get(0));
        AdSession session = NasDevice.find(wall.get().getWindow().getDecorView(), AdSession.class);
        String initRequest = server.requests().get(0);
        assertTrue(initRequest, initRequest.startsWith("/init?sdkver=18&os=a"));
        assertTrue(initRequest, initRequest.contains("&ap=" + NasDevice.APP_KEY + "&u=user7_5f2a9c1e7b3d4a60&"));
        assertTrue(initRequest, initRequest.contains("&bat_tech=Li-ion&bat_temp=275&bat_health=2"));
        WebView web = session.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/offer_wall\\?key=\\w+&owtid=3"));

        wall.pause().stop().destroy();
        assertEquals("[closed]", closed.toString());
    }
}
