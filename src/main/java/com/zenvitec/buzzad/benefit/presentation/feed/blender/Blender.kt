package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Makes the feed's rows from a page of ads and articles. */
interface Blender {
    fun blend(unitId: String, ads: List<Ad>, articles: List<NativeArticle>): List<FeedListItem>
}

/** Each ad becomes the row of its kind; the articles are put between the ads, one after each ad. */
class DefaultBlender(private val benefitSettings: BenefitSettings) : Blender {
    override fun blend(unitId: String, ads: List<Ad>, articles: List<NativeArticle>): List<FeedListItem> {
        val adItems = ads.map { ad ->
            val nativeAd = NativeAd(unitId, ad)
            when {
                ad.isCps -> FeedListItem.CpsAd(nativeAd)
                ad.creative?.type == Creative.Type.SDK_BANNER -> FeedListItem.SdkBanner(nativeAd)
                ad.creative?.type == Creative.Type.HTML -> FeedListItem.HtmlAd(nativeAd)
                else -> FeedListItem.NativeAdHolder(nativeAd)
            }
        }
        val articleItems = articles.map { FeedListItem.Article(it) }
        val items = mutableListOf<FeedListItem>()
        for (i in 0 until maxOf(adItems.size, articleItems.size)) {
            adItems.getOrNull(i)?.let { items.add(it) }
            articleItems.getOrNull(i)?.let { items.add(it) }
        }
        return items
    }
}
