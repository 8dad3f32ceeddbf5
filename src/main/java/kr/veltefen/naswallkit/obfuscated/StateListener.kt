package kr.veltefen.naswallkit.obfuscated

import android.content.BroadcastReceiver

/** The receiver that the init waits on, kept in AdStateHolder.stateListener. */
abstract class StateListener : BroadcastReceiver()
