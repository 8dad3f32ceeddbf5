/*
 * Shows up to five entries from the offer repository's ad list in a horizontal grid inside a
 * LinearLayout that is its own LifecycleOwner. The constructor inflates the layout, sets the
 * lifecycle state from window attachment, fills the grid once through updateItem, and then
 * subscribes to the repository's dataChanged signal with this view as owner. Each true value
 * rebuilds the items. updateItem reads popular, trims it to five, sizes the grid to match, and
 * maps each entry through getBasicAdItem before handing the list to the GroupieAdapter. The
 * observer is removed on detach and registered again on attach.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.xwray.groupie.GroupieAdapter

class TnkEmbedAdList : LinearLayout, LifecycleOwner {
    private val tnkContext: TnkContext
    private val lazyLifecycleRegistry = lazy { LifecycleRegistry(this) }
    private val lifecycleRegistry by lazyLifecycleRegistry
    val adapter = GroupieAdapter()
    /**
     * Only a true value triggers a rebuild. False values are ignored.
     */
    private val dataObserver = Observer<Boolean> {
        if (it) updateItem()
    }
    lateinit var root: ViewGroup
    lateinit var recyclerview: RecyclerView

    constructor(tnkContext: TnkContext) : super(tnkContext.activity) {
        this.tnkContext = tnkContext
        initView()

        // The owner is this view's own lifecycle, as set in initView, not the activity's.
        TnkCore.getOffRepository().dataChanged.observe(this, dataObserver)
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TnkCore.getOffRepository().dataChanged.observe(this, dataObserver)
    }

    override fun onDetachedFromWindow() {
        TnkCore.getOffRepository().dataChanged.removeObserver(dataObserver)
        super.onDetachedFromWindow()
    }

    private fun initView() {
        this.root = LayoutInflater.from(tnkContext.activity)
            .inflate(R.layout.com_tnk_offerwall_ad_popular_list, this, false) as ViewGroup
        this.addView(root)

        this.recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)

        // The lifecycle follows the view's attachment to the window
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        // Each branch adds a listener that removes itself, so only the first change is tracked. If
        // already attached, the state is RESUMED now and drops to CREATED on the first detach. If
        // not attached, the state is CREATED now and rises to RESUMED on the first attach.
        if (this.isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } else {
            this.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }

                override fun onViewDetachedFromWindow(v: View?) = Unit
            })
        }

        if (!this.isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) = Unit

                override fun onViewDetachedFromWindow(v: View?) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            })
        }

        with(recyclerview) {
            // This single-span manager is only a placeholder. updateItem replaces it with one
            // sized to the list.
            layoutManager = GridLayoutManager(tnkContext.activity, 1, GridLayoutManager.HORIZONTAL, false)
            adapter = this@TnkEmbedAdList.adapter
        }

        updateItem()
    }

    // Installed items are placed first
    val popular: List<AdListVo>
        get() {
            // Kotlin's sortedWith is stable, so entries keep their repository order within each
            // group. For example, [A not installed, B installed, C not installed] becomes [B, A,
            // C].
            return TnkCore.getOffRepository().adList
                .filter { it.isCorrectItem(tnkContext.activity) }
                .sortedWith { o1, o2 ->
                    o2.isInstallComplete(tnkContext.activity).compareTo(o1.isInstallComplete(tnkContext.activity))
                }.toMutableList()
        }

    fun updateItem() {
        try {
            var list = popular

            // With HORIZONTAL orientation the span count is the number of rows. Seven entries give
            // five rows and keep the first five; three entries give three rows. An empty list asks
            // for zero spans, which GridLayoutManager rejects with an exception. The catch below
            // absorbs it, so the adapter keeps its previous items.
            if(list.size > 5) {
                recyclerview.layoutManager = GridLayoutManager(tnkContext.activity, 5, GridLayoutManager.HORIZONTAL, false)
                list = list.subList(0, 5)
            } else {
                recyclerview.layoutManager = GridLayoutManager(tnkContext.activity, list.size, GridLayoutManager.HORIZONTAL, false)
            }

            val items = list.map { getBasicAdItem(it) }
            if(items.isNotEmpty()) {
                // Only the final item gets BOTTOM. The others keep the direction newInstance gave
                // them.
                items.last().setDirection(TnkDirection.BOTTOM)
            }
            adapter.update(items)
        } catch (e: Exception) {}
    }

    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {
        // Only adType 4 selects layout info 10. Any other value, for example 2, selects layout
        // info 0.
        val adType = if(adItem.adType == 4) {
            10
        } else {
            0
        }

        return ITnkOffAdItem.newInstance(tnkContext, TnkAdConfig.getLayoutInfo(adType).viewClass, adItem)
    }
}
