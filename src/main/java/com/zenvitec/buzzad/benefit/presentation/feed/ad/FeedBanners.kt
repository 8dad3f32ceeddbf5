package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.SdkBannerEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerWrapper
import io.reactivex.Single

/** Loads the ad-network banner of each banner row once, and keeps those that loaded. */
class FeedBannerProviderLoader(private val factory: SdkBannerProviderFactory) {
    private val providers = HashMap<Int, SdkBannerProvider>()
    private val attempted = HashSet<Int>()

    val isFilled: Boolean
        get() = providers.isNotEmpty()

    fun hasAttemptedBannerLoad(nativeAd: NativeAd): Boolean = nativeAd.id in attempted

    fun getBannerProvider(nativeAd: NativeAd): SdkBannerProvider? = providers[nativeAd.id]

    fun onBannerRefreshFailed(nativeAd: NativeAd) {
        providers.remove(nativeAd.id)
    }

    fun loadBannerProvider(context: Context, nativeAd: NativeAd): Single<SdkBannerProvider> {
        attempted += nativeAd.id
        return factory.create(context, nativeAd.ad).doOnSuccess { providers[nativeAd.id] = it }
    }
}

/** Shows a banner row: the ad network's view, once its provider has loaded. */
class SdkBannerAdsAdapter {
    class ViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    private var sessionId: String? = null
    private var launcher: Launcher? = null

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setLauncher(launcher: Launcher) {
        this.launcher = launcher
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    fun onBindViewHolder(holder: ViewHolder, nativeAd: NativeAd, provider: SdkBannerProvider?, listener: SdkBannerEventListener) {
        holder.container.removeAllViews()
        provider?.let { holder.container.addView(it.getView(holder.container.context)) }
    }

    fun onViewRecycled(holder: ViewHolder) {
        holder.container.removeAllViews()
    }

    fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}
}

/** Shows the BuzzBanner row put between the feed's rows, in the placement the remote config names. */
class DynamicBuzzBannerAdapter {
    class ViewHolder(val banner: BuzzBannerWrapper) : RecyclerView.ViewHolder(banner)

    private var placementId: String = ""

    fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(BuzzBannerWrapper(parent.context))

    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.banner.setBuzzBannerConfig(placementId, BuzzBannerWrapper.BannerSize.DYNAMIC)
        holder.banner.onResume()
    }
}
