package com.zenvitec.buzzad.benefit.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** Opens an ad's or article's landing page. */
interface Launcher {
    fun launch(context: Context, uri: Uri)
}

/** Opens landing pages in the device's browser. */
class DefaultLauncher : Launcher {
    override fun launch(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.bz_launcher_error_browser, Toast.LENGTH_SHORT).show()
        }
    }
}
