package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.zenvitec.buzzbenefit.BuzzCtaView

/** Holds the call-to-action button of an ad layout. */
class CtaViewFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val ctaView = BuzzCtaView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(ctaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
