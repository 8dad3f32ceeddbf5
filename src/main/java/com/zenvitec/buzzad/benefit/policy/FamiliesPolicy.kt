package com.zenvitec.buzzad.benefit.policy

import java.util.Calendar

/** Under Google Play's families policy a user under 13 is a child; an unknown age counts as one. */
class FamiliesPolicy {
    fun isChild(birthYear: Int?): Boolean {
        if (birthYear == null || birthYear <= 0) return true
        return Calendar.getInstance().get(Calendar.YEAR) - birthYear < ADULT_AGE
    }

    companion object {
        const val ADULT_AGE = 13
    }
}
