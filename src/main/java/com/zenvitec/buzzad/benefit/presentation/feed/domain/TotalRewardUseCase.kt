package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The sum of the rewards that the feed's loaded ads still offer. */
class TotalRewardUseCase(private val loader: FeedListItemLoader) {
    private val subject = BehaviorSubject.createDefault(0)

    fun getTotalReward(): Int =
        loader.loadCache(false, emptyArray(), emptyArray(), emptyArray(), true)
            .filterIsInstance<FeedListItem.AdHolder>()
            .map { it.ad }
            .distinct()
            .filter { it.rewardStatus != Ad.RewardStatus.RECEIVED }
            .sumOf { it.reward }

    fun observeTotalReward(): Observable<Int> = subject

    /** Called when the loaded ads or their rewards change. */
    fun notifyDataChanged() {
        subject.onNext(getTotalReward())
    }
}
