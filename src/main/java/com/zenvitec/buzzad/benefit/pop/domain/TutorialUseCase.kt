/*
 * Forwards the tutorial flag reads and writes and the URL lookup to TutorialRepository without
 * adding logic.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import javax.inject.Inject

class TutorialUseCase @Inject constructor(
    private val repository: TutorialRepository
) {

    fun setShouldShowTutorial(shouldShowTutorial: Boolean) {
        // The Boolean is always passed explicitly, so the interface default of false never applies
        // on this path.
        repository.saveShouldShowTutorial(shouldShowTutorial)
    }

    fun shouldShowTutorial(): Boolean {
        return repository.loadSouldShowTutorial()
    }

    fun getTutorialUrl(): String {
        return repository.getTutorialUrl()
    }
}
