/*
 * Derives pop icon state from BuzzAdPopPedometer, re-reading the step count and milestones on each
 * property access.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.pedometer.model.Milestone

class PedometerPopIconParams(val pedometerConfig: PedometerConfig) {

    val maxProgress = 10000

    val progress: Int get() {
        milestones.filter {
            !it.reached && !it.rewarded  // Not reached and not rewarded the first step
        }.forEach {
            // The method returns on the first open milestone; for example, 3000 steps toward a
            // 5000-step milestone gives 3000 / 5000 × 10000 = 6000.
            return (this.step.toFloat() / it.step * maxProgress).toInt()
        }

        return maxProgress
    }

    val isRewardable: Boolean
        get() {
            for (milestone in milestones) {
                if (milestone.reached && !milestone.rewarded) return true
            }
            return false
        }

    val milestones: List<Milestone> get() = BuzzAdPopPedometer.getMilestones()

    val step: Long get() = BuzzAdPopPedometer.getStepCount()
}
