package com.zenvitec.buzzad.benefit.presentation.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

/** An image view that shows the theme's reward icon unless told otherwise. */
class RewardIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        setImageResource(ZenvitecTheme().getZenvitecRewardIcon(context))
    }
}
