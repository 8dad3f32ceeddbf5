/*
 * Wraps a FragmentActivity as a LifecycleOwner and builds an off-ad event handler and navigator
 * from it at construction.
 */
package com.tnkfactory.ad

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.TnkOffNavi

class TnkContext(val activity: FragmentActivity) : LifecycleOwner {
    /**
     * Reuses the activity's lifecycle, so observers on this context follow the activity's states.
     */
    override val lifecycle: Lifecycle = activity.lifecycle

    /** Off광고 이벤트 핸들러  */
    var eventHandler: AdEventHandler

    /** Off광고 화면 전환  */
    var navi: TnkOffNavi

    /** 오퍼월 스크롤시 이벤트 핸들러  */
    var onAdListScroll: (Int) -> Unit = { }

    init {

        // These non-null vars have no initializers, so the init block must assign both.
        eventHandler = AdEventHandler(activity)
        navi = TnkOffNavi(activity)
    }
}
