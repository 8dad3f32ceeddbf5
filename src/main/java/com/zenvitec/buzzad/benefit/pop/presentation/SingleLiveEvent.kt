package com.zenvitec.buzzad.benefit.pop.presentation

/** The feed's one-shot LiveData as the pop view models use it: empty at the start, and call() for an event with no value. */
class SingleLiveEvent<T> : com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent<T>(null) {
    fun call() {
        value = null
    }
}
