/*
 * Renders a daily-reward detail page: a description, a row of attendance stamps, a fading tooltip,
 * a notice overlay and an optional banner ad. onViewCreated reads the view model's current daily
 * reward once, without observing it. If a reward is present, it hands it to bindDailyReward, which
 * creates the tooltip animators, fills the texts and builds the stamp and notice rows. The view
 * binding is valid only from onCreateView to onDestroyView, and the banner view follows the
 * fragment's pause, resume and destroy callbacks. While the notice overlay is visible, it takes
 * over the host activity's back press.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvFragmentFeedDailyRewardDetailPageBinding
import com.zenvitec.buzzbanner.BuzzBanner
import com.zenvitec.buzzbanner.BuzzBannerConfig
import com.zenvitec.buzzlib.logger.BuzzLog

import java.util.ArrayList
import java.util.Locale

internal class DailyRewardBottomSheetDetailPageFragment(
    private val viewModel: DailyRewardBottomSheetViewModel,
    private val feedTheme: BuzzAdFeedTheme,
) : Fragment() {
    private var _binding: BzvFragmentFeedDailyRewardDetailPageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every listener and helper that
     * touches views must run inside that window.
     */
    private val binding get() = _binding!!
    private var noticeShown = false

    // Stay null until a daily reward has been bound
    private var tooltipShowAnimation: ObjectAnimator? = null
    private var tooltipDelayAnimation: ObjectAnimator? = null
    private var tooltipHideAnimation: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BzvFragmentFeedDailyRewardDetailPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The banner is destroyed and the tooltip animators cancelled while the binding still
        // exists, because their listeners read binding and would throw after _binding is cleared.
        binding.buzzBannerView.onDestroy()
        cancelTooltipAnimations()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.buzzBannerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.buzzBannerView.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Wired before the null check below, so the page can still be closed when no daily reward
        // is loaded.
        binding.closeButton.setOnClickListener {
            activity?.finish()
        }

        // A null value leaves the page without stamps, tooltip texts or banner config, and a later
        // update is not picked up.
        val dailyReward = viewModel.dailyReward.value ?: return

        bindDailyReward(dailyReward)
        setupBannerView()
    }

    // region binding dailyReward

    private fun setupBannerView() {
        // Without this extra in the launching activity's intent the banner gets no config.
        val bannerPlacementId =
            requireActivity().intent.getStringExtra(
                "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID",
            ) ?: return
        val config =
            BuzzBannerConfig
                .Builder()
                .bannerSize(BuzzBanner.BannerSize.W320XH50)
                .placementId(bannerPlacementId)
                .build()
        binding.buzzBannerView.setBuzzBannerConfig(config)
    }

    private fun bindDailyReward(dailyReward: DailyReward) {
        // The three animators form one chain: a 100 ms fade in that shows the tooltip at its
        // start, then a 3000 ms hold started from its end, then a 100 ms fade out that sets the
        // tooltip to GONE, about 3.2 s in total.
        tooltipShowAnimation =
            ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 0f, 1f).apply {
                duration = 100
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            binding.tooltipMessage.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            tooltipDelayAnimation?.start()
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    },
                )
            }

        tooltipDelayAnimation =
            ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 1f, 1f).apply {
                duration = 3000
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            tooltipHideAnimation?.start()
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    },
                )
            }

        tooltipHideAnimation =
            ObjectAnimator.ofFloat(binding.tooltipMessage, "alpha", 1f, 0f).apply {
                duration = 100
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            binding.tooltipMessage.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    },
                )
            }
        // A description from the reward details wins; otherwise the resource string is formatted
        // with attendedDays under Locale.US, so the number is written the same way on every device
        // locale.
        binding.description.text =
            dailyReward.details.description ?: getString(R.string.bzv_feed_daily_reward_detail_page_description).format(
                Locale.US,
                dailyReward.details.attendedDays,
            )
        binding.tooltipMessage.text = dailyReward.details.tooltipMessage

        setupStamps(dailyReward)
        bindNotice(dailyReward)

        binding.tooltipButton.setOnClickListener {
            // A tap starts the chain only when none of the three animators is running, so tapping
            // mid-sequence does not restart it.
            if (tooltipShowAnimation?.isRunning == false && tooltipDelayAnimation?.isRunning == false && tooltipHideAnimation?.isRunning == false) {
                startTooltipAnimation()
            }
        }
        binding.noticeButton.setOnClickListener {
            cancelTooltipAnimations()
            showNotice()
        }
    }

    private fun cancelTooltipAnimations() {
        tooltipShowAnimation?.cancel()
        tooltipDelayAnimation?.cancel()
        tooltipHideAnimation?.cancel()
    }

    private fun startTooltipAnimation() {
        tooltipShowAnimation?.start()
    }

    private fun addInactiveStamps(
        stampList: ArrayList<View>,
        numberOfStamp: Int,
        text: String,
    ) {
        for (i in (0 until numberOfStamp)) {
            // Inflated with no parent, so the XML layout params are not applied; the explicit
            // weight of 1 shares the row width evenly among stamps.
            val stamp = layoutInflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page_stamp_item, null)
            stamp.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f,
                )

            val background = stamp.findViewById<View>(R.id.stampBackground)
            background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_inactive)
            // Inactive stamps get the lighter theme colour as background and the primary colour as
            // text; activateStamps inverts this for attended days.
            DailyRewardThemeHelper.setTint(requireContext(), background.background, feedTheme.colorPrimaryLighter)

            val dailyRewardPoint = stamp.findViewById<TextView>(R.id.pointText)
            dailyRewardPoint.text = text

            val textColor = ContextCompat.getColor(requireContext(), feedTheme.colorPrimary)
            dailyRewardPoint.setTextColor(textColor)
            stampList.add(stamp)
        }
    }

    /*
      Builds the stamp row: point stamps for every day but the last, then a gift stamp
      that shows the open gift once the last day is attended.
      Attended days are activated and the bubble is shown on the next day's stamp.
     */
    private fun setupStamps(dailyReward: DailyReward) {
        val attendedDays = dailyReward.details.attendedDays
        val totalDays = dailyReward.details.maxAttendableDays

        // Rejects, for example, attendedDays 0 or 8 with maxAttendableDays 7, and any
        // maxAttendableDays below 1; only a log is written and the stamp row stays empty.
        if (attendedDays !in 1..totalDays || totalDays < 1 || attendedDays > totalDays) {
            BuzzLog.d(
                "DailyRewardDetailPageFragment",
                "addStamp: invalid attendedDays($attendedDays) or maxAttendableDays($totalDays)",
            )
            return
        }

        // Trace for 7 total and 3 attended: six point stamps plus the gift give 7 views, indices 0
        // to 2 are activated and the bubble goes on index 3. With 7 of 7 the gift opens, all seven
        // are activated and no bubble is shown.
        val stampList = ArrayList<View>(totalDays)

        val perStampPointText =
            getString(R.string.bzv_feed_daily_reward_detail_page_stamp_point)
                .format(Locale.US, dailyReward.details.rewardPointAmount)
        addInactiveStamps(stampList, totalDays - 1, perStampPointText)
        addGiftStamp(stampList, attendedDays == totalDays)
        activateStamps(stampList, attendedDays)
        showTomorrowBubble(stampList, attendedDays)

        // Spacers go after every stamp except the last one
        addStampsToLayout(binding.stampListLayout, stampList.subList(0, stampList.lastIndex))

        // With one total day the sub-list above is empty, so only the gift stamp is added, here.
        binding.stampListLayout.addView(stampList.last())
    }

    private fun addGiftStamp(
        stampList: ArrayList<View>,
        isLastDay: Boolean,
    ) {
        val stamp = layoutInflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page_stamp_item, null)
        stamp.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )

        val background = stamp.findViewById<View>(R.id.stampBackground)
        background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_inactive)
        DailyRewardThemeHelper.setTint(requireContext(), background.background, feedTheme.colorPrimaryLighter)

        val dailyRewardPoint = stamp.findViewById<TextView>(R.id.pointText)
        // The gift stamp hides its point text and shows the gift icon, which switches to the open
        // gift only when attendedDays equals the total.
        dailyRewardPoint.visibility = View.GONE

        val giftIcon = stamp.findViewById<ImageView>(R.id.giftIcon)
        giftIcon.visibility = View.VISIBLE
        if (isLastDay) {
            giftIcon.setImageResource(R.drawable.bzv_feed_daily_reward_ic_gift_open)
        }

        stampList.add(stamp)
    }

    private fun activateStamps(
        stampList: ArrayList<View>,
        numberOfStamp: Int,
    ) {
        // numberOfStamp is attendedDays, already bounded by setupStamps to the list size; the gift
        // stamp's hidden text is recoloured too.
        for (i in (0 until numberOfStamp)) {
            val background = stampList[i].findViewById<View>(R.id.stampBackground)
            background.setBackgroundResource(R.drawable.bzv_feed_daily_reward_stamp_background_active)
            DailyRewardThemeHelper.setTint(requireContext(), background.background, feedTheme.colorPrimary)

            val dailyRewardPoint = stampList[i].findViewById<TextView>(R.id.pointText)

            val textColor = ContextCompat.getColor(requireContext(), R.color.bzv_white_100)
            dailyRewardPoint.setTextColor(textColor)
        }
    }

    private fun showTomorrowBubble(
        stampList: ArrayList<View>,
        todayIndex: Int,
    ) {
        // The attended-day count, used as an index, points at the next unattended stamp; it equals
        // the list size when every day is attended, and then no bubble is shown.
        if (todayIndex < stampList.size) {
            val todayStamp = stampList[todayIndex].findViewById<View>(R.id.tomorrowBubble)
            todayStamp.visibility = View.VISIBLE
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12 dp at density 2.625 gives
     * 31.5 + 0.5 = 32 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    private fun bindNotice(dailyReward: DailyReward) {
        // One row per notice string is appended; an empty list leaves the overlay with only its
        // back button.
        for (noticeItem in dailyReward.details.notice) {
            val noticeItemViewGroup =
                layoutInflater
                    .inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page_notice_item, null)

            noticeItemViewGroup
                .findViewById<TextView>(R.id.noticeItemText)
                .text = noticeItem

            binding.noticeList.addView(noticeItemViewGroup)
        }

        binding.noticeBackButton.setOnClickListener {
            hideNotice()
        }
    }

    private fun showNotice() {
        noticeShown = true
        binding.noticeLayout.visibility = View.VISIBLE

        (requireActivity() as DailyRewardBottomSheetActivity).overwriteOnBackPressed {
            hideNotice()
        }
    }

    /**
     * Reached from the overlay's back button, the overridden back press and callers outside this
     * class; it returns back-press handling to the activity.
     */
    internal fun hideNotice() {
        noticeShown = false
        binding.noticeLayout.visibility = View.GONE

        (requireActivity() as DailyRewardBottomSheetActivity).restoreOnBackPressed()
    }

    private fun addStampsToLayout(
        layout: LinearLayout,
        childList: List<View>,
    ) {
        for (child in childList) {
            layout.addView(child)

            // Each spacer is 12 dp wide and 0 high, so it only adds a gap between stamps.
            val space =
                View(requireContext()).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            dpToPx(12),
                            0,
                        )
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.ba_base_color_primary,
                        ),
                    )
                }

            layout.addView(space)
        }
    }

    // endregion

    companion object
}
