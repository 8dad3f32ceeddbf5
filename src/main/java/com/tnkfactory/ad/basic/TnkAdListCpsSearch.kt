/*
 * Lays out a CPS search-result cell at half row width, with its side padding chosen by position
 * parity. setPosition records LEFT for even positions and RIGHT for odd ones. bind, which must
 * come after setPosition, turns that bit into a 12.5dp gap on that side of itemView.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import com.xwray.groupie.GroupieViewHolder

open class TnkAdListCpsSearch : TnkAdListCpsBasic() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_search
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        super.bind(viewHolder, position)
        val v = viewHolder.itemView
        // Infix and binds tighter than ==, so this tests (direction and LEFT) == LEFT; with LEFT
        // absent, 12.5dp goes on the right.
        if (direction and TnkDirection.LEFT == TnkDirection.LEFT) {
            v.setPadding(DpUtil.dpToPx(12.5f), v.paddingTop, DpUtil.dpToPx(0f), v.paddingBottom)
        } else {
            v.setPadding(DpUtil.dpToPx(0f), v.paddingTop, DpUtil.dpToPx(12.5f), v.paddingBottom)
        }
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)
        // Example: position 2 gives LEFT only and position 3 gives RIGHT only; bits other than
        // these two are left untouched.
        if (position % 2 == 0) {
            direction = direction or TnkDirection.LEFT
            direction = direction and TnkDirection.RIGHT.inv()
        } else {
            direction = direction and TnkDirection.LEFT.inv()
            direction = direction or TnkDirection.RIGHT
        }
    }
}
