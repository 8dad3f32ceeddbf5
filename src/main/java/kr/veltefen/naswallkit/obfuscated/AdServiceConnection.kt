/*
 * Hands a bound service's binder from the connection callback to a waiting caller through a
 * one-slot blocking queue. takeBinder may be called only once per instance.
 */
package kr.veltefen.naswallkit.obfuscated

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.LinkedBlockingQueue

internal class AdServiceConnection : ServiceConnection {
    /**
     * With capacity 1, a second onServiceConnected blocks in put until the first binder has been
     * taken.
     */
    private val binderQueue = LinkedBlockingQueue<IBinder>(1)
    private var consumed = false

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        try {
            binderQueue.put(service)
        } catch (_: InterruptedException) {
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {}

    fun takeBinder(): IBinder {
        // A second call throws IllegalStateException.
        check(!consumed)
        consumed = true
        // Blocks until onServiceConnected has queued a binder. If called on the thread that
        // delivers that callback, it would never return.
        return binderQueue.take()
    }
}
