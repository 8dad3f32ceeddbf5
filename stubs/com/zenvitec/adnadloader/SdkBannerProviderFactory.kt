package com.zenvitec.adnadloader

import android.content.Context
import android.view.View
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single

/** A loaded ad-network banner. */
interface SdkBannerProvider {
    fun getView(context: Context): View
}

/**
 * Stand-in for the ad-network banner loader (an ad SDK that can't be had here): no network is
 * integrated, so every banner load fails and the feed drops the banner row.
 */
class SdkBannerProviderFactory {
    fun create(context: Context, ad: Ad): Single<SdkBannerProvider> =
        Single.error(IllegalStateException("no ad network is integrated for banner ad ${ad.id}"))
}
