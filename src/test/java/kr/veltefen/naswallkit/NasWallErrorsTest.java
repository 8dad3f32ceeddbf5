package kr.veltefen.naswallkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kr.veltefen.naswallkit.define.NasWallAdInfo;
import kr.veltefen.naswallkit.define.NasWallAdListType;
import kr.veltefen.naswallkit.define.NasWallError;
import kr.veltefen.naswallkit.obfuscated.AdListLoader;
import kr.veltefen.naswallkit.obfuscated.NasWallUtils;
import kr.veltefen.naswallkit.server.NasWallServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NasWallErrorsTest {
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
        NasWall.debugPreviewDataForceFail(false);
    }

    private Object next() throws Exception {
        NasDevice.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    private Function1<NasWallError, Unit> done() {
        return e -> { results.add(e == null ? "ok" : e); return Unit.INSTANCE; };
    }

    @SuppressWarnings("rawtypes")
    private Function2 collect() {
        return (value, e) -> { results.add(e == null ? value : e); return Unit.INSTANCE; };
    }

    private int code() throws Exception {
        return ((NasWallError) next()).getCode();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void keyUserAndAdIdRulesOfInit() throws Exception {
        NasWall.userPoint(collect());
        assertEquals(-102, code());
        NasWall.initializeDeveloperServer(app, "  ", "user", false, false, done());
        assertEquals(-100, code());
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY.substring(1), "user", false, false, done());
        assertEquals(-101, code());
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, " ", false, false, done());
        assertEquals("ok", next());
        NasWall.userPoint(collect());
        assertEquals(-103, code());

        // A device without Play services' ad-ID service gives no ID: init fails and the kit stays not ready.
        kr.veltefen.naswallkit.obfuscated.NasWallConfig.INSTANCE.setReady(false);
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, "user", false, false, done());
        assertEquals(-800, code());
        NasWall.userPoint(collect());
        assertEquals(-102, code());
        assertTrue(server.requests().isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void serverRefusalsReachTheCaller() throws Exception {
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, "user", false, false, done());
        assertEquals("ok", next());
        NasWall.purchaseItem(7, 1, collect());
        NasWallError refused = (NasWallError) next();
        assertEquals("(9) 구입할 수 없는 아이템입니다.", refused.toString());

        List<NasWallAdInfo> ads = new ArrayList<>();
        NasWall.adList(NasWallAdListType.CPQ, collect());
        ads.addAll((List<NasWallAdInfo>) next());
        server.stop();
        NasWall.adDescription(ads.get(0), collect());
        assertEquals(-997, code());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void previewModeAnswersFromBundledDataWithoutTheServer() throws Exception {
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, "user", false, true, done());
        assertEquals("ok", next());
        NasWall.adList(NasWallAdListType.BASIC, collect());
        List<NasWallAdInfo> ads = (List<NasWallAdInfo>) next();
        assertEquals("판타지타운(레벨27달성)", ads.get(0).getTitle());
        NasWall.userPoint(collect());
        assertEquals("56,351원", next().toString());
        NasWall.purchaseItem(1, 1, collect());
        assertEquals(-103, code());
        NasWall.joinAd(app, ads.get(0), done());
        assertEquals(-107, code());
        NasWall.debugPreviewDataForceFail(true);
        NasWall.itemList(collect());
        assertEquals(-104, code());
        assertTrue(server.requests().isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void joinWithoutAccountPermissionAsksAndIsCancelled() throws Exception {
        NasWall.initializeDeveloperServer(app, NasDevice.APP_KEY, "user", false, false, done());
        assertEquals("ok", next());
        NasWall.adList(NasWallAdListType.BASIC, collect());
        NasWallAdInfo game = ((List<NasWallAdInfo>) next()).get(0);
        NasWall.joinAd(app, game, done());
        assertEquals(-991, code());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("/ad_join")));
        // Once requested, a permission that is still refused without a rationale can only be granted in the settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        NasWall.joinAd(app, game, done());
        assertEquals(-991, code());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("앱 설정 화면"));
    }

    @Test
    public void aRequestAnsweredWithStatus200CarriesNoError() throws Exception {
        NasWallUtils.INSTANCE.requestUrl("http://127.0.0.1:" + server.port() + "/landing?a=x", false,
                (text, e) -> { results.add(e == null ? text : e); return Unit.INSTANCE; });
        assertEquals("<html><body>x</body></html>", next());
    }

    // One ad with a code the kit doesn't know discards the whole list.
    @Test
    public void unknownAdCodeDiscardsTheList() throws Exception {
        JSONObject good = new JSONArray(new java.util.Scanner(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.raw.api_ad_list_basic_preview_data)).useDelimiter("\\A").next()).getJSONObject(0);
        assertEquals(1, AdListLoader.INSTANCE.parseData(new JSONArray().put(good)).size());
        try {
            AdListLoader.INSTANCE.parseData(new JSONArray().put(good).put(new JSONObject(good.toString()).put("atid", 99)));
            fail("parsed");
        } catch (IllegalArgumentException expected) {
            assertEquals("99", expected.getMessage());
        }
    }
}
