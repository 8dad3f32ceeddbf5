/*
 * Calls the advertising ID service over a raw IBinder, writing each Parcel by hand. Each call
 * writes the interface token, transacts with a fixed code, rethrows any remote exception and reads
 * one reply value. Both parcels are recycled in finally, even when the transaction throws.
 */
package kr.veltefen.naswallkit.obfuscated

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

internal class AdvertisingIdServiceProxy(private val binder: IBinder) : IInterface {
    override fun asBinder(): IBinder = this.binder

    fun getAdvertisingId(): String? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            // Transaction code 1 returns the ID string. Flag 0 makes the call synchronous, so it
            // blocks until the reply arrives.
            binder.transact(1, data, reply, 0)
            // Rethrows any exception the remote side wrote before the result is read.
            reply.readException()
            return reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    fun isLimitAdTrackingEnabled(): Boolean {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            // An extra int argument sent along with the request for code 2.
            data.writeInt(1)
            binder.transact(2, data, reply, 0)
            reply.readException()
            // Any non-zero reply, not just 1, reads as true.
            return reply.readInt() != 0
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
