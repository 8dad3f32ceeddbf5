package com.zenvitec.buzzad.benefit.core.auth

interface SessionReadyListenerInternal {
    fun onSessionReady()
    fun onError(error: Throwable)
}
