/*
 * Shows a pop inside an activity's own view hierarchy. show chooses a container, then
 * initAndShowPop builds one PopHoverViewController the first time. That controller wraps a
 * full-size HoverView added to the container, and each show asks it to display the pop. hide
 * releases the controller and removes the view, so the next show builds both afresh. The container
 * must be set before the controller is built, because createHoverView adds the view to it.
 */
package com.zenvitec.buzzad.benefit.pop

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import io.mattcarroll.hover.HoverView
import javax.inject.Inject

class BuzzAdInAppPopUseCase @Inject constructor(
    @PopUnitId private val unitId: String
) {
    private var popHoverViewController: PopHoverViewController? = null
    private var hoverView: HoverView? = null
    private var container: ViewGroup? = null

    private fun initAndShowPop(activity: Activity, popParams: PopParams) {
        // Later calls reuse this controller even with a different activity or popParams, until
        // hide clears it.
        if (popHoverViewController == null) {
            popHoverViewController = PopHoverViewController(
                context = activity.applicationContext,
                unitId = unitId,
                popParams = popParams,
                isInAppPop = true,
                hoverViewBase = createHoverView(activity)
            ).also {
                // Every feed opened from this pop is sent to the full-screen container type.
                it.setFeedOpenInterceptor { task ->
                    task.invoke(FeedContainerType.FullScreen)
                }
            }
        }
        popHoverViewController?.showPop()
    }

    fun show(activity: Activity, popParams: PopParams, container: ViewGroup? = null) {
        // With no explicit container, the root view above the activity's content view is used.
        this.container = container ?: (activity.findViewById<View>(android.R.id.content) as View).rootView as ViewGroup
        initAndShowPop(activity, popParams)
    }

    fun hide() {
        popHoverViewController?.release()
        popHoverViewController = null
        removeHoverView()
    }

    private fun createHoverView(activity: Activity): HoverView {
        return HoverView
            .createForView(activity)
            .also { view ->
                container?.addView(view)
                val params = view.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Elevation exists from API 21. A high value draws the pop above sibling views in
                // the container.
                if (Build.VERSION.SDK_INT >= 21) {
                    view.elevation = 1000f
                }
                this.hoverView = view
            }
    }

    private fun removeHoverView() {
        hoverView?.let {
            container?.removeView(it)
            hoverView = null
        }
    }
}
