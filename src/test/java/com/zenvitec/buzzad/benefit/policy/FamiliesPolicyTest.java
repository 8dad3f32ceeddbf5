package com.zenvitec.buzzad.benefit.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal;

import java.util.Calendar;

import org.junit.Test;

public class FamiliesPolicyTest {
    private static UserProfileInternal born(int year) {
        return new UserProfileInternal("u", null, year, null, null, null);
    }

    @Test
    public void childrenAreRestrictedOnlyInFamiliesMode() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        IsRestrictedByFamiliesPolicyUseCase on = new IsRestrictedByFamiliesPolicyUseCase(
                new BuzzAdBenefitBaseConfig("app", true), () -> born(year - 12));
        IsRestrictedByFamiliesPolicyUseCase off = new IsRestrictedByFamiliesPolicyUseCase(
                new BuzzAdBenefitBaseConfig("app", false), () -> born(year - 12));
        assertTrue(on.invoke());
        assertFalse(off.invoke());
        assertFalse(on.invoke(born(year - 13)));
        assertTrue("an unknown age counts as a child", on.invoke(born(0)));
        assertTrue(off.isChild(year - 5));
    }
}
