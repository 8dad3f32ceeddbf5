package com.tnkfactory.ad

import android.app.Activity
import android.content.Intent
import com.tnkfactory.ad.rwd.TnkCore

/**
 * Stand-in for the Tnk SDK's offerwall entry (vendor code not in the tree; the ad service can't be
 * had here): the user and COPPA flag sent with each request, and the offerwall screen.
 */
class TnkOfferwall(activity: Activity) {
    fun setCOPPA(coppa: Boolean) {
        TnkCore.coppa = coppa
    }

    fun setUserName(userName: String?) {
        TnkCore.userName = userName
    }

    fun startOfferwallActivity(activity: Activity) {
        activity.startActivity(Intent(activity, TnkOfferwallActivity::class.java))
    }
}

/** Stand-in for the Tnk SDK's older static entry (vendor code not in the tree): forwards to TnkOfferwall. */
object TnkSession {
    @JvmStatic
    fun setUserName(activity: Activity, userName: String?) = TnkOfferwall(activity).setUserName(userName)

    @JvmStatic
    fun showAdList(activity: Activity, title: String) {
        activity.startActivity(Intent(activity, TnkOfferwallActivity::class.java).putExtra(TnkOfferwallActivity.TITLE, title))
    }
}
