/*
 * Collects helpers for URLs, HTTP GET requests, preferences, device and account facts, and window
 * colouring. requestUrl opens the connection on the caller's thread, does the blocking work
 * through ThreadUtils.runInBackground, sends its outcome back with runOnMainThread, and returns a
 * closure that cancels the request. setInitInstallCheck writes the flag that isInitInstallCheck
 * reads, in a preferences file named from NasWallConfig.prefsName. applyWindowColor relies on
 * isValidHexColor, which reports whether a colour is dark, to choose light or dark system bar
 * icons.
 */
package kr.veltefen.naswallkit.obfuscated

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import kr.veltefen.naswallkit.define.NasWallError

object NasWallUtils {
    /**
     * URL 조합
     */
    fun buildUrl(info: ApiInitInfo, path: String): String = NasWallUtils.joinUrl(info.scheme, info.host, info.port, path)

    /**
     * 설치 확인 유무 가져오기
     */
    fun isInitInstallCheck(context: Context): Boolean {
        val prefs = context.getSharedPreferences("NASWall${NasWallConfig.prefsName}", Context.MODE_PRIVATE)
        // Returns false until setInitInstallCheck has stored a value under this key.
        return prefs.getBoolean("init_install_check", false)
    }

    /**
     * WI-FI 연결상태 체크
     */
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or no capability data. Otherwise the
        // result depends only on whether the active network uses Wi-Fi transport.
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * 설치 확인 유무 저장
     */
    fun setInitInstallCheck(
        context: Context,
        checked: Boolean,
    ) {
        try {
            val sharedPref: SharedPreferences = context.getSharedPreferences("NASWall${NasWallConfig.prefsName}", Context.MODE_PRIVATE)
            // commit = true writes to storage synchronously, so the caller blocks until the write
            // ends. A failure is only printed and never reported.
            sharedPref.edit(commit = true) {
                putBoolean("init_install_check", checked)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * URL 요청
     */
    fun requestUrl(
        url: String,
        isImage: Boolean,
        completion: (result: String?, error: NasWallError?) -> Unit,
    ): () -> Unit {
        // isCanceled is set by the returned closure. It is checked before the request, after the
        // status arrives, and again on the main thread, so a cancel made after delivery is queued
        // still stops the callback.
        var isCanceled = false
        var shouldDeliverResult = false

        // GET 요청 설정
        val parsedUrl = URL(url)

        val connection = parsedUrl.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connectTimeout = 5000
        connection.readTimeout = 60000

        // 요청 실행
        ThreadUtils.runInBackground {
            try {
                if (isCanceled) return@runInBackground

                val responseCode = connection.responseCode
                if (isCanceled) return@runInBackground

                val result: String? =
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Only HTTP 200 counts as success. Any other code, such as 204 or 404,
                        // sends the error-stream body together with genericErrorFallback.
                        shouldDeliverResult = true
                        connection.inputStream?.bufferedReader()?.use { it.readText() }
                    } else {
                        connection.errorStream?.bufferedReader()?.use { it.readText() }
                    }

                ThreadUtils.runOnMainThread {
                    if (!isCanceled) {
                        if (shouldDeliverResult) {
                            completion(result, null)
                        } else {
                            completion(result, NasWallErrors.genericErrorFallback)
                        }
                    }
                }
            } catch (e: Exception) {
                // On an exception the completion gets the fallback code, with the exception
                // message or the fallback message when that message is null or empty.
                ThreadUtils.runOnMainThread {
                    completion(null, NasWallError(NasWallErrors.genericErrorFallback.code, e.localizedMessage?.takeIf { it.isNotEmpty() } ?: NasWallErrors.genericErrorFallback.message))
                }
            } finally {
                // The connection is disconnected whether the request succeeds or fails.
                connection.disconnect()
            }
        }

        return {
            // Cancelling sets the flag and disconnects, which can break a blocked read in the
            // background task.
            isCanceled = true
            connection.disconnect()
        }
    }

    /**
     * 디스플레이 컷아웃 여부확인
     */
    fun hasDisplayCutout(activity: Activity): Boolean {
        // API 30 and above read the cutout from WindowMetrics, API 28 and 29 read it from the
        // decor view's root insets, and older versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            return windowMetrics.windowInsets.displayCutout?.boundingRects?.isNotEmpty() ?: false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decorView = activity.window.decorView
            val rootWindowInsets = decorView.rootWindowInsets
            val displayCutout = rootWindowInsets.displayCutout
            return displayCutout?.boundingRects?.isNotEmpty() ?: false
        }
        return false
    }

    /**
     * 구글 계정 가져오기
     */
    fun getGoogleAccounts(context: Context): String {
        var result = ""
        try {
            val emailPattern: Pattern = Patterns.EMAIL_ADDRESS
            var isEmailIntentStarted = false

            val accountManager = AccountManager.get(context)
            val accounts = accountManager.getAccountsByType("com.google")

            // With no Google accounts, the account chooser starts instead. FLAG_ACTIVITY_NEW_TASK
            // lets it start from a non-Activity context, and the method then returns the
            // "$CHOOSE$" marker.
            if (accounts.isEmpty()) {
                val intent =
                    AccountManager.newChooseAccountIntent(
                        null,
                        null,
                        arrayOf("com.google"),
                        null,
                        null,
                        null,
                        null,
                    )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                isEmailIntentStarted = true
            }

            if (isEmailIntentStarted) {
                result = "\$CHOOSE\$"
            } else {
                // Only account names that match the email pattern are kept. Each is hashed with
                // SHA-1 and joined with commas, so two matching accounts give "h1,h2". If none
                // match, the result is empty.
                for (account in accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        if (result != "") {
                            result += ","
                        }
                        result += CryptoUtils.sha1(account.name)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun joinUrl(
        scheme: String,
        host: String,
        port: Int,
        path: String,
    ): String {
        val normalizedPath = if (path.startsWith("/")) path else "/$path"
        return "$scheme://$host:$port$normalizedPath"
    }

    fun boolToFlag(value: Boolean): String = if (value) "1" else "0"

    /**
     * Hex 색상이 어두운 색인지 확인 (6~7자리가 아니면 false)
     */
    fun isValidHexColor(hex: String): Boolean {
        // Only 6 or 7 characters are accepted: "1A2B3C" gets a "#" prefix and "#1A2B3C" passes
        // unchanged. The result is isDarkColor, so true means dark. Non-hex characters make
        // parseColor throw.
        if (hex.length != 6 && hex.length != 7) return false
        val colorInt = Color.parseColor(if (!hex.startsWith("#")) "#$hex" else hex)
        return ColorLuminance.isDarkColor(colorInt)
    }

    /**
     * 컬러 적용
     */
    fun applyWindowColor(
        window: Window,
        color: String,
    ) {
        // An unparsable colour throws here, before anything is applied to the window.
        val parsedColor = Color.parseColor(color)
        window.setBackgroundDrawable(ColorDrawable(parsedColor))
        ViewCompat.requestApplyInsets(window.decorView)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window.insetsController ?: return
            val isValid = NasWallUtils.isValidHexColor(color)

            // A dark colour clears the light-status-bar bit, which gives light icons, and a light
            // colour sets it. The mask argument confines the change to that single bit.
            insetsController.setSystemBarsAppearance(
                if (isValid) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
            insetsController.setSystemBarsAppearance(
                if (isValid) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            )
        } else {
            // Below API 30 the same choice is made through systemUiVisibility flags. The
            // navigation-bar flag is applied only from API 26 (O) onward.
            val decorView = window.decorView
            val isValid = NasWallUtils.isValidHexColor(color)
            if (isValid) {
                decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isValid) {
                    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                } else {
                    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
    }
}
