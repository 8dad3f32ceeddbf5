/*
 * Lays out a CPS ad cell that takes half of a row and pads one side according to whether its
 * position is even or odd. setPosition sets either the LEFT or the RIGHT bit in direction. bind
 * then reads that bit and puts a 12.5dp gap on the left or the right. setPosition therefore has to
 * run before bind for the padding to match the position.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import com.xwray.groupie.GroupieViewHolder

open class TnkAdListCpsNew : TnkAdListCpsBasic() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_new
    }

    /**
     * Spans 6, half of the 12 that full-width rows such as the divider and empty items return, so
     * two of these cells share a row.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        super.bind(viewHolder, position)
        val v = viewHolder.itemView
        // Any direction without the LEFT bit, including one with neither bit set, takes the
        // right-padding branch.
        if (direction and TnkDirection.LEFT == TnkDirection.LEFT) {
            v.setPadding(DpUtil.dpToPx(12.5f), v.paddingTop, DpUtil.dpToPx(0f), v.paddingBottom)
        } else {
            v.setPadding(DpUtil.dpToPx(0f), v.paddingTop, DpUtil.dpToPx(12.5f), v.paddingBottom)
        }
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)
        // Example: position 4 sets LEFT and clears RIGHT, and position 5 does the reverse, so
        // exactly one of the two bits is set afterwards; other bits in direction are kept.
        if (position % 2 == 0) {
            direction = direction or TnkDirection.LEFT
            direction = direction and TnkDirection.RIGHT.inv()
        } else {
            direction = direction and TnkDirection.LEFT.inv()
            direction = direction or TnkDirection.RIGHT
        }
    }
}
