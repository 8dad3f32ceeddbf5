/*
 * Callbacks that report rewards and status to the user. Each one gets a context, an anchor view
 * and a flag that says whether a snackbar may be used.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View

interface PopFeedbackHandler {
    @Deprecated("BaseReward is now handled on FeedFragment")
    fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
    fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
    fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean)
    fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean)
}
