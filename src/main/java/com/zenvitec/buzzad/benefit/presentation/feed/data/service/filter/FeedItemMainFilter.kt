/*
 * Narrows a feed list in three passes: it drops articles when loadArticles is false, keeps ads
 * only of the allowed revenue types, and limits CPS ads to the allowed product categories. Each
 * pass builds a new list, so the list passed in is never changed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.service.filter

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

internal class FeedItemMainFilter(
    private val revenueTypes: Array<String>?,
    private val cpsCategories: Array<String>?,
    private val loadArticles: Boolean,
) : FeedItemFilter {

    override fun filter(list: List<FeedListItem>): List<FeedListItem> {
        var filtered = list
        if (!loadArticles) {
            filtered = filtered.filterNot { it is FeedListItem.Article }
        }

        // A null or empty revenueTypes means no revenue filter. The array is copied into a new
        // set, so the removals below leave the field untouched.
        val revenueTypesSet = revenueTypes?.toMutableSet() ?: mutableSetOf()
        val isCPSAllowed =
            revenueTypesSet.isEmpty() || revenueTypesSet.contains(AdRevenueType.CPS.value)
        if (revenueTypesSet.isNotEmpty()) {
            // With EXCPS listed, CPS ads survive only if CPS is also listed. Both values then
            // leave the set, so the type check below ignores them. For example, {EXCPS, X} removes
            // every CpsAd item and then keeps only ad holders whose revenue type is X.
            if (revenueTypesSet.contains(AdRevenueType.EXCPS.value)) {
                if (!isCPSAllowed) {
                    filtered = filtered.filter {
                        it !is FeedListItem.CpsAd
                    }
                }
                //  Common Filter from isCPSAllowed above.
                //  Doesn't need to filter again for CPS and EXCPS
                revenueTypesSet.remove(AdRevenueType.EXCPS.value)
                revenueTypesSet.remove(AdRevenueType.CPS.value)
            }
            // This is skipped when only CPS and EXCPS were listed, so ads of any type then pass.
            if (revenueTypesSet.isNotEmpty()) {
                filtered =
                    filtered.filterNot { it is FeedListItem.AdHolder && !revenueTypesSet.contains(it.ad.revenueType) }
            }
        }

        if (isCPSAllowed) {
            // Once a category list is given, a CPS ad with no product or no category is dropped.
            if (cpsCategories != null && cpsCategories.isNotEmpty()) {
                filtered = filtered.filter { feedItem ->
                    if (feedItem !is FeedListItem.CpsAd) true
                    else feedItem.ad.product?.category?.let { cpsCategories.contains(it) } ?: false
                }
            }
        }
        return filtered
    }
}
