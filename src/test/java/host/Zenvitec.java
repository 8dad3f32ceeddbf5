package host;

import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.pedometer.BuzzPedometer;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test scaffolding for the Zenvitec SDK: its benefit server stand-in, a fresh start of the SDK
 * (it keeps itself in statics), and its initialize and login as MainActivity calls them. What the
 * SDK reports is kept in results ("initialized", "login ok", "login NOT_INITIALIZED", ...).
 */
public final class Zenvitec {
    public final BenefitServerStub server;
    public final List<String> results = new CopyOnWriteArrayList<>();

    private Zenvitec(BenefitServerStub server) {
        this.server = server;
    }

    /** The device set up, a new stand-in server that the SDK is pointed at, and the SDK not yet started. */
    public static Zenvitec start() throws Exception {
        Device.setUp();
        BenefitServerStub server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        reset();
        return new Zenvitec(server);
    }

    public void stop() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    /** Forgets the SDK's earlier start, as a new app process would: each test starts it anew in its own application. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {BuzzBenefitInternal.class, BuzzAdBenefitBase.class, BuzzAdBenefit.class, BenefitBI.class,
                FeedItemLoaderManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field services = DailyRewardService.class.getDeclaredField("instances");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }

    /** The same, and pop and the pedometer, which keep themselves in statics too. */
    public static void resetPop() throws Exception {
        reset();
        ReflectionHelpers.setStaticField(PopRemoteConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(BuzzPedometer.class, "instance", null);
        ReflectionHelpers.setStaticField(BuzzAdPopInternal.class, "component", null);
        ReflectionHelpers.setStaticField(BuzzAdPop.class, "sessionReadyReceiver", null);
        ReflectionHelpers.setStaticField(BuzzAdPopPedometer.class, "initialized", false);
    }

    public void initialize(String appId) throws InterruptedException {
        ZenvitecSdk.initialize(RuntimeEnvironment.getApplication(), new BuzzBenefitConfig.Builder(appId).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        Screens.until(() -> results.contains("initialized"));
    }

    /** Tells the login's outcome in results. */
    public ZenvitecSdkLoginListener listener() {
        return new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("login ok");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login " + errorType);
            }
        };
    }

    /** Logs the user in; the login must succeed. */
    public void login(ZenvitecSdkUser user) throws InterruptedException {
        ZenvitecSdk.login(user, listener());
        Screens.until(() -> results.contains("login ok"), results);
    }
}
