package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The SDK's provider of feed graphs, one per feed unit; the same object serves the hub's graph.
 * Implemented by BuzzAdBenefitProvider, which the SDK keeps in Injection as "BuzzAdBenefit".
 */
internal interface FeedComponentProvider : com.zenvitec.buzzad.benefit.feed.di.FeedComponentProvider {
    fun getFeedComponent(feedConfig: FeedConfig): FeedComponent

    /** The graph last made for the unit, if any. */
    fun getLastFeedComponent(unitId: String): FeedComponent?
}
