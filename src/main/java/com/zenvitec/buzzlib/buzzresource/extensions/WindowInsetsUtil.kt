package com.zenvitec.buzzlib.buzzresource.extensions

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowInsetsUtil {
    /** Keeps a bottom sheet above the navigation bar by padding it by the bar's height. */
    @JvmStatic
    fun setupBottomSheetWindowInsets(activity: Activity, sheetId: Int) {
        val sheet = activity.findViewById<View>(sheetId) ?: return
        val bottom = sheet.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(sheet) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom + bars.bottom)
            insets
        }
    }
}
