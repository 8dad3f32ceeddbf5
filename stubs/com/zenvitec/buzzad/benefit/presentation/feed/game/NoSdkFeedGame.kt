package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import io.reactivex.Single

/**
 * Stand-in for the roulette game SDK, which can't be had here: the game is never available, so
 * the feed hides its menu, and starting it fails.
 */
class NoSdkFeedGame : SdkFeedGame {
    override val isAvailable: Boolean = false
    override val notificationCount: Single<Int> = Single.just(0)

    override fun setZenvitecEnabled(enabled: Boolean) {}

    override fun launch(context: Context): Single<Boolean> = Single.just(false)

    override fun start(activity: Activity, listener: FeedGameStartListener) = listener.onFailure()
}
