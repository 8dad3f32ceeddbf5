package com.zenvitec.buzzad.benefit.presentation.click

/** Called when a click command lets the click go on. */
interface ContinueListener {
    fun onContinue()
}
