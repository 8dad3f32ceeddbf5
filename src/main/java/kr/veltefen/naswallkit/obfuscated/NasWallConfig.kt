/*
 * Holds process-wide SDK settings and device facts as mutable fields of one singleton, each
 * starting from the default shown, plus an emulator heuristic based on android.os.Build values.
 * Other code reads and writes these fields directly, so a value set by one caller is seen by every
 * other caller. For example, NasWallUtils builds its SharedPreferences file name from prefsName.
 * Nothing here guards the fields against concurrent access.
 */
package kr.veltefen.naswallkit.obfuscated

import android.content.Context
import android.os.Build

object NasWallConfig {
    var context: Context? = null
    var isInitialized: Boolean = false
    var isDebug: Boolean = false
    var isSandbox: Boolean = false
    var isTestMode: Boolean = false
    var isLogEnabled: Boolean = false
    var deviceId: String = ""
    var deviceTag: String? = null
    var pageSize: Int = 0
    var pageCount: Int = 0
    var userAgent: String = ""
    var useCache: Boolean = false
    var isTracking: Boolean = false
    var isAutoRefresh: Boolean = false
    var mode: RunMode = RunMode.Developer
    /**
     * Appended to "NASWall" to form the preferences file name in NasWallUtils, so the empty
     * default gives a file named "NASWall".
     */
    var prefsName: String = ""
    var appKey: String = ""
    var userId: String = ""
    var version: String = "1.0.0"
    var userData: String = ""
    var googleAdId: String = ""
    var forceFail: Boolean = false
    var isDarkTheme: Boolean = false
    var nasKey: String? = null
    var idforKey: Boolean = false
    var adIdBase64: String = ""
    var appName: String = ""
    var osVersion: String = ""
    var criteoId: Int = 0
    var platformId: Int = 0
    var jailbroken: Boolean = false
    var hasNotch: Boolean = false
    var isReady: Boolean = false
    var batteryTech: String = ""
    var batteryTemp: Int = 0
    var batteryHealth: Int = 0

    /**
     * 에뮬레이터 체크
     */
    fun isEmulator(): Boolean {
        // The checks run in order, and the first match returns true. False comes back only after
        // every test fails. In this first test, both BRAND and DEVICE must start with "generic".
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return true
        }
        val buildFingerPrint = Build.FINGERPRINT
        if (buildFingerPrint.startsWith("generic")) {
            return true
        }
        if (buildFingerPrint.startsWith("unknown")) {
            return true
        }
        if (Build.HARDWARE.contains("goldfish")) {
            return true
        }
        if (Build.HARDWARE.contains("ranchu")) {
            return true
        }
        if (Build.MODEL.contains("google_sdk")) {
            return true
        }
        if (Build.MODEL.contains("Emulator")) {
            return true
        }
        if (Build.MODEL.contains("Android SDK built for x86")) {
            return true
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            return true
        }
        // These are case-sensitive substring tests on PRODUCT, so "emulator" and "simulator" match
        // only in lowercase, unlike the "Emulator" test on MODEL above.
        val buildProduct = Build.PRODUCT
        if (buildProduct.contains("sdk_google")) {
            return true
        }
        if (buildProduct.contains("google_sdk")) {
            return true
        }
        if (buildProduct.contains("sdk")) {
            return true
        }
        if (buildProduct.contains("sdk_x86")) {
            return true
        }
        if (buildProduct.contains("sdk_gphone64_arm64")) {
            return true
        }
        if (buildProduct.contains("vbox86p")) {
            return true
        }
        if (buildProduct.contains("emulator")) {
            return true
        }
        if (buildProduct.contains("simulator")) {
            return true
        }
        return false
    }
}
