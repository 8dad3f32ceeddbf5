package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.util.AttributeSet

/** The native ad view of the SDK's own ad layouts. */
open class NativeAdViewInternal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NativeAdView(context, attrs)
