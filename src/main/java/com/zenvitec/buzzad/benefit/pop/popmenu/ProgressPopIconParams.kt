/*
 * The state drawn by the icon; a progress of 5 of 5 or more is rewardable.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

data class ProgressPopIconParams(
        val text: String = "",
        val progress: Int = 0,
        val maxProgress: Int = 1
) {
    val isRewardable: Boolean
        get() = progress >= maxProgress
}
