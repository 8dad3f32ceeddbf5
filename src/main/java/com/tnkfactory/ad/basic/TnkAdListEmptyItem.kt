/*
 * Adds a blank spacer row across a span of 12 whose height is taken from the height property at
 * bind time.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.tnkfactory.ad.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TnkAdListEmptyItem(
    var height: Int = 0
) : Item<GroupieViewHolder>() {
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // New ConstraintLayout params set width to match parent and height in pixels, so the
        // default of 0 collapses the spacer; findViewById here is not null-checked, so the dummy
        // view must be in the layout.
        val dummy = viewHolder.root.findViewById<View>(R.id.com_tnk_off_row_empty_item_dummy)
        dummy.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_empty_item
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }
}
