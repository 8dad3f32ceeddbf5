package com.eltetec.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornOfferwallActivity;
import com.igaworks.adpopcorn.IgawAdpopcorn;

import java.util.Collections;

import kr.alreto.offerwall.NewspicOfferwall;
import kr.alreto.offerwall.NewspicOfferwallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Eltetec, Newspic and AdPopcorn offerwalls open from the calls that MainActivity and AdsFragment make. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallStandInsTest {
    private static String screenText(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void offerwallsOpenForTheUser() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EltetecOfferwall.getInstance().init(app, "goodcoin-eltetec", "77");
        EltetecOfferwall.getInstance().setTabType(true);
        EltetecOfferwall.getInstance().startEltetecOfferwallActivity(app);
        Intent eltetec = shadowOf(app).getNextStartedActivity();
        assertTrue(eltetec.getBooleanExtra("tabType", false));
        assertEquals("Eltetec\n77", screenText(EltetecOfferwallActivity.class, eltetec));

        NewspicOfferwall.setParameters(Collections.singletonMap("userId", "77"));
        NewspicOfferwall.openOfferwall(app);
        assertEquals("Newspic\n{userId=77}", screenText(NewspicOfferwallActivity.class, shadowOf(app).getNextStartedActivity()));

        Adpopcorn.setUserId(app, "77");
        Adpopcorn.openOfferwall(app);
        assertEquals("AdPopcorn\n77", screenText(AdpopcornOfferwallActivity.class, shadowOf(app).getNextStartedActivity()));
        IgawAdpopcorn.setUserId(app, "78");
        IgawAdpopcorn.openOfferWall(app);
        assertEquals("AdPopcorn\n78", screenText(AdpopcornOfferwallActivity.class, shadowOf(app).getNextStartedActivity()));
    }
}
