/*
 * Shows a recently clicked CPS ad with a remove button, reusing the normal cell's half-width
 * layout and attach-time side padding. A tap on remove shows loading and asks the off repository
 * to drop the click history for this ad's app id. Loading is hidden after a fixed one-second
 * delay.
 */
package com.tnkfactory.ad.basic

import android.view.View
import com.tnkfactory.ad.R
import com.tnkfactory.ad.rwd.TnkCore
import com.xwray.groupie.GroupieViewHolder

open class TnkAdListCpsSearchRecent : TnkAdListCpsNormal() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_recent
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        super.bind(viewHolder, position)

        // removeView is looked up from root on every access; if the layout has no remove view, no
        // listener is set.
        removeView?.setOnClickListener { v ->
            run {
                tnkOffNavi.showLoading(true)
                // The 1000 ms delay does not wait for the repository call, so loading hides on
                // this timer whether or not removal has finished.
                viewHolder.root.postDelayed({ hideLoading() }, 1000)
                TnkCore.getOffRepository().removeAdItemClickHistory(adItem.getAppId())
            }
        }
    }

    val removeView: View?
        get() = root.findViewById(R.id.com_tnk_off_cps_recent_remove)

    private fun hideLoading() {
        tnkOffNavi.showLoading(false)
    }
}
