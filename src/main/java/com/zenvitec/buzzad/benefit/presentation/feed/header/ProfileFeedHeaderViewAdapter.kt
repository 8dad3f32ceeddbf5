/*
 * Shows a profile banner at the top of a feed and reloads the feed once the user's profile is
 * complete. onCreateView inflates the header, then onBindView finds the banner views and attaches
 * the click listener, so they must run in that order. A click opens the profile form, sends a
 * click event and subscribes to the form's close signal. When it closes with no more information
 * needed, the subscription is dropped and the injected FeedRefresher reloads the feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil
import com.zenvitec.buzzlib.logger.BuzzLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfileFeedHeaderViewAdapter(private val unitId: String, private val refresher: FeedRefresher) : FeedHeaderViewAdapter {

    interface FeedRefresher {
        fun refresh()
    }

    private var context: Context? = null
    private var bannerContainer: ViewGroup? = null
    private var bannerText: TextView? = null
    private var bannerDescription: TextView? = null
    /**
     * Subscription to the open form's close signal; it is set on each banner click and cleared
     * once the profile is complete.
     */
    internal var closedSubscription: Disposable? = null

    private val eventTracker: FeedEventTracker = FeedEventTracker(unitId)

    private val onProfileBannerClick = View.OnClickListener { view ->
        ProfileFormViewManager(view.context, unitId).launchProfileForm(
                { closedObservable ->
                    closedSubscription = closedObservable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { _, _ ->
                                        refreshWhenProfileComplete()
                                    }
                            )
                }
        )
        eventTracker.sendFeedProfileBannerClickEvent()
    }

    // Called when the profile form closes; refreshes the feed once no more profile information is needed.
    internal fun refreshWhenProfileComplete() {
        if (BuzzUserProfileUtil().needMoreInformation().not()) {
            // If information is still missing, this block is skipped, so the subscription is kept
            // and the feed is not refreshed.
            closedSubscription?.dispose()
            closedSubscription = null
            refreshFeed()
        }
    }

    override fun onBindView(view: View, reward: Int) {
        bannerContainer = view.findViewById(R.id.profileBanner)
        bannerText = view.findViewById(R.id.profileBannerText)
        bannerDescription = view.findViewById(R.id.profileBannerDescription)

        bannerContainer?.setOnClickListener(onProfileBannerClick)
    }

    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        this.context = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the parent only supplies layout parameters and the caller
        // attaches the returned view.
        return inflater.inflate(R.layout.bz_view_feed_profile_header, parent, false)
    }

    override fun onDestroyView() {
    }

    private fun refreshFeed() {
        BuzzLog.d("ProfileFeedHeaderViewAdapter", "refreshFeed()")
        refresher.refresh()
    }

    companion object
}
