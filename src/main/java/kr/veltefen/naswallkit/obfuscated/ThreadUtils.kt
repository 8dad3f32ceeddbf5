/*
 * runInBackground starts a new Thread on every call. runOnMainThread runs the block inline when
 * the caller is on the main looper, and otherwise posts it there.
 */
package kr.veltefen.naswallkit.obfuscated

import android.os.Handler
import android.os.Looper

internal object ThreadUtils {
    fun runInBackground(block: () -> Unit) {
        Thread { block() }.start()
    }

    fun runOnMainThread(block: () -> Unit) {
        val looper = Looper.myLooper()
        val mainLooper = Looper.getMainLooper()
        if (looper == mainLooper) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
