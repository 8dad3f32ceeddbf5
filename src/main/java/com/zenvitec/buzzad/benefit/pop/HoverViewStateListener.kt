package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzlib.logger.BuzzLog
import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.HoverViewStateType

/** Follows the bubble's state changes for the controller's log. */
class HoverViewStateListener(
    private val popHoverViewController: PopHoverViewController,
    private val hoverView: HoverView,
) : HoverView.OnStateChangeListener {
    override fun onStateChanged(stateType: HoverViewStateType) {
        BuzzLog.d(PopHoverViewController.TAG, "hoverView state = $stateType")
    }
}
