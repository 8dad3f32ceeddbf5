package com.zenvitec.lottie

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieTask

/**
 * The SDK's own copy of Lottie under its package (not served); hands on to the served
 * com.airbnb.android:lottie, which fetches, parses and caches the animation.
 */
object LottieCompositionFactory {
    @JvmStatic
    fun fromUrl(context: Context, url: String?, cacheKey: String?): LottieTask<LottieComposition> =
        com.airbnb.lottie.LottieCompositionFactory.fromUrl(context, url, cacheKey)
}
