package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

/**
 * Opens the full-screen feed of a unit from any context (a service too). FeedFullscreenActivity
 * finds the unit's FeedConfig by the unit_id of the intent's data.
 */
class NavigateToFeedCommand(private val unitId: String) {
    private var entryPoint: EntryPoint? = null

    fun setEntryPoint(entryPoint: EntryPoint) {
        this.entryPoint = entryPoint
    }

    fun execute(context: Context) {
        val intent = Intent(context, FeedFullscreenActivity::class.java)
            .setData(Uri.Builder().appendQueryParameter("unit_id", unitId).build())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        entryPoint?.let {
            intent.putExtra(FeedFullscreenActivity.EXTRA_BUNDLE, Bundle().apply { putParcelable(FeedFullscreenActivity.EXTRA_ENTRY_POINT, it) })
        }
        context.startActivity(intent)
    }
}
