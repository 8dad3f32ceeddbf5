package com.zenvitec.buzzresource.bottomsheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvitec.buzzlib.R

/**
 * A screen shown as a sheet at the bottom over a dimmed background: a header above a card that holds
 * the subclass's fragment. A tap on the background closes it. The card fills the screen unless the
 * intent's KEY_WRAP_CONTENT is true.
 */
abstract class ZenvitecBottomSheet : AppCompatActivity() {
    private lateinit var header: FrameLayout
    private lateinit var card: FrameLayout

    abstract fun getFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zenvitec_activity_zenvitec_bottom_sheet)
        header = findViewById(R.id.bottomSheetHeader)
        card = findViewById(R.id.bottomSheetCardView)
        if (!intent.getBooleanExtra(KEY_WRAP_CONTENT, false)) {
            card.layoutParams = card.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        findViewById<View>(R.id.bottomSheetBackground).setOnClickListener { finish() }
        refreshBottomSheetContainer()
    }

    /** Shows the fragment getFragment gives now. */
    fun refreshBottomSheetContainer() {
        supportFragmentManager.beginTransaction().replace(R.id.bottomSheetCardView, getFragment()).commitAllowingStateLoss()
    }

    fun setHeaderView(view: View) {
        header.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        header.addView(view)
    }

    fun clearHeaderView() {
        header.removeAllViews()
    }

    /** Ends the screen without the subclass's result, e.g. when it cannot be set up. */
    fun forceFinish() {
        super.finish()
    }

    companion object {
        const val KEY_WRAP_CONTENT = "com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT"
    }
}
