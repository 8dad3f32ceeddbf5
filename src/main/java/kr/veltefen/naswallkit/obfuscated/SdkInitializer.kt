/*
 * Fetches the advertising ID and stores it in NasWallConfig, with its MD5 as the prefs name and
 * its Base64 form. The ID is then reported to the handler on the main thread. A failed fetch or a
 * null token leaves an empty ID, so the prefs name and Base64 value end up empty too.
 */
package kr.veltefen.naswallkit.obfuscated

import android.content.Context
import android.util.Base64

internal object SdkInitializer {
    fun initializeAsync(context: Context, handler: (String) -> Unit) {
        // Runs the same blocking work off the calling thread.
        ThreadUtils.runInBackground { initializeSync(context, handler) }
    }

    fun initializeSync(context: Context, handler: (String) -> Unit) {
        try {
            val adIdResult = AdIdFetcher.fetch(context)
            NasWallConfig.googleAdId = adIdResult.token ?: ""
        } catch (e: Exception) {
            NasWallConfig.googleAdId = ""
        }

        val md5 = NasWallConfig.googleAdId.takeUnless { it.isEmpty() }
            ?.let { CryptoUtils.md5(it) } ?: ""
        // Base64 of an empty string is empty, so encodedAdId is empty whenever no ID was found.
        val encodedAdId = NasWallConfig.googleAdId.toByteArray().let {
            Base64.encodeToString(it, Base64.NO_WRAP)
        }.takeUnless { it.isEmpty() } ?: ""

        if (md5.isNotEmpty()) {
            NasWallConfig.prefsName = md5
        } else {
            NasWallConfig.prefsName = ""
        }
        NasWallConfig.adIdBase64 = encodedAdId

        ThreadUtils.runOnMainThread {
            // The handler gets the stored ID, which may be empty.
            handler(NasWallConfig.googleAdId)
        }
    }
}
