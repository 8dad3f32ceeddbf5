/*
 * Shows the CPS search bar row and forwards taps on its "my" and search areas to
 * tnkContext.eventHandler. The item is also its own LifecycleOwner, and its state follows window
 * attachment. It starts INITIALIZED at construction, becomes RESUMED on attach and drops back to
 * CREATED on detach. Observers tied to this item are therefore only active while its view is
 * attached.
 */
package com.tnkfactory.ad.basic

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkContext
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TnkAdListCpsSearchEdt(
    val tnkContext: TnkContext
) : Item<GroupieViewHolder>(), LifecycleOwner {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_search_edt
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {

        // findViewById may return null if the layout lacks the view, and the safe call then skips
        // setting the listener; the same holds for the search area below.
        viewHolder.root.findViewById<View?>(R.id.com_tnk_off_curation_ll_cps_my)?.setOnClickListener {
            tnkContext.eventHandler.onCpsMyClick()
        }
        viewHolder.root.findViewById<View?>(R.id.com_tnk_off_curation_ll_cps_search)?.setOnClickListener {
            tnkContext.eventHandler.onCpsSearchClick()
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder) {
        super.onViewAttachedToWindow(viewHolder)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder) {
        super.onViewDetachedFromWindow(viewHolder)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * The first access, in init below, builds the LifecycleRegistry with this item as its owner.
     */
    private val registryLazy: Lazy<LifecycleRegistry> = lazy { LifecycleRegistry(this) }
    private val lifecycleRegistry: LifecycleRegistry by registryLazy

    /**
     * Placed after the registry properties because initializers run top to bottom; if this block
     * came earlier, registryLazy would still be null here.
     */
    init {
        // Move to INITIALIZED state
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }
}
