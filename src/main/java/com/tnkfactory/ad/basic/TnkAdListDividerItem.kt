/*
 * Draws a full-width divider row from a fixed layout; it spans 12, twice the 6 used by the CPS
 * cells, and binds no data.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TnkAdListDividerItem : Item<GroupieViewHolder>() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_list_divider
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }
}
