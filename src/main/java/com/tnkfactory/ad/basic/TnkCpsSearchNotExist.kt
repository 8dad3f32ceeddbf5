/*
 * Shows a list row for a search that found nothing. It inflates a fixed header layout and builds
 * styled text with the escaped search term in a darker gray, followed by fixed notice text in a
 * lighter gray.
 */
package com.tnkfactory.ad.basic

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tnkfactory.ad.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TnkCpsSearchNotExist(val title: String) : Item<GroupieViewHolder>() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_search_not_exist_header
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val tvTitle = viewHolder.itemView.findViewById<View>(R.id.com_tnk_search_not_exist_tv_title)
        // the title is escaped so that it is shown as plain text inside the HTML markup
        val safeTitle = TextUtils.htmlEncode(title)
        (tvTitle as? TextView)?.let {
            // From API 24 on, the overload with a flags argument is used; older versions call the
            // deprecated one-argument form with the same markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.text = Html.fromHtml("<font color='#505050'>" + safeTitle + "</font>" + "<font color='#808080'>에 대한 검색결과는 없지만</font>", Html.FROM_HTML_MODE_LEGACY)
            } else {
                it.text = @Suppress("DEPRECATION") Html.fromHtml("<font color='#505050'>" + safeTitle + "</font>" + "<font color='#808080'>에 대한 검색결과는 없지만</font>")
            }
        }

    }
}
