package com.zenvitec.buzzad.benefit.presentation.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.BuzzInterstitialBottomSheet;
import com.zenvitec.buzzad.benefit.presentation.media.CtaViewFrame;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The interstitial bottom sheet showing a unit's ads loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuzzInterstitialBottomSheetTest {
    static final String APP = "100000001";
    static final String UNIT = "100000005";
    BenefitServerStub server;
    Application app;
    final List<String> results = new ArrayList<>();
    final List<NativeAd> loaded = new ArrayList<>();
    int closed;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        host.Zenvitec.reset();
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder(APP).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        await(() -> results.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser("user-5", ZenvitecSdkUser.Gender.MALE, 1990, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("login ok");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login " + errorType);
            }
        });
        await(() -> results.contains("login ok"));
        server.setConsent(APP, "user-5", true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 45000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Loads the unit's ads and hands them to the sheet's data manager, as an interstitial load does. */
    String loadInterstitial(String unitId) throws InterruptedException {
        int before = results.size();
        new NativeAdLoader(unitId).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<? extends NativeAd> nativeAds) {
                loaded.addAll(nativeAds);
                BuzzInterstitialDataManager.getInstance().setData(unitId, loaded, new BuzzInterstitialConfig(), () -> closed++);
                results.add("loaded");
            }

            @Override
            public void onLoadError(AdError error) {
                results.add("error " + error.getAdErrorType());
            }
        }, new NativeAdLoaderParams.Builder().count(3).build());
        await(() -> results.size() > before);
        return results.get(results.size() - 1);
    }

    ActivityController<BuzzInterstitialBottomSheet> open(String unitId) {
        Intent intent = new Intent(app, BuzzInterstitialBottomSheet.class).putExtra(BuzzInterstitialBottomSheet.EXTRA_UNIT_ID, unitId);
        return Robolectric.buildActivity(BuzzInterstitialBottomSheet.class, intent).setup();
    }

    static View page(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sheetPagesTheUnitsAdsAndReportsEachClose() throws Exception {
        server.addUnit(UNIT, 3);
        assertEquals("loaded", loadInterstitial(UNIT));
        ActivityController<BuzzInterstitialBottomSheet> controller = open(UNIT);
        BuzzInterstitialBottomSheet sheet = controller.get();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        await(() -> page(list, 0) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = page(list, 0);
        assertEquals("Ad 1 of unit " + UNIT, text(first, R.id.ad_title_text));
        assertEquals("Go", ((CtaViewFrame) first.findViewById(R.id.ctaViewFrame)).getCtaView().getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.cpsLayout).getVisibility());
        // The stand-in's third ad is a shopping ad: 3,000 cut to 2,700 shows its price block instead of a title.
        list.scrollToPosition(2);
        await(() -> page(list, 2) != null);
        View shop = page(list, 2);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cpsLayout).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.ad_title_text).getVisibility());
        assertEquals("10%", text(shop, R.id.discountPercentageText));
        assertEquals(String.format(java.util.Locale.getDefault(), "%,d원", 2700), text(shop, R.id.discountedPriceText));

        // A tap outside the sheet closes it, and its listener hears of it once it is gone.
        sheet.findViewById(R.id.bottom_sheet_background_layout).performClick();
        assertTrue(sheet.isFinishing());
        assertEquals(0, closed);
        controller.pause().stop().destroy();
        assertEquals(1, closed);

        // A close request from the event manager closes a showing sheet too.
        ActivityController<BuzzInterstitialBottomSheet> again = open(UNIT);
        assertFalse(again.get().isFinishing());
        BuzzInterstitialEventManager.requestClose();
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        assertEquals(2, closed);
    }

    @Test
    public void sheetOfAUnitWithoutAdsClosesAtOnceWithoutReporting() throws Exception {
        server.addUnit("100000098", 0);
        assertEquals("error EMPTY_RESPONSE", loadInterstitial("100000098"));
        ActivityController<BuzzInterstitialBottomSheet> controller = open("100000098");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, closed);
    }
}
