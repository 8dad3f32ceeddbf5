package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.zenvitec.buzzad.benefit.pop.PopMenu
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView

/**
 * A pop icon (PopConfig.popIconClass) that draws a progress ring with a text or icon, as the
 * UpdateProgressPopIconParams bus event sets it; it falls back to the plain icon until then.
 */
open class ProgressPopIcon(context: Context, unitId: String?, popMessageView: PopMessageView?) : PopMenu(context, unitId, popMessageView) {
    private val progressPopIconView = ProgressPopIconView(context).apply { init(ProgressPopIconConfig.Builder(context).build()) }
    private var progressPopIconParams: ProgressPopIconParams? = null

    fun setProgressPopIconParams(params: ProgressPopIconParams) {
        progressPopIconParams = params
        progressPopIconView.setProgressPopIconParams(params)
    }

    override fun onPopStateChanged(state: HoverViewInteractor.PopState) {
        val params = progressPopIconParams
        if (params == null || state == HoverViewInteractor.PopState.REMOVE_PREVIEW) {
            super.onPopStateChanged(state)
            return
        }
        val size = popIconView.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
        progressPopIconView.measure(size, size)
        progressPopIconView.layout(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        progressPopIconView.draw(Canvas(bitmap))
        popIconView.setIcon(bitmap)
        popState = state
    }
}
