/*
 * Gives web pages in a WebView a small bridge, under the name returned by getInterfaceName.
 * Through it a page can ask whether an app package is installed, start that app's launcher
 * activity, or load a link in the same WebView. Install checks and launches go through the
 * PackageManager of the WebView's context, and links go to the WebView that the base class
 * receives.
 */
package com.zenvitec.buzzad.benefit.core.js

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface

class OfferWallJavascriptInterface(webView: WebView) : BuzzAdJavascriptInterface(webView) {

    private val context = webView.context

    override fun getInterfaceName(): String {
        return INTERFACE_NAME
    }

    @JavascriptInterface
    fun checkInstall(packageName: String?): Boolean {
        return isPackageInstalled(context, packageName)
    }

    @JavascriptInterface
    fun launchPackage(packageName: String?): Boolean {
        return try {
            // A null package name throws here, and the catch below turns that into false. A
            // package with no launch intent also gives false.
            context.packageManager.getLaunchIntentForPackage(packageName!!)?.let { launchIntent ->
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(launchIntent)
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JavascriptInterface
    fun openLink(link: String?) {
        link?.let {
            // The page calls in on a background thread; the WebView takes calls on the main one only.
            if (Looper.myLooper() == Looper.getMainLooper()) webView.loadUrl(link) else webView.post { webView.loadUrl(link) }
        }
    }

    private fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName == null) {
            return false
        } else {
            try {
                // With flags 0 this only checks that the package exists. An absent package throws
                // NameNotFoundException and falls through to false.
                context.packageManager.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                //do nothing
            }

            return false
        }

    }

    companion object {
        const val TAG = "OfferWallJavascriptInterface"
        const val INTERFACE_NAME = "BuzzAd"
    }
}
