package com.zenvitec.buzzad.benefit.pop.data

/** Whether the pop tutorial is still to be shown. */
interface TutorialStateDataSource {
    fun loadShouldShowTutorial(): Boolean
    fun saveShouldShowTutorial(shouldShowTutorial: Boolean)
}
