/*
 * Builds one curation section from a list of ad records. onCreateCuration turns each record into a
 * view item, makes a header from the curation title once, then calls onUpdate. onUpdate drops
 * removed ads from the shared item list and either clears the section or rebuilds it as header,
 * items, then divider.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isRemoved
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import com.tnkfactory.ad.style.ITnkOffAdCuration
import com.tnkfactory.ad.style.ITnkOffAdItem
import java.util.ArrayList

class TnkCurationNormal : ITnkOffAdCuration() {

    var header: TnkCurationHeader? = null
    var arrCurationItem: ArrayList<ITnkOffAdItem> = arrayListOf()
    var divider: TnkAdCurationSecondaryDividerItem = TnkAdCurationSecondaryDividerItem()

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun onCreateCuration(tnkContext: TnkContext, curation: AdListCuration, arrAdItem: List<AdListVo>) {
            super.onCreateCuration(tnkContext, curation, arrAdItem)
        for (item in arrAdItem) {
            // Items are appended to whatever the list already holds, so a repeated call adds to
            // earlier items rather than replacing them.
            arrCurationItem.add(makeViewItem(tnkContext, item))
        }

        // The header is made only on the first call, so later calls keep the first title.
        if (header == null) {
            header = TnkCurationHeader(curation.crt_title)
        }

        onUpdate()
    }

    override fun onUpdate(): Boolean {
        // filter builds a separate list first, so the removal does not modify arrCurationItem
        // while iterating over it.
        arrCurationItem.removeAll(arrCurationItem.filter { isRemoved(it.adItem) })

        if (arrCurationItem.size < 1) {
            clear()
            return true
        }

        // Example: 3 items with 1 removed gives header, 2 items and divider, which is 4 entries,
        // or 3 entries if header is null.
        val arrGroup : ArrayList<Any> = arrayListOf()
        header?.let { arrGroup.add(it) }
        arrGroup.addAll(arrCurationItem)
        arrGroup.add(divider)

        update(arrGroup)
        return arrCurationItem.size > 0
    }
}
