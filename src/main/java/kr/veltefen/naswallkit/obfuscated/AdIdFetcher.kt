package kr.veltefen.naswallkit.obfuscated

import android.content.Context
import android.content.Intent

/**
 * Reads the Google advertising ID from the Play services ad-ID service over its binder. It blocks
 * until the service connects, so it runs off the main thread (SdkInitializer). A device without
 * the service gives a null token.
 */
internal object AdIdFetcher {
    fun fetch(context: Context): TokenHolder {
        val connection = AdServiceConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
            .setPackage("com.google.android.gms")
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return TokenHolder(null)
        }
        try {
            return TokenHolder(AdvertisingIdServiceProxy(connection.takeBinder()).getAdvertisingId())
        } finally {
            context.unbindService(connection)
        }
    }
}
