/*
 * Loads feed items from the network by requesting ads through `AdsLoader` and, when asked,
 * articles through `NativeArticleLoader`, then blending both lists into one feed list with a
 * Blender. Each load builds a Single whose subscription starts both requests. Their callbacks
 * write into shared local variables and each calls `handleResponse`, which emits only once every
 * enabled request has either succeeded or failed. `reset` swaps in fresh loaders, and `save` is
 * rejected.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader
import com.zenvitec.buzzad.benefit.presentation.common.CompatibilityChecker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * `Network` layer of Feed. This is responsible for loading items from ad server and article server.
 */
internal class RemoteFeedItemDataSource(
    private val feedConfig: FeedConfig,
    private val defaultBlender: Blender,
    private var adsLoader: AdsLoader,
    private var articlesLoader: NativeArticleLoader,
) : FeedItemDataSource {
    /**
     * Read once from `feedConfig`; `reset` uses it to rebuild the loaders.
     */
    private val unitId = feedConfig.unitId

    /**
     * Builds the default blender from the unit's benefit settings and creates new ad and article
     * loaders for the unit ID.
     */
    constructor(feedConfig: FeedConfig, unitManager: UnitManager) : this(
        feedConfig,
        DefaultBlender(
            unitManager.getBenefitSettings(feedConfig.unitId),
        ),
        AdsLoader(feedConfig.unitId),
        NativeArticleLoader(feedConfig.unitId),
    )

    private fun loadItems(
        refresh: Boolean,
        revenueTypes: Array<String>,
        categories: Array<String>,
        cpsCategories: Array<String>,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> {
        // Nothing is requested until the Single is subscribed. Each subscription starts fresh
        // requests with its own result and error slots.
        return Single.create { emitter ->
            var loadedAds: List<Ad>? = null
            var loadedArticles: List<NativeArticle>? = null
            var adsError: AdError? = null
            var articlesError: AdError? = null

            adsLoader.load(object : AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: Collection<Ad>) {
                    // An empty ad list is treated as an `EMPTY_RESPONSE` error. `loadedAds` then
                    // stays null, and the article result decides whether anything is emitted.
                    if (ads.isEmpty()) {
                        onError(AdError(AdError.AdErrorType.EMPTY_RESPONSE))
                    } else {
                        loadedAds = ads.toList()
                        handleResponse(
                            emitter,
                            loadedAds,
                            loadedArticles,
                            adsError,
                            articlesError,
                            loadArticles,
                            defaultBlender,
                        )
                    }
                }

                override fun onError(error: AdError) {
                    adsError = error
                    handleResponse(
                        emitter,
                        loadedAds,
                        loadedArticles,
                        adsError,
                        articlesError,
                        loadArticles,
                        defaultBlender,
                    )
                }
            }, AdRequestConfig.Builder()
                .count(null)
                .supportedTypes(getSupportedAdTypes(feedConfig))
                .refresh(refresh)
                .revenueTypes(revenueTypes)
                .categories(categories)
                .cpsCategories(cpsCategories).build()
            )

            // When articles are off, no article request is made, and `handleResponse` decides on
            // the ad result alone.
            if (loadArticles) {
                articlesLoader.loadArticles(object : NativeArticleLoader.OnArticlesLoadedListener {
                    override fun onArticlesLoaded(nativeArticles: MutableCollection<NativeArticle>) {
                        loadedArticles = nativeArticles.toList()
                        handleResponse(
                            emitter,
                            loadedAds,
                            loadedArticles,
                            adsError,
                            articlesError,
                            loadArticles,
                            defaultBlender,
                        )
                    }

                    override fun onLoadError(error: AdError) {
                        articlesError = error
                        handleResponse(
                            emitter,
                            loadedAds,
                            loadedArticles,
                            adsError,
                            articlesError,
                            loadArticles,
                            defaultBlender,
                        )
                    }
                }, 30, feedConfig.getArticleCategories(), refresh)
            }
        }
    }

    override fun load(
        refresh: Boolean,
        revenueTypes: Array<String>,
        categories: Array<String>,
        cpsCategories: Array<String>,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> {
        return loadItems(refresh, revenueTypes, categories, cpsCategories, loadArticles)
    }

    /**
     * Replaces both loaders with new instances. A Single created earlier still uses whichever
     * loader the field holds at the moment it is subscribed.
     */
    override fun reset() {
        adsLoader = AdsLoader(unitId)
        articlesLoader = NativeArticleLoader(unitId)
    }

    override fun save(feedListItems: List<FeedListItem>) {
        // Saving always throws, so items loaded here must be stored through a different
        // `FeedItemDataSource`.
        throw IllegalAccessException("Remote does not support saving items")
    }

    private fun handleResponse(
        emitter: SingleEmitter<List<FeedListItem>>,
        loadedAds: List<Ad>?,
        loadedArticles: List<NativeArticle>?,
        adError: AdError?,
        articleError: AdError?,
        articlesEnabled: Boolean,
        blender: Blender,
    ) {
        // Waits while the article request is still pending, meaning it has produced neither a list
        // nor an error.
        if (articlesEnabled && (loadedArticles == null) && (articleError == null)) {
            return
        }
        // Likewise waits until the ad request has produced a list or an error.
        if ((loadedAds == null) && (adError == null)) {
            return
        }
        // The ad error is emitted only when ads failed and articles are either off or also failed;
        // when both fail, the ad error is the one reported. For example, if ads fail and 5
        // articles arrive, the blender receives an empty ad list and the 5 articles.
        if ((adError != null) && (!articlesEnabled || (articleError != null))) {
            emitter.tryOnError(adError)
        } else {
            // This branch also covers ads succeeding while articles failed. In that case the ads
            // are blended with an empty article list.
            emitter.onSuccess(
                blender.blend(feedConfig.unitId, loadedAds ?: emptyList(), loadedArticles ?: emptyList()),
            )
        }
    }

    /**
     * Native and large SDK banner types are always requested. HTML and image depend on
     * `feedConfig` flags, and video on a `CompatibilityChecker` check made on every call. For
     * example, with only HTML enabled and video unavailable, the list is NATIVE, SDK_BANNER_LARGE,
     * HTML.
     */
    private fun getSupportedAdTypes(feedConfig: FeedConfig): List<AdType> {
        val types = mutableListOf<AdType>()
        types.add(AdType.NATIVE)
        types.add(AdType.SDK_BANNER_LARGE)
        if (feedConfig.isHtmlTypeEnabled) {
            types.add(AdType.HTML)
        }
        if (CompatibilityChecker().isVideoAvailable()) {
            types.add(AdType.SDK_VIDEO)
        }
        if (feedConfig.isImageTypeEnabled) {
            types.add(AdType.IMAGE)
        }
        return types
    }

    companion object
}
