/*
 * Shows the offer repository's news list in a horizontal RecyclerView inside a LinearLayout that
 * is its own LifecycleOwner. Construction inflates the layout and sets the lifecycle state from
 * window attachment. If the repository already holds news entries, they go straight to addItems.
 * Otherwise a background request for them is launched, and the view subscribes to dataChanged so
 * that a later true value passes the refreshed list to addItems. The observesData flag records
 * that subscription, so only views that started empty subscribe again when re-attached.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TnkEmbedNewList : LinearLayout, LifecycleOwner {
    private val tnkContext: TnkContext
    // A getter: the android-all jar this builds against shows View's own mContext field, which the
    // assignment in the constructor reaches instead of this property.
    val mContext: FragmentActivity get() = tnkContext.activity
    private val lazyLifecycleRegistry = lazy { LifecycleRegistry(this) }
    private val lifecycleRegistry by lazyLifecycleRegistry
    val adapter = GroupieAdapter()
    private val dataObserver = Observer<Boolean> {
        // Each true value reads the repository's newsList afresh. It does not use the cached
        // adList.
        if (it) addItems(TnkCore.getOffRepository().newsList)
    }
    /**
     * This is set only when construction had to request data. A view built with a ready news list
     * therefore never listens for changes, even after re-attaching.
     */
    private var observesData = false
    lateinit var root: ViewGroup
    lateinit var recyclerview: RecyclerView

    /**
     * This is computed from popular once, on the first read of adList, under a lock. Later changes
     * to newsList are not seen through adList.
     */
    private val adListLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { popular }

    val adList get() = adListLazy.value

    constructor(tnkContext: TnkContext) : super(tnkContext.activity) {
        this.tnkContext = tnkContext
        this.mContext = tnkContext.activity
        initViewSuspend()
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (observesData) TnkCore.getOffRepository().dataChanged.observe(this, dataObserver)
    }

    override fun onDetachedFromWindow() {
        TnkCore.getOffRepository().dataChanged.removeObserver(dataObserver)
        super.onDetachedFromWindow()
    }

    private fun initViewSuspend() {
        this.root = LayoutInflater.from(mContext)
            .inflate(R.layout.com_tnk_offerwall_ad_popular_list, this, false) as ViewGroup
        this.addView(root)

        this.recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)

        // The lifecycle follows the view's attachment to the window
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        // The same one-shot scheme applies here: RESUMED while attached at construction, with a
        // single drop to CREATED on the first detach; otherwise CREATED, with a single rise to
        // RESUMED on the first attach.
        if (this.isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        } else {
            this.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }

        if (!this.isAttachedToWindow) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit

                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            })
        }

        with(recyclerview) {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@TnkEmbedNewList.adapter
        }

        val aditems = TnkCore.getOffRepository().newsList
        // An empty repository list means nothing can be shown yet. The fetch is started and the
        // view then waits for dataChanged, rather than calling addItems with nothing.
        if(aditems.isEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The request uses type 1 and the view class configured for AD_LIST_PH. Its size
                // is getListSize for that type, or 20 when getListSize returns null.
                TnkCore.getOffAdItems(
                    tnkContext,
                    TnkAdRequest(
                        type = 1,
                        viewclass = TnkAdConfig.layoutInfoList[TnkLayoutType.AD_LIST_PH].viewClass,
                        listSize = TnkAdConfig.getListSize(TnkLayoutType.AD_LIST_PH)
                            ?: 20
                    )
                )
            }

            // The flag is set together with the first subscription. onAttachedToWindow relies on
            // it to subscribe again after a detach has removed the observer.
            observesData = true
            TnkCore.getOffRepository().dataChanged.observe(this, dataObserver)

        } else {
            addItems(aditems)
        }

    }

    fun addItems(arrListVo: ArrayList<AdListVo>) {
        // The work runs on the main dispatcher within this view's own lifecycleScope, whichever
        // thread called addItems.
        lifecycleScope.launch(Dispatchers.Main) {
            addItemsCoroutine(arrListVo, recyclerview)
        }
    }

    // Installed items are placed first
    val popular: List<AdListVo>
        get() {
            // The filter and sort match TnkEmbedAdList.popular but read newsList. Because the sort
            // is stable, entries keep repository order within the installed and not-installed
            // groups.
            return TnkCore.getOffRepository().newsList
                .filter { it.isCorrectItem(mContext) }
                .sortedWith { o1, o2 ->
                    o2.isInstallComplete(mContext)
                        .compareTo(o1.isInstallComplete(mContext))
                }.toMutableList()
        }

    /**
     * Every entry uses the AD_LIST_NEWS layout. adType is not consulted here, unlike
     * TnkEmbedAdList.getBasicAdItem.
     */
    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem = ITnkOffAdItem.newInstance(
        tnkContext,
        TnkAdConfig.getLayoutInfo(TnkLayoutType.AD_LIST_NEWS).viewClass,
        adItem
    )

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}
