/*
 * Inserts the dynamic banner item into a feed list: the first banner comes after the first
 * bannerFirstPosition items (after the first item when it is 0), then one after every
 * feedListItemCount further items; out-of-range arguments return the input unchanged.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

internal class BannerBlender {

    operator fun invoke(adList: List<FeedListItem>, bannerFirstPosition: Int, feedListItemCount: Int): List<FeedListItem> {
        // the banner will not be added to the list
        if (feedListItemCount == 0) {
            return adList
        }
        if (bannerFirstPosition < 0) {
            return adList
        }
        if (bannerFirstPosition > adList.size) {
            return adList
        }
        if (feedListItemCount > adList.size) {
            return adList
        }

        val blendedAdList = mutableListOf<FeedListItem>()
        var feedIndex = 0

        adList.forEachIndexed { idx, item ->
            blendedAdList.add(item)
            // Example: five items, bannerFirstPosition 2, feedListItemCount 2 gives i0, i1, B, i2,
            // i3, B, i4.
            if (idx >= bannerFirstPosition - 1) {
                if (feedIndex % feedListItemCount == 0) {
                    blendedAdList.add(FeedListItem.FeedDynamicBanner)
                }
                feedIndex++
            }
        }

        return blendedAdList
    }
}
