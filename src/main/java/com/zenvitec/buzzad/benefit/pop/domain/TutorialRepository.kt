/*
 * Declares storage of the tutorial flag and lookup of the tutorial URL.
 */
package com.zenvitec.buzzad.benefit.pop.domain

interface TutorialRepository {
    fun saveShouldShowTutorial(shouldShowTutorial: Boolean = false)
    fun loadSouldShowTutorial(): Boolean
    fun getTutorialUrl(): String
}
