/*
 * Intercepts navigations from the offerwall page. Links in ConfigKeys.customScheme are treated as
 * commands; intent, market, tel and mailto links go to other apps; anything else loads normally.
 * Commands read query parameters and act on the session, reached through
 * listener.webView.listener.session, or on the package manager. They answer the page through
 * invokeJs, using cbs or cb on success and cbf on failure. Each external activity launch is
 * reported to listener.onPageStarted. The class also records the last loaded URL, removes the
 * progress bar when a page finishes, and cancels every SSL error.
 */
package kr.veltefen.naswallkit.obfuscated

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import kr.veltefen.naswallkit.obfuscated.Logger.logDebug
import kr.veltefen.naswallkit.obfuscated.NasWallUtils.setInitInstallCheck

class NasWallWebClient : WebViewClient
{
	val listener: WebViewEventHandler

	constructor(listener: WebViewEventHandler) : super()
	{
		this.listener = listener
	}

	override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
	{
		val uri = request.url
		// Returning true stops the WebView from loading a URI that handleUrl has already acted on.
		if (handleUrl(view, uri)) {
			return true
		}
		return super.shouldOverrideUrlLoading(view, request)
	}

	override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?)
	{
		// Keeps the latest started URL on the hosting web view.
		listener.webView.lastLoadUrl = url
		super.onPageStarted(view, url, bitmap)
	}

	override fun onPageFinished(view: WebView?, url: String?)
	{
		// 로딩 표시 제거
		val session = listener.webView.listener.session
		// The bar is removed once and its reference cleared, so later page loads skip this step.
		val progressBar = session.progressBar
		if (progressBar != null) {
			session.container.removeView(progressBar)
			session.progressBar = null
		}
		super.onPageFinished(view, url)
	}

	// Load and HTTP errors are left to the WebView's default display.
	override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
	{
	}

	override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)
	{
	}

	override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?)
	{
		// Every SSL error cancels the load, so the page never continues over a failing
		// certificate.
		handler.cancel()
	}

	// 페이지가 요청한 URL 처리
	fun handleUrl(view: WebView, uri: Uri): Boolean
	{
		// Any exception thrown while handling, such as a bad intent URI or a non-numeric
		// parameter, is printed, and the method then returns false.
		try {
			if (uri.scheme != null) {
				// Custom-scheme commands always return true, even for unknown hosts, so the
				// WebView never tries to load them.
				if (uri.scheme.equals(ConfigKeys.customScheme, ignoreCase = true)) {
				// 정해진 프로토콜
					// 닫기
					if (uri.host.equals("close", ignoreCase = true)) {
						val session = listener.webView.listener.session
						// close and finish both end in onShown with the session.
						session.listener.onShown(session)
					// 종료
					} else if (uri.host.equals("finish", true)) {
						val session = listener.webView.listener.session
						session.listener.onShown(session)
					// 앱 실행
					} else if (uri.host.equals("apprun", true)) {
						handleAppRun(view, uri)
					// 배경 색
					} else if (uri.host.equals("bgcolor", ignoreCase = true)) {
						handleColor(uri)
					// 닫기 버튼 색
					} else if (uri.host.equals("closecolor", ignoreCase = true)) {
						applyColors(uri)
					// 닫기 버튼 보임
					} else if (uri.host.equals("showclose", ignoreCase = true)) {
						// showclose is forwarded to onPageRevealed and hideclose to onPageFinished
						// on the listener.
						listener.onPageRevealed(this)
					// 닫기 버튼 숨김
					} else if (uri.host.equals("hideclose", ignoreCase = true)) {
						listener.onPageFinished(this)
					// 참여: 별도 처리 없음
					} else if (uri.host.equals("join", ignoreCase = true)) {
					// 참여 URL 전송
					} else if (uri.host.equals("joinurl", ignoreCase = true)) {
						handleJoinUrl(view, uri)
					// 광고별 설치 여부 전송
					} else if (uri.host.equals("instchk", ignoreCase = true)) {
						handleInstallCheck(view, uri)
					// 광고 설치 완료 전송
					} else if (uri.host.equals("instchkcomp", ignoreCase = true)) {
						handleInstallComplete(view, uri)
					// 최초 앱 실행 설치 여부 전송
					} else if (uri.host.equals("initinstchk", ignoreCase = true)) {
						// Marks the first-run install check as done for this context, then answers
						// the page with no arguments.
						setInitInstallCheck(view.context, true)
						dispatchCallback(view, uri, null)
					// 링크 실행
					} else if (uri.host.equals("openurl", ignoreCase = true)) {
						handleOpenUrl(view, uri)
					// 마켓 실행
					} else if (uri.host.equals("openmarket", ignoreCase = true)) {
						handleOpenMarket(view, uri)
					} else {
					   logDebug("처리되지 않은 프로토콜: " + uri.host)
					}

					return true
				} else if (uri.scheme.equals("intent", ignoreCase = true)) {
					// The intent is rebuilt as browsable with component and selector cleared, so
					// only activities that accept browsable links can receive it.
					val intent = Intent.parseUri(uri.toString(), 0)
					if (intent != null) {
						try {
							intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
							intent.addCategory(Intent.CATEGORY_BROWSABLE)
							intent.component = null
							intent.selector = null
							view.context.startActivity(intent)
							listener.onPageStarted(this)
							return true
						} catch (e: ActivityNotFoundException) {
							if (intent.getPackage() != null && intent.getPackage()!!.isNotEmpty()) {
								val goMarket = Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://search?q=pname:" + intent.getPackage()))
								goMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
								view.context.startActivity(goMarket)
								listener.onPageStarted(this)
								return true
							} else {
								return false
							}
						}
					} else {
						return false
					}
				} else if (uri.scheme.equals(
						"market",
						ignoreCase = true
					) || uri.scheme.equals("tel", ignoreCase = true) || uri.scheme.equals(
						"mailto",
						ignoreCase = true
					)
				) {
					// These schemes open as a plain VIEW intent; a missing handler throws and is
					// caught below.
					val intent = Intent(Intent.ACTION_VIEW, uri)
					intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
					view.context.startActivity(intent)
					listener.onPageStarted(this)
					return true
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return false
	}

	// 참여 URL을 요청한 뒤 결과를 페이지에 전달
	fun handleJoinUrl(uiw: WebView, uri: Uri)
	{
		// requestCheck builds the join URL asynchronously. A URL is passed to the success callback
		// as one quoted string; null calls cbf with no arguments.
		val webView = listener.webView
		webView.listener.requestCheck(webView) { url ->
			if (url != null) {
				dispatchCallback(uiw, uri, listOf(StringValue(url)))
			} else {
				val cbFail = uri.getQueryParameter("cbf")
				if (cbFail != null) {
					invokeJs(uiw, cbFail, null)
				}
			}
		}
	}

	// 앱 실행
	fun handleAppRun(view: WebView, uri: Uri)
	{
		// A missing pid throws at the !! below, and handleUrl catches it.
		val packageName = uri.getQueryParameter("pid")
		val pm1 = view.context.applicationContext.packageManager

		try {
			// getPackageInfo throws NameNotFoundException for an app that is not installed, which
			// is reported through cbf.
			pm1.getPackageInfo(packageName!!, PackageManager.GET_META_DATA)
		} catch (e: PackageManager.NameNotFoundException) {
			val failCallback = uri.getQueryParameter("cbf")
			if (failCallback != null) {
				invokeJs(view, failCallback, null)
			}

			return
		}

		val pm2 = view.context.applicationContext.packageManager
		val launchIntent = pm2.getLaunchIntentForPackage(packageName!!)
		// An installed app without a launch intent also reports failure.
		if (launchIntent != null) {
			launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			view.context.startActivity(launchIntent)

			dispatchCallback(view, uri, null)
		} else {
			val failCallback = uri.getQueryParameter("cbf")
			if (failCallback != null) {
				invokeJs(view, failCallback, null)
			}
		}
	}

	// 광고별 설치 여부 전송
	fun handleInstallCheck(view: WebView, uri: Uri)
	{
		// Both pid and aid are required, or nothing is sent back. For example, aid=17 calls cb(17)
		// when the package is installed and cbf(17) when it is not.
		val packageName = uri.getQueryParameter("pid") ?: return
		val ajlid = uri.getQueryParameter("aid") ?: return

		try {
			view.context.applicationContext.packageManager
				.getPackageInfo(packageName, PackageManager.GET_META_DATA)
		} catch (e: PackageManager.NameNotFoundException) {
			val list = listOf(IntValue(ajlid.toInt()))
			val failCallback = uri.getQueryParameter("cbf")
			if (failCallback != null) {
				invokeJs(view, failCallback, list)
			}
			return
		}

		dispatchCallback(view, uri, listOf(IntValue(ajlid.toInt())))
	}

	// 광고 설치 완료 전송
	fun handleInstallComplete(uiw: WebView, uri: Uri)
	{
		val packageName = uri.getQueryParameter("pid") ?: return
		val ajlid = uri.getQueryParameter("aid") ?: return
		// akey is required as well. It goes to AdUrlLoader.loadAd, whose result is ignored, and
		// the page gets its success callback without waiting for that load.
		val acc = uri.getQueryParameter("akey") ?: return

		val context = uiw.context
		try {
			context.applicationContext.packageManager
				.getPackageInfo(packageName, PackageManager.GET_META_DATA)
		} catch (e: PackageManager.NameNotFoundException) {
			val list = listOf(IntValue(ajlid.toInt()))
			val failCallback = uri.getQueryParameter("cbf")
			if (failCallback != null) {
				invokeJs(uiw, failCallback, list)
			}

			return
		}

		// 광고 설치 완료 전송
		AdUrlLoader.loadAd(
			acc, null) { result ->
			// Ignore result
		}

		dispatchCallback(uiw, uri, listOf(IntValue(ajlid.toInt())))
	}

	// 외부 링크 열기
	fun handleOpenUrl(view: WebView, uri: Uri)
	{
		// The url parameter may hold an intent or an ordinary URI; when no activity can open it, a
		// toast tells the user they cannot take part.
		val intent = Intent.parseUri(uri.getQueryParameter("url"),
			0)

		if (intent != null) {
			try {
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				intent.addCategory(Intent.CATEGORY_BROWSABLE)
				intent.component = null
				intent.selector = null
				view.context.startActivity(intent)
				listener.onPageStarted(this)
				return
			} catch (e: ActivityNotFoundException) {
			}

		}

		Toast.makeText(
			view.context,
			"참여할 수 없습니다.",
			Toast.LENGTH_SHORT
		).show()
	}

	// 외부 마켓 프로토콜 처리
	fun handleOpenMarket(view: WebView, uri: Uri)
	{
		val type = uri.getQueryParameter("m")
		val pid = uri.getQueryParameter("mk")
		if (type != null && pid != null) {
			val intType = Integer.parseInt(type)

			var r = false
			when (intType) {
				2 -> {
					r = launchIntentUrl(view, "market://details?id=$pid")
				}

				4 -> {
					r = launchIntentUrl(
						view, "cstore://detail/?CONTENT_TYPE=APPLICATION&P_TYPE=c&P_ID=$pid"
					)
				}

				3 -> {
					r = launchIntentUrl(
						view, "https://m.tstore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=$pid"
					)
				}

				5 -> {
					val goApp = Intent(Intent.ACTION_VIEW)
					goApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
					// 첫 번째 스토어를 찾지 못하면 다른 패키지의 스토어로 재시도
					goApp.setClassName("com.lguplus.appstore", "com.lguplus.appstore.Store")
					goApp.putExtra("payload", "PID=$pid")

					try {
						view.context.startActivity(goApp)
						listener.onPageStarted(this)
						r = true
					} catch (e: ActivityNotFoundException) {
						val storeIntent = Intent()
						storeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
						storeIntent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store")
						storeIntent.putExtra("payload", "PID=$pid")

						try {
							view.context.startActivity(storeIntent)
							listener.onPageStarted(this)
							r = true
						} catch (e1: ActivityNotFoundException) {
							r = false
						}
					}
				}
			}

			// Any failure, including an unknown m, shows the fm text as a toast.
			if (!r) {
				Toast.makeText(
					view.context,
					uri.getQueryParameter("fm"),
					Toast.LENGTH_SHORT
				).show()
			}
		}
	}

	// URL을 인텐트로 실행
	fun launchIntentUrl(view: WebView, parentUrl: String): Boolean
	{
		// Uses the same browsable-intent handling as handleOpenUrl, but reports success as a
		// Boolean instead of showing a toast.
		val intent = Intent.parseUri(
			parentUrl,
			0
		)
		if (intent != null) {
			try {
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				intent.addCategory(Intent.CATEGORY_BROWSABLE)
				intent.component = null
				intent.selector = null
				view.context.startActivity(intent)
				listener.onPageStarted(this)
				return true
			} catch (e: ActivityNotFoundException) {
			}
		}

		return false
	}

	// 배경 색 변경
	fun handleColor(uri: Uri)
	{
		// The color text goes unchanged to the session listener's onMessage; it is skipped while
		// the activity is finishing.
		val bg = uri.getQueryParameter("color") ?: return
		val session = listener.webView.listener.session
		if (!session.activity.isFinishing) {
			session.listener.onMessage(session, bg)
		}
	}

	// 닫기 버튼 색 변경
	fun applyColors(uri: Uri)
	{
		// Both bg and fg are required, and nothing is applied while the activity is finishing.
		val bg = uri.getQueryParameter("bg") ?: return
		val fg = uri.getQueryParameter("fg") ?: return
		val session = listener.webView.listener.session
		if (!session.activity.isFinishing) {
			session.setCloseButtonColors(bg, fg)
		}
	}

	// 콜백 전달
	fun dispatchCallback(view: WebView, uri: Uri, list: List<ValueBase>?)
	{
		// cbs takes precedence over cb; with neither present, the page is not called.
		val success = uri.getQueryParameter("cbs")
		val callback = uri.getQueryParameter("cb")

		val finalCallback = success ?: callback
		if (finalCallback != null) {
			invokeJs(view, finalCallback, list)
		}
	}

	// 페이지의 자바스크립트 함수 호출
	fun invokeJs(view: WebView, functionName: String, list: List<ValueBase>?)
	{
		// Builds a javascript: URL that calls the named function in the current page. For example,
		// f with [StringValue("a"), IntValue(3)] gives javascript:f("a", 3);.
		var jsFunc = "javascript:$functionName("
		if (list != null) {
			for (value in list) {
				if (list.indexOf(value) > 0) {
					jsFunc += ", "
				}

				jsFunc += when (value) {
					is StringValue -> '"'.toString() + value.value + '"'.toString()
					is IntValue -> value.value.toString()
					else -> ""
				}
			}

			jsFunc += ");"
		} else {
			jsFunc += ");"
		}

		view.loadUrl(jsFunc)
	}
}
