package com.zenvitec.buzzbenefit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A native ad's call-to-action button. */
open class BuzzCtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
