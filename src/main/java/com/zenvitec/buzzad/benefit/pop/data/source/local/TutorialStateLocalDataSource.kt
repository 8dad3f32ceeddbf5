/*
 * Keeps one Boolean flag in the injected DataStore that records whether the tutorial is still to
 * be shown.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import javax.inject.Inject

class TutorialStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : TutorialStateDataSource {

    private val shouldShowTutorialKey = "com.zenvitec.buzzad.benefit.pop.KEY_POP_TUTORIAL_SHOULD_SHOW"

    override fun loadShouldShowTutorial(): Boolean {
        // A null from the store becomes true, so the tutorial counts as pending until false has
        // been saved.
        return dataStore.get(shouldShowTutorialKey, Boolean::class.java) ?: true
    }

    override fun saveShouldShowTutorial(shouldShowTutorial: Boolean) {
        dataStore.set(shouldShowTutorialKey, shouldShowTutorial)
    }
}
