package com.zenvitec.buzzad.benefit.presentation.bi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.UUID

/** Tells the BI how long the feed screen stays and how long it is in view. */
class FeedActivityEventTracker(
    private val eventTracker: FeedEventTracker,
    private val unitId: String,
    sessionId: String?,
) : DefaultLifecycleObserver {
    private val sessionId = sessionId ?: UUID.randomUUID().toString()
    private var createdAt = 0L
    private var resumedAt = 0L

    override fun onCreate(owner: LifecycleOwner) {
        createdAt = System.currentTimeMillis()
    }

    override fun onResume(owner: LifecycleOwner) {
        resumedAt = System.currentTimeMillis()
    }

    override fun onPause(owner: LifecycleOwner) {
        eventTracker.sendFeedPauseOnViewDurationEvent(System.currentTimeMillis() - resumedAt, sessionId)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        eventTracker.sendFeedDestroyStayDurationEvent(System.currentTimeMillis() - createdAt, sessionId)
    }
}
