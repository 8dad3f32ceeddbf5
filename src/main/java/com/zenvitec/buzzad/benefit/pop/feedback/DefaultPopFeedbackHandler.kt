/*
 * Turns reward and status notifications into messages built from string resources and shows them
 * as a long snackbar on the given view. Only notifyNativeAdReward falls back to a long toast when
 * a snackbar can't be used. The other three methods show nothing in that case. showSnackbar
 * applies materialStyle and adds an OK action before showing the snackbar.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzresource.materialStyle
import com.google.android.material.snackbar.Snackbar

/**
 * Open so that apps can subclass it and change single notifications while keeping the rest.
 */
open class DefaultPopFeedbackHandler : PopFeedbackHandler {

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        val message: String = context.getString(R.string.bz_pop_feed_open_reward_message, reward)
        // When canUseSnackbar is false the message is still built, but nothing is shown.
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    /**
     * This is the only notification that always shows something: a snackbar when allowed,
     * otherwise a toast with the same message.
     */
    override fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        val message = context.getString(R.string.bz_pop_ad_rewarded_message, reward)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        } else {
            showToast(context, message)
        }
    }

    override fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean) {
        val message = context.getString(R.string.pop_potto_snackbar_success)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    override fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean) {
        val message = context.getString(R.string.pop_potto_toast_draw_one_more)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    /**
     * It is internal and test-visible, so tests can check snackbar creation directly without going
     * through a notify method.
     */
    @VisibleForTesting
    internal fun showSnackbar(context: Context, view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            materialStyle(this, context)
            // The OK action only dismisses the snackbar
            setAction(android.R.string.ok) { }
        }
        snackbar.show()
    }
}
