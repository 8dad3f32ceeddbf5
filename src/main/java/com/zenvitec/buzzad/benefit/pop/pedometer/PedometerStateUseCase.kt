package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.buzzad.benefit.core.io.DataStore
import java.util.Calendar
import javax.inject.Inject

/**
 * Use this class to check, save and clear the day of week on which the pedometer milestone was reached.
 */
class PedometerStateUseCase @Inject constructor(
    val dataStore: DataStore
) {
    /**
     * Returns saved DayOfWeek when user reached pedometer milestone, or -1 if none is saved.
     * See {@link Calendar} for details on DayOfWeek.
     */
    fun getMilestoneReachDayOfWeek(): Int {
        // -1 never collides with a stored value, since Calendar DAY_OF_WEEK runs from SUNDAY (1)
        // to SATURDAY (7).
        return dataStore.get(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK, Int::class.java) ?: -1
    }

    /**
     * Saves the current DayOfWeek as the day the pedometer milestone was reached.
     * See {@link Calendar} for details on DayOfWeek.
     */
    fun saveMilestoneReachDayOfWeek() {
        // Only the weekday is stored, not the date, so the same weekday a week later matches again
        // unless cleared.
        dataStore.set(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK, dayOfWeek)
    }

    /**
     * Clears the saved DayOfWeek
     */
    fun clearMilestoneReachDayOfWeek() {
        dataStore.delete(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK)
    }

    /**
     * Returns current DayOfWeek
     * See [Calendar] for details on DayOfWeek.
     */
    val dayOfWeek: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    fun shouldShowNotificationDot(): Boolean {
        val milestoneReachDayOfWeek: Int = getMilestoneReachDayOfWeek()
        // Saved 2 (MONDAY) and today MONDAY gives true; any other day, or nothing saved, gives
        // false.
        return milestoneReachDayOfWeek != -1 && milestoneReachDayOfWeek == dayOfWeek
    }

    companion object {
        val KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK: String =
            "com.zenvitec.buzzad.benefit.pop.pedometer.KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK"
    }
}
