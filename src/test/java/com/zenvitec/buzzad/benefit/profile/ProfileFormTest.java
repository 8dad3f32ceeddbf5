package com.zenvitec.buzzad.benefit.profile;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed;
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity;
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel;
import com.zenvitec.buzzad.benefit.BuzzBenefitInternal;
import com.zenvitec.lib.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import host.Zenvitec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile form bottom sheet, opened through its host activity's intent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {
    private Zenvitec sdk;

    @Before
    public void setUp() throws Exception {
        sdk = Zenvitec.start();
        sdk.initialize("app-1");
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("user-7").build());
        until(() -> BuzzBenefitInternal.getUserProfile().getSessionKey() != null);
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    private ProfileFormDummyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileFormDummyActivity.class)
                .putExtra(ProfileFormDummyActivity.KEY_UNIT_ID, "unit-1");
        ProfileFormDummyActivity activity = Robolectric.buildActivity(ProfileFormDummyActivity.class, intent).setup().get();
        // Lets the spinner report its first (hint) row before the test chooses a year.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DialogFragment form(ProfileFormDummyActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("external_auth_fragment");
    }

    private static int color(ProfileFormDummyActivity activity, int id) {
        return ((TextView) form(activity).getView().findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void submittedProfileIsSavedWithANewSessionAndTheFormCloses() throws Exception {
        List<Object> closed = new ArrayList<>();
        RxBus.INSTANCE.listen(RxBusEventProfileViewClosed.class).subscribe(closed::add);
        ProfileFormDummyActivity activity = open();
        ProfileFormViewModel vm = new ViewModelProvider(activity).get(ProfileFormViewModel.class);
        vm.setBirthYear("1990");
        form(activity).getView().findViewById(R.id.radioWoman).performClick();
        form(activity).getView().findViewById(R.id.submitButton).performClick();

        until(activity::isFinishing);
        assertEquals(1990, BuzzAdBenefit.getUserProfile().getBirthYear());
        assertEquals(UserProfile.Gender.FEMALE, BuzzAdBenefit.getUserProfile().getGenderType());
        assertTrue(BuzzBenefitInternal.getUserProfile().getSessionKey() != null);
        assertEquals(1, closed.size());
    }

    @Test
    public void refusedFieldsAreMarkedAndNothingIsSavedUntilSkip() throws Exception {
        ProfileFormDummyActivity activity = open();
        ProfileFormViewModel vm = new ViewModelProvider(activity).get(ProfileFormViewModel.class);
        int error = ContextCompat.getColor(activity, R.color.bz_profile_guide_error);
        int normal = ContextCompat.getColor(activity, R.color.bz_profile_guide_normal);

        // The spinner's hint row is no year.
        vm.setBirthYear(activity.getString(R.string.bz_profile_select_birth_year));
        form(activity).getView().findViewById(R.id.submitButton).performClick();
        until(() -> color(activity, R.id.birthYearGuide) == error);
        assertEquals(normal, color(activity, R.id.genderGuide));

        // A valid year without a gender: only the gender is refused, and the profile is not touched.
        vm.setBirthYear("1990");
        form(activity).getView().findViewById(R.id.submitButton).performClick();
        until(() -> color(activity, R.id.genderGuide) == error);
        assertEquals(normal, color(activity, R.id.birthYearGuide));
        assertEquals(0, BuzzAdBenefit.getUserProfile().getBirthYear());
        assertFalse(activity.isFinishing());

        form(activity).getView().findViewById(R.id.skipButton).performClick();
        until(activity::isFinishing);
        assertEquals(0, BuzzAdBenefit.getUserProfile().getBirthYear());
    }
}
