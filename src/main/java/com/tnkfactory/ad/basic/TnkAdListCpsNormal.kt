/*
 * Renders a CPS ad cell with the normal layout at half row width and pads it toward one side by
 * position parity. Unlike the other half-width CPS cells, this one applies the padding to root in
 * onViewAttachedToWindow, not in bind. That means the direction bits set by setPosition are read
 * when the view is attached to the window.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import com.xwray.groupie.GroupieViewHolder

open class TnkAdListCpsNormal : TnkAdListCpsBasic() {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_normal
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        super.bind(viewHolder, position)
    }

    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder) {
        super.onViewAttachedToWindow(viewHolder)

        // Only one branch can run; if neither LEFT nor RIGHT is set, setPadding is not called and
        // root keeps whatever padding it already has.
        if ((direction and TnkDirection.LEFT) == TnkDirection.LEFT) {
            root.setPadding(DpUtil.dpToPx(12.5f), root.paddingTop, DpUtil.dpToPx(0f), root.paddingBottom)
        } else if ((direction and TnkDirection.RIGHT) == TnkDirection.RIGHT) {
            root.setPadding(DpUtil.dpToPx(0f), root.paddingTop, DpUtil.dpToPx(12.5f), root.paddingBottom)
        }
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)
        // Even positions take LEFT and odd ones RIGHT, clearing the other bit so the attach code
        // sees exactly one; a negative odd position gives -1 here and also goes to RIGHT.
        if (position % 2 == 0) {
            direction = direction or TnkDirection.LEFT
            direction = direction and TnkDirection.RIGHT.inv()
        } else {
            direction = direction and TnkDirection.LEFT.inv()
            direction = direction or TnkDirection.RIGHT
        }
    }
}
