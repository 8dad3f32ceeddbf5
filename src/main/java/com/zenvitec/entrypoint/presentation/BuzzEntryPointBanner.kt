/*
 * Builds a carousel banner in code: a ViewPager sized by a fixed aspect ratio, with an "index /
 * count" text badge overlaid on its top-end corner. A successful show() call creates an
 * EntryPointController, hands it to the adapter, loads its items, jumps to a large middle position
 * and records the visible item with the session. Adapter positions are mapped back to real items
 * with modulo against realCount, both for the badge and for view tracking. A single coroutine job
 * advances the pager every 3 seconds; attach, idle and refresh events restart it, while detach,
 * dragging and settling cancel it.
 */
package com.zenvitec.entrypoint.presentation

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.entrypoint.BuzzEntryPointType
import com.zenvitec.entrypoint.domain.model.EntryPointGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BuzzEntryPointBanner is a banner that displays a EntryPointGroup as a carousel.
 */
class BuzzEntryPointBanner
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        // Main dispatcher, so the auto-roll loop can move the ViewPager directly from the
        // coroutine.
        private val scope = CoroutineScope(Dispatchers.Main + Job())
        private var autoRollJob: Job? = null
        // Set only after a group passes validation; nothing shown here resets it, so later show
        // calls update the session and then return.
        private var bannerShown = false

        private var controller: EntryPointController? = null
        private lateinit var bannerAdapter: InfiniteBannerAdapter
        private lateinit var viewPager: ViewPager
        private lateinit var pageIndicator: TextView

        private val session = EntryPointSession(BuzzEntryPointType.BANNER)

        // The pager must exist first, because the badge's constraints refer to viewPager.id.
        init {
            createViewPager()
            createPageIndicator()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Restarts the loop on every attach; canAutoRoll still blocks it when there are fewer
            // than two real banners.
            startAutoRoll()
        }

        override fun onDetachedFromWindow() {
            // Cancelled before super so the loop does not keep scrolling a detached pager.
            stopAutoRoll()
            super.onDetachedFromWindow()
        }

        /**
         * Shows the banner using EntryPointGroup
         */
        internal fun show(newEntryPointGroup: EntryPointGroup) {
            // Runs before the bannerShown guard, so every call reaches the session, including
            // calls that are rejected.
            session.manageSession(context)

            if (bannerShown) {
                BuzzLog.d(TAG, "Banner is already shown")
                return
            }

            if (!newEntryPointGroup.validateGroup()) {
                return
            }

            // Must come before refreshItems, which returns without changes while controller is
            // null.
            setupEntryPointController(newEntryPointGroup)
            refreshItems()

            bannerShown = true
        }

        private fun createViewPager() {
            viewPager =
                ViewPager(context).apply {
                    id = View.generateViewId()
                    layoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ).apply {
                            // Zero size means match constraints, and the ratio "H,351:112" derives
                            // height from width: a width of 1053 px gives a height of 336 px.
                            width = 0
                            height = 0
                            topToTop = ConstraintSet.PARENT_ID
                            bottomToBottom = ConstraintSet.PARENT_ID
                            startToStart = ConstraintSet.PARENT_ID
                            endToEnd = ConstraintSet.PARENT_ID
                            dimensionRatio = BANNER_RATIO
                        }
                }
            bannerAdapter = InfiniteBannerAdapter(context)
            viewPager.adapter = bannerAdapter
            addView(viewPager)

            // Registered once during construction, so a single listener serves every later group.
            registerPageListener()
        }

        private fun createPageIndicator() {
            pageIndicator =
                TextView(context).apply {
                    id = View.generateViewId()
                    layoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ).apply {
                            val margin =
                                context.resources.getDimensionPixelSize(
                                    com.zenvitec.buzzlib.R.dimen.zenvitec_spacing_m,
                                )
                            topToTop = viewPager.id
                            endToEnd = viewPager.id
                            setMargins(0, margin, margin, 0)
                        }
                    // Padding is 5 dp horizontally and 3 dp vertically; at density 3.0 that is 15
                    // px and 9 px.
                    setPadding(dpToPx(5), dpToPx(3), dpToPx(5), dpToPx(3))
                    setBackgroundResource(
                        com.zenvitec.buzzad.benefit.R.drawable.buzz_entry_point_banner_indicator_background,
                    )
                    setTextColor(
                        ContextCompat.getColor(context, com.zenvitec.buzzlib.R.color.zenvitec_color_base_white),
                    )
                    visibility = GONE
                }
            // The size is given in pixels as 14 × density, so the user's font scale is not
            // applied; at density 2.0 the text is 28 px.
            pageIndicator.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                BANNER_INDICATOR_TEXT_SIZE * context.resources.displayMetrics.density,
            )
            addView(pageIndicator)
        }

        private fun scrollToMiddle() {
            // With 3 real items this is position 300, and 300 % 3 = 0, so the carousel starts on
            // the first item with many pages on both sides.
            val middlePosition = bannerAdapter.realCount * LARGE_INDEX_MULTIPLIER
            viewPager.setCurrentItem(middlePosition, false)
        }

        private fun refreshItems() {
            // Stops here if there is no controller or it returns no list.
            val newItems = controller?.getCanShowEntryPointGroup() ?: return
            bannerAdapter.setItems(newItems)
            scrollToMiddle()

            updatePageIndicator(viewPager.currentItem)
            // For example, currentItem 300 with realCount 3 gives realIndex 0, which is tracked as
            // the first visible item.
            val realIndex = viewPager.currentItem % bannerAdapter.realCount
            // Guards against realCount and the returned list disagreeing in size.
            if (realIndex < newItems.size) {
                session.trackExternalEntryView(newItems[realIndex])
            }
            // Restarted after setItems so canAutoRoll sees the new realCount; startAutoRoll
            // cancels any earlier job itself.
            startAutoRoll()
        }

        private fun setupEntryPointController(group: EntryPointGroup) {
            val newController = EntryPointController(group)
            controller = newController
            bannerAdapter.setEntryPointController(newController)
            bannerAdapter.setEntryPointSession(session)
        }

        private fun registerPageListener() {
            viewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        // The 3-second delay therefore counts from the end of each scroll; the
                        // loop's own smooth scrolls also pass through settling and idle, which
                        // relaunches the job with a fresh delay.
                        when (state) {
                            ViewPager.SCROLL_STATE_IDLE -> startAutoRoll()
                            ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_SETTLING -> stopAutoRoll()
                        }
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        updatePageIndicator(position)
                        BuzzLog.d(TAG, "Page selected: $position")

                        // Position 301 with 3 real items maps to index 1, so the badge reads "2 /
                        // 3" and the second item is tracked.
                        val realPosition = position % bannerAdapter.realCount
                        val items = controller?.getCanShowEntryPointGroup() ?: return
                        if (realPosition < items.size) {
                            session.trackExternalEntryView(items[realPosition])
                        }
                    }
                },
            )
        }

        private fun canAutoRoll(): Boolean {
            // Zero or one banner gives nothing to rotate.
            if (bannerAdapter.realCount <= 1) {
                BuzzLog.d(TAG, "No need to auto-roll: banner count is ${bannerAdapter.realCount}")
                return false
            }
            return true
        }

        private fun startAutoRoll() {
            // Cancelling first keeps at most one loop alive.
            stopAutoRoll()
            if (!canAutoRoll()) return
            autoRollJob =
                scope.launch {
                    // The first step comes after one full delay; each step goes to currentItem + 1
                    // without wrapping and relies on the large position range.
                    delay(AUTO_ROLL_DELAY_MS)
                    while (true) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                        delay(AUTO_ROLL_DELAY_MS)
                    }
                }
            BuzzLog.d(TAG, "Auto-roll started with ${bannerAdapter.realCount} banners")
        }

        private fun stopAutoRoll() {
            autoRollJob?.cancel()
            autoRollJob = null
            BuzzLog.d(TAG, "Auto-roll stopped")
        }

        private fun updatePageIndicator(position: Int) {
            val count = bannerAdapter.realCount
            // A single item hides the badge.
            if (count <= 1) {
                pageIndicator.visibility = GONE
                return
            }

            // Position 302 with count 3 gives 302 % 3 + 1 = 3, shown as "3 / 3".
            val realIndex = position % count + 1
            pageIndicator.text = "$realIndex / $count"
            pageIndicator.visibility = VISIBLE
        }

        private fun dpToPx(dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }

        // Rejects an empty group or one whose canShow is false; show then leaves bannerShown
        // false, so a later call can try again.
        private fun EntryPointGroup.validateGroup(): Boolean {
            if (entryPoints.isEmpty()) {
                BuzzLog.d(TAG, "EntryPointGroup is empty")
                return false
            }
            if (!this.canShow()) {
                BuzzLog.d(TAG, "Unable to show: BuzzEntryPointBanner canShow is false")
                return false
            }
            return true
        }

        companion object {
            private const val TAG = "BuzzEntryPointBanner"
            private const val AUTO_ROLL_DELAY_MS = 3000L
            private const val LARGE_INDEX_MULTIPLIER = 100
            private const val BANNER_RATIO = "H,351:112"
            private const val BANNER_INDICATOR_TEXT_SIZE = 14
        }
    }
