package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test scaffolding for the Zenvitec feed as AdsFragment opens it: the SDK against its stand-in
 * server (started as Zenvitec starts it), its initialize and login, FeedHandler preload, the feed
 * screen and the rows that screen shows. What the SDK reports is kept in results ("initialized",
 * "login ok", "preloaded", "error NOT_INITIALIZED", ...).
 */
public final class Feed {
    public static final String APP = "100000001";
    public static final String UNIT = "100000002";
    private final Zenvitec zenvitec;
    public final BenefitServerStub server;
    public final Application app;
    public final List<String> results;

    private Feed(Zenvitec zenvitec) {
        this.zenvitec = zenvitec;
        server = zenvitec.server;
        app = RuntimeEnvironment.getApplication();
        results = zenvitec.results;
    }

    public static Feed start() throws Exception {
        return new Feed(Zenvitec.start());
    }

    public void stop() {
        zenvitec.stop();
    }

    /** Waits for the condition while the main looper runs, its clock moving a frame at a time so views lay out. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 45000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public void startAndLogIn(String userId) throws InterruptedException {
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder(APP).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        await(() -> results.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser(userId, ZenvitecSdkUser.Gender.MALE, 1990, true, null), zenvitec.listener());
        await(() -> results.contains("login ok"));
    }

    public FeedHandler preload(String unitId) throws InterruptedException {
        FeedConfig config = new FeedConfig.Builder(app, unitId).tabUiEnabled(true).filterUiEnabled(true).build();
        FeedHandler handler = new FeedHandler(config);
        int before = results.size();
        handler.preload(new FeedHandler.FeedPreloadListener() {
            @Override
            public void onPreloaded() {
                results.add("preloaded");
            }

            @Override
            public void onError(AdError adError) {
                results.add("error " + adError.getAdErrorType());
            }
        });
        await(() -> results.size() > before);
        return handler;
    }

    public FeedFullscreenActivity openFeed(Activity host, FeedHandler handler) throws InterruptedException {
        handler.startFeedActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedFullscreenActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedFullscreenActivity.class, started).setup().get();
    }

    public static RecyclerView shownList(Activity feed) {
        for (Fragment f : ((FragmentActivity) feed).getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedFragment) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (!tab.isHidden() && tab.getView() != null) {
                        return tab.getView().findViewById(R.id.feedListView);
                    }
                }
            }
        }
        return null;
    }

    public static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
