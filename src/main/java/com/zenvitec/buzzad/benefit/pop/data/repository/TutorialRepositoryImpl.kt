/*
 * Serves the tutorial flag from TutorialStateDataSource and the tutorial URL from PopRemoteConfig
 * behind TutorialRepository, passing every call straight through without caching.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.zenvitec.buzzad.benefit.pop.domain.TutorialRepository
import javax.inject.Inject

class TutorialRepositoryImpl @Inject constructor(
    private val tutorialStateDataSource: TutorialStateDataSource,
    private val popRemoteConfig: PopRemoteConfig,
) : TutorialRepository {
    override fun loadSouldShowTutorial(): Boolean {
        return tutorialStateDataSource.loadShouldShowTutorial()
    }

    override fun saveShouldShowTutorial(should: Boolean) {
        tutorialStateDataSource.saveShouldShowTutorial(should)
    }

    /**
     * Read from remote config on each call, so it follows whatever value the config currently
     * holds.
     */
    override fun getTutorialUrl(): String {
        return popRemoteConfig.getPopTutorialUrl()
    }
}
