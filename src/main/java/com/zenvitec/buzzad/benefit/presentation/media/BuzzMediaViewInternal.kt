package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet

/** The media view of the SDK's own ad layouts. */
open class BuzzMediaViewInternal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MediaView(context, attrs)
