package kr.evlevan.goodcoin.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The support tab, hosted by MainActivity as the launcher starts it: its ask button opens the inquiry screen. */
@RunWith(RobolectricTestRunner.class)
public class CsTabTest {
    @Test
    public void askButtonOpensTheInquiryThroughMainActivity() {
        host.Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btAsk).performClick();
        assertEquals(InquireActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
