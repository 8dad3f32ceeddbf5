/*
 * Renders a daily-reward call-to-action button whose look follows the check-in state of a
 * DailyReward. updateView picks the inactive style once attended, otherwise the active style,
 * showing the nudge only when an unattended entry point exists. The active title color comes from
 * the theme stored by setFeedTheme, so that call must precede updateView to take effect.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedDailyRewardCtaButtonBinding

class DailyRewardCtaButtonView : ConstraintLayout {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout as soon as the instance is built.
     */
    private val binding: BzViewFeedDailyRewardCtaButtonBinding =
        BzViewFeedDailyRewardCtaButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setFeedTheme; it is only read on the next active restyle, so setting it
     * does not repaint the current state.
     */
    private var feedTheme: BuzzAdFeedTheme? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    fun setFeedTheme(feedTheme: BuzzAdFeedTheme) {
        this.feedTheme = feedTheme
    }

    fun updateView(dailyReward: DailyReward?) {
        // Without an entry point the active style is shown, but without the nudge
        val checkInEntryPoint = dailyReward?.entryPoint ?: run {
            setActiveStyle(showNudge = false)
            return
        }
        // Example: an entry point with isAttended true gives the inactive background, icon, title
        // and text color, with the nudge hidden.
        if (checkInEntryPoint.isAttended) {
            setInactiveStyle()
        } else {
            setActiveStyle(showNudge = true)
        }
    }

    private fun setInactiveStyle() {
        binding.background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_cta_background_inactive)
        binding.icon.setImageResource(R.drawable.bzv_feed_daily_reward_cta_icon_inactive)
        binding.title.text = resources.getString(R.string.bzv_feed_daily_reward_cta_title_inactive)
        binding.title.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.bzv_feed_daily_reward_cta_button_text_inactive,
            ),
        )
        binding.nudge.visibility = GONE
    }

    private fun setActiveStyle(showNudge: Boolean) {
        binding.background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_cta_background_active)
        binding.icon.setImageResource(R.drawable.bzv_feed_daily_reward_cta_icon_active)
        binding.title.text = resources.getString(R.string.bzv_feed_daily_reward_cta_title_active)
        // With no theme the title color is left unchanged, so after an inactive state it keeps the
        // inactive text color.
        feedTheme?.let { theme ->
            binding.title.setTextColor(ContextCompat.getColor(context, theme.colorPrimary))
        }
        binding.nudge.visibility = if (showNudge) VISIBLE else GONE
    }
}
