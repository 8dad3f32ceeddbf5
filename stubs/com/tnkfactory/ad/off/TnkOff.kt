package com.tnkfactory.ad.off

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.TnkOfferwallActivity
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.launch

/** Stand-in for the Tnk SDK's direction bits of a card in a two-column grid (vendor code not in the tree). */
object TnkDirection {
    const val LEFT = 1
    const val RIGHT = 2
    const val BOTTOM = 4
}

/** Stand-in for the Tnk SDK's screen changes (vendor code not in the tree): the loading overlay. */
class TnkOffNavi(private val activity: FragmentActivity) {
    fun showLoading(show: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        var bar = content.findViewById<View>(R.id.com_tnk_off_loading)
        if (bar == null) {
            bar = ProgressBar(activity).apply { id = R.id.com_tnk_off_loading }
            content.addView(bar, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        }
        bar.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/** Stand-in for the Tnk SDK's event handler (vendor code not in the tree): the offerwall's taps. */
class AdEventHandler(private val activity: FragmentActivity) {
    /** "My CPS": the ads this user opened. */
    fun onCpsMyClick() {
        (activity as? TnkOfferwallActivity)?.showMine()
    }

    /** Asks for a search word and lists the ads whose titles hold it. */
    fun onCpsSearchClick() {
        val input = EditText(activity).apply { id = R.id.com_tnk_off_search_input }
        AlertDialog.Builder(activity).setTitle(R.string.com_tnk_search).setView(input)
            .setPositiveButton(R.string.com_tnk_search) { _, _ ->
                (activity as? TnkOfferwallActivity)?.search(input.text.toString().trim())
            }.show()
    }

    /** Opens an ad: the server records the click and gives its landing page. */
    fun onAdItemClick(adItem: AdListVo) {
        activity.lifecycleScope.launch {
            try {
                val url = TnkCore.click(adItem)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: TnkError) {
                Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
