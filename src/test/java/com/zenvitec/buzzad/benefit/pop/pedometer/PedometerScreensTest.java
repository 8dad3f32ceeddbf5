package com.zenvitec.buzzad.benefit.pop.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopConfigInternal;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerProgressView.ProgressState;
import com.zenvitec.buzzbenefit.BuzzBenefitConfig;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zenvitec.sdk.ZenvitecSdkLoginListener;
import com.zenvitec.sdk.ZenvitecSdkUser;
import com.zenvitec.server.BenefitServerStub;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Screens;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The pedometer screens of pop as the pedometer notification's uri opens them in PopContentActivity,
 * for a signed-in user who has walked 1200 steps today (the first of the day's milestones, 1000, is reached).
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerScreensTest {
    private static final String UNIT = "1001";
    private BenefitServerStub server;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        app = RuntimeEnvironment.getApplication();
        server = new BenefitServerStub(0);
        server.start();
        System.setProperty(ServerUrlSettings.PROPERTY, server.url());
        host.Zenvitec.resetPop();
        server.addUnit(UNIT, 3);
        server.addUnit("2002", 3);
        server.addUnit("3003", 3);
        walk1200Steps();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrlSettings.PROPERTY);
    }

    private void walk1200Steps() throws InterruptedException {
        PedometerConfig pedometer = new PedometerConfig.Builder(app, UNIT, "2002").pedometerHistoryUnitId("3003").build();
        PopConfig pop = new PopConfig.Builder(UNIT).pedometerConfig(pedometer).build();
        ZenvitecSdk.initialize(app, new BuzzBenefitConfig.Builder("app-1").setPopConfig(new PopConfigInternal(pop)).build(), () -> {
            results.add("initialized");
            return Unit.INSTANCE;
        });
        Screens.until(() -> results.contains("initialized"));
        ZenvitecSdk.login(new ZenvitecSdkUser("user-1", ZenvitecSdkUser.Gender.UNKNOWN, 0, true, null), new ZenvitecSdkLoginListener() {
            @Override
            public void onSuccess() {
                results.add("session");
            }

            @Override
            public void onFailure(ErrorType errorType) {
                results.add("login failed " + errorType);
            }
        });
        Screens.until(() -> results.contains("session"));
        BuzzAdPopPedometer.init(app, "app-1", UNIT);
        Screens.until(() -> BuzzAdPopPedometer.getMilestones().size() == 4);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        BuzzAdPopPedometer.activate(null);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {52000f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {53200f}).build());
        Screens.until(() -> BuzzAdPopPedometer.getRewardableMilestone() != null);
    }

    private PopContentActivity openPedometer() throws InterruptedException {
        Intent intent = new Intent(app, PopContentActivity.class).setData(Uri.parse("buzzad://benefit-pop/feed/pedometer"))
                .putExtra(PopContentActivity.EXTRA_UNIT_ID, UNIT);
        PopContentActivity screen = Robolectric.buildActivity(PopContentActivity.class, intent).setup().get();
        Screens.until(() -> shown(screen) instanceof PedometerFragment);
        return screen;
    }

    private static Fragment shown(PopContentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.popContentContainer);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static PedometerProgressView ring(View pedometer, int index) {
        return (PedometerProgressView) ((LinearLayout) pedometer.findViewById(R.id.layoutMilestones)).getChildAt(index);
    }

    private static PedometerRewardBottomSheet sheet(PedometerFragment pedometer) {
        return (PedometerRewardBottomSheet) pedometer.getChildFragmentManager().findFragmentByTag(PedometerRewardBottomSheet.Companion.getTAG());
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        Screens.until(done);
    }

    @Test
    public void pedometerShowsTodaysStepsAndClaimsTheReachedMilestone() throws Exception {
        PedometerFragment pedometer = (PedometerFragment) shown(openPedometer());
        View view = pedometer.requireView();
        assertEquals("1,200 steps", text(view, R.id.textStepCount));
        assertTrue(((Switch) view.findViewById(R.id.switchPedometer)).isChecked());
        assertEquals(4, ((LinearLayout) view.findViewById(R.id.layoutMilestones)).getChildCount());
        assertEquals(ProgressState.REWARD_AVAILABLE, ring(view, 0).getState());
        assertEquals(ProgressState.IN_PROGRESS, ring(view, 1).getState());
        settle(() -> view.findViewById(R.id.nativeAdContainer).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(view.findViewById(R.id.nativeAdContainer)).contains("Ad 1 of unit " + UNIT));

        // A milestone not yet reached can't be claimed: its ring asks for nothing.
        ring(view, 1).performClick();
        settle(() -> true);
        assertNull(sheet(pedometer));
        assertNotNull(BuzzAdPopPedometer.getRewardableMilestone());

        // The reached one is claimed: the sheet tells its points and shows the reward unit's ad; the ring turns completed.
        ring(view, 0).performClick();
        settle(() -> sheet(pedometer) != null && sheet(pedometer).getView() != null
                && sheet(pedometer).requireView().findViewById(R.id.nativeAdContainer).getVisibility() == View.VISIBLE);
        View sheet = sheet(pedometer).requireView();
        assertEquals("Reward received", text(sheet, R.id.textPedometerRewardTitle));
        assertEquals("You earned 1 points", text(sheet, R.id.textPedometerRewardDescription));
        assertTrue(Screens.texts(sheet.findViewById(R.id.nativeAdContainer)).contains("Ad 1 of unit 2002"));
        settle(() -> ring(view, 0).getState() == ProgressState.COMPLETED);
        assertNull(BuzzAdPopPedometer.getRewardableMilestone());
        sheet.findViewById(R.id.closeButton).performClick();
        settle(() -> sheet(pedometer) == null);

        // The tutorial opens in the browser.
        view.findViewById(R.id.tutorialButton).performClick();
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        assertEquals(Uri.parse("https://onboarding.example/pop-pedometer-onboarding/"), tutorial.getData());
    }

    @Test
    public void theTurnOnPromptShowsOnlyWhileThePedometerIsOff() throws Exception {
        View view = shown(openPedometer()).requireView();
        assertEquals(View.GONE, view.findViewById(R.id.textIntroDescription).getVisibility());
        ((Switch) view.findViewById(R.id.switchPedometer)).setChecked(false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.textIntroDescription).getVisibility());
    }

    @Test
    public void aClaimTheServerRefusesShowsTheErrorToast() throws Exception {
        PedometerFragment pedometer = (PedometerFragment) shown(openPedometer());
        // The day's milestones changed on the server: 1000 steps is no longer one.
        server.setPedometerMilestones(new long[][] {{2000, 1}, {4000, 2}});
        ring(pedometer.requireView(), 0).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The reward could not be given. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(sheet(pedometer));
    }

    @Test
    public void historyShowsTheWeekAndMonthOfSteps() throws Exception {
        PopContentActivity screen = openPedometer();
        shown(screen).requireView().findViewById(R.id.historyButton).performClick();
        settle(() -> shown(screen) instanceof PedometerHistoryFragment);
        View history = shown(screen).requireView();
        settle(() -> "1,200 steps".equals(text(history, R.id.textRecent7DaysSteps)));
        assertEquals("Step history", text(history, R.id.title));
        assertEquals("1,200 steps", text(history, R.id.textStepCount));
        assertEquals("Last 7 days :", text(history, R.id.textRecent7DaysTitle));
        assertEquals("1,200 steps", text(history, R.id.textRecent30DaysSteps));
        BarChartView week = history.findViewById(R.id.barChartWeek);
        BarChartView month = history.findViewById(R.id.barChartMonth);
        assertEquals(7, week.getData().size());
        assertEquals(Long.valueOf(1200), week.getData().get(6));
        assertEquals(30, month.getData().size());
        assertEquals(Long.valueOf(0), month.getData().get(0));

        // The history unit's ad is listed.
        RecyclerView ads = history.findViewById(R.id.nativeAdContainer);
        settle(() -> ads.getVisibility() == View.VISIBLE && ads.getAdapter().getItemCount() == 1);

        // Back returns to the pedometer.
        history.findViewById(R.id.backButton).performClick();
        settle(() -> shown(screen) instanceof PedometerFragment);
    }
}
