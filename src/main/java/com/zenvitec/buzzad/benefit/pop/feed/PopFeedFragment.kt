/*
 * Extends the feed fragment so that a successful native ad reward is also announced through the
 * feedback handler class set in the pop config. onRewarded first lets the base class handle the
 * reward. It then requires a nonzero reward with a SUCCESS result and a fragment that is still
 * attached. Only then does it create a handler and pass it the activity's window-focus state as
 * the snackbar choice.
 */
package com.zenvitec.buzzad.benefit.pop.feed

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzlib.logger.BuzzLog

class PopFeedFragment : FeedFragment() {

    private val tag: String = PopFeedFragment::class.java.simpleName

    /**
     * Both checks matter because the handler needs a live Context; a failed check is logged and
     * the feedback is skipped.
     */
    private fun canShowFeedback(): Boolean {
        return when {
            context == null -> {
                BuzzLog.w(tag, "Cannot show feedback: context is null.")
                false
            }
            !isAdded -> {
                BuzzLog.w(tag, "Cannot show feedback: fragment is not added to its activity.")
                false
            }

            else -> {
                true
            }
        }
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
        super.onRewarded(view, nativeAd, rewardResult)

        val rewardAmount = nativeAd.availableReward
        // A zero availableReward is not accepted even when the result is SUCCESS, and a null
        // rewardResult is never accepted.
        val rewardAccepted: Boolean = rewardAmount != 0 && rewardResult == RewardResult.SUCCESS

        if (canShowFeedback()) {
            if (rewardAccepted) {
                // The handler uses this to choose between a snackbar and a toast; with no activity
                // it is false.
                val hasFocus = activity?.hasWindowFocus() ?: false

                // A new handler is created by reflection on each reward, so the class needs a
                // no-argument constructor, and a null popConfig() throws here.
                val popFeedbackHandler: PopFeedbackHandler = BuzzAdPopInternal.getComponent().popConfig()!!.popFeedbackHandlerClass.newInstance()
                context?.let {
                    popFeedbackHandler.notifyNativeAdReward(it, view, hasFocus, rewardAmount)
                }
            }
        }
    }
}
