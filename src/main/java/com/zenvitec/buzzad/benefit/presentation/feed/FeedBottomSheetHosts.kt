package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A screen that shows the feed of the unit in its FEED_CONFIG extra as a bottom sheet feed. */
class FeedBottomSheetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.feedBottomSheetContainer }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.feedBottomSheetContainer, FeedBottomSheetFeedFragment().apply { arguments = intent.extras }, FeedBottomSheetFeedFragment.TAG)
                .commit()
        }
    }
}

/** A bottom sheet dialog that shows the feed of the unit in its FEED_CONFIG argument. */
class FeedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.feedBottomSheetContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentByTag(FeedBottomSheetFeedFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.feedBottomSheetContainer, FeedBottomSheetFeedFragment().apply { arguments = this@FeedBottomSheetDialogFragment.arguments }, FeedBottomSheetFeedFragment.TAG)
                .commit()
        }
    }
}
