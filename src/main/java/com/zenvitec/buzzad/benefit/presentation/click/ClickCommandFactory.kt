package com.zenvitec.buzzad.benefit.presentation.click

/** Wraps a click in a command; the default command lets it go on at once. */
open class ClickCommandFactory {
    fun interface ClickCommand {
        fun execute()
    }

    open fun getClickCommand(listener: ContinueListener): ClickCommand = ClickCommand { listener.onContinue() }
}
