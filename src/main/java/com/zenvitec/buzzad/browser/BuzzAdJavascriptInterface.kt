package com.zenvitec.buzzad.browser

import android.webkit.WebView

/** Base of the JavaScript interfaces that the SDK's browser pages reach under [getInterfaceName]. */
abstract class BuzzAdJavascriptInterface(protected val webView: WebView) {
    abstract fun getInterfaceName(): String
}
