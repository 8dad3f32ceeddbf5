/*
 * Writes debug messages under the NasWallKit tag, only while debugEnabled is set. Errors are
 * formatted as code and message.
 */
package kr.veltefen.naswallkit.obfuscated

import android.util.Log
import kr.veltefen.naswallkit.define.NasWallError

internal object Logger {
    var debugEnabled: Boolean = false

    fun logDebug(message: String) {
        if (debugEnabled) {
            Log.e("NasWallKit", "\uD83D\uDD25 $message")
        }
    }

    fun logError(error: NasWallError) {
        // For example, code 3 with message "x" logs "3 | x".
        val errorMessage = "${error.code} | ${error.message}"
        logDebug(errorMessage)
    }
}
