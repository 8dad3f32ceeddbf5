package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads an image from its URL off the main thread and shows it in an ImageView. A missing URL or
 * a failed load leaves the view as it is.
 */
class BuzzImageLoader(context: Context) {
    private val main = Handler(context.mainLooper ?: Looper.getMainLooper())

    fun displayImage(url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) main.post { imageView.setImageBitmap(bitmap) }
        }
    }

    private companion object {
        val executor = Executors.newCachedThreadPool()
    }
}
