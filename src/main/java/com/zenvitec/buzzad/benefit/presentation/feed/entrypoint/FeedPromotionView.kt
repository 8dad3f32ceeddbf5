package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A view a publisher puts in its own screens that tells how many points the feed offers. */
class FeedPromotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
