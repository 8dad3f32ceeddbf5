package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import io.reactivex.Single

interface FeedGameStartListener {
    fun onSuccess()

    fun onFailure()
}

/** A game (the roulette) that a game SDK offers in the feed's toolbar. */
interface SdkFeedGame {
    val isAvailable: Boolean
    val notificationCount: Single<Int>

    fun setZenvitecEnabled(enabled: Boolean)

    fun launch(context: Context): Single<Boolean>

    fun start(activity: Activity, listener: FeedGameStartListener)
}
