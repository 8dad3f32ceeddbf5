/*
 * Serves as the abstract base for a single feed tab fragment and relays native ad events to an
 * outside listener. In onCreate it reads the tab position from the fragment arguments. Each
 * NativeAdEventListener callback it receives is forwarded to the listener set through
 * setOnNativeAdEventListener, and is dropped while none is set. Subclasses supply init, refresh,
 * tab selection and scroll handling, and can use loadingListeners to report loading progress.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import kotlin.properties.Delegates

abstract class FeedTabFragment : Fragment(), NativeAdEventListener {

    companion object {
        /**
         * Bundle key that onCreate reads from the fragment arguments to fill tabIndex.
         */
        const val TAB_INDEX = "com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX"

        const val CONTAINER_TAG = "com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG"
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it.
     */
    protected var tabIndex by Delegates.notNull<Int>()
    protected var sessionId: String? = null
    var eventTracker: FeedEventTracker? = null
    /**
     * Each forwarding callback below uses a safe call, so ad events that arrive before a listener
     * is set are lost.
     */
    private var nativeAdEventListener: NativeAdEventListener? = null
    /**
     * A HashSet keeps one entry when the same listener is registered twice, and it gives no order
     * of notification.
     */
    protected val loadingListeners = HashSet<OnLoadingListener>()

    abstract fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener)

    abstract fun refresh()

    abstract fun onTabSelected()

    abstract fun notifyAppBarOffsetChanged()

    abstract fun init(
        feedConfig: FeedConfig?,
        feedScrollListener: FeedFragment.FeedScrollListener?,
        feedPrivacyPolicyListener: FeedFragment.FeedPrivacyPolicyListener?,
        feedViewModelFactory: FeedViewModelFactory,
        sessionId: String?
    )

    fun setOnNativeAdEventListener(listener: NativeAdEventListener) {
        this.nativeAdEventListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Yields 0 when there are no arguments and when the key is absent, so a tab created
        // without TAB_INDEX acts as the first tab.
        tabIndex = arguments?.getInt(TAB_INDEX, 0) ?: 0
    }

    override fun onImpressed(nativeAd: NativeAd) {
        nativeAdEventListener?.onImpressed(nativeAd)
    }

    override fun onClicked(nativeAd: NativeAd) {
        nativeAdEventListener?.onClicked(nativeAd)
    }

    override fun onParticipated(nativeAd: NativeAd) {
        nativeAdEventListener?.onParticipated(nativeAd)
    }

    override fun onRewardRequested(nativeAd: NativeAd) {
        nativeAdEventListener?.onRewardRequested(nativeAd)
    }

    override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
        nativeAdEventListener?.onRewarded(nativeAd, nativeAdRewardResult)
    }

    interface OnLoadingListener {
        fun onLoadingStarted()

        fun onLoadingFinished()
    }
}
