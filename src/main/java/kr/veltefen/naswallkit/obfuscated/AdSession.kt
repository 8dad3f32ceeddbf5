/*
 * Hosts the offer-wall WebView inside a RelativeLayout, and drives its setup from the result of an
 * asynchronous init-info request. The constructor inflates the layout and styles the spinner and
 * close button for the current theme. It then asks ApiInitLoader for init info. On success,
 * adConfig is stored, the close button is recoloured, the NasWebView is attached, and a URL chosen
 * by the ad kind is loaded, with the listener told at each stage. On failure, the listener gets an
 * error instead. runShowScript and updateKeyboardState later call JavaScript functions whose names
 * come from adConfig, so they can run only after the request has succeeded.
 */
package kr.veltefen.naswallkit.obfuscated

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kr.veltefen.naswallkit.R
import kr.veltefen.naswallkit.ui.webview.NasWallWebViewContainerAppLifecycleObserver

// ─────────────────────────────────────────────────────────────────────────────
// AdSession — container view hosting the offer wall WebView.

class AdSession(
    type: ApiKind,
    activity: Activity,
    listener: AdEventListener
) : RelativeLayout(activity) {

    /**
     * Read here only by runShowScript, which for the embedded wall skips the back script until
     * this is true; nothing in this class sets it.
     */
    var pageLoaded = false
    var ready = false

    /** Whether the soft keyboard is currently visible (tracked via window insets for embeds). */
    var keyboardVisible = false

    var isInBackground = false

    val adType: ApiKind = type

    // Current host activity.
    var activity: Activity = activity

    /**
     * The embedded wall's insets listener dereferences this with !!, so it must be non-null for
     * that kind.
     */
    var window: Window? = activity.window

    // Callback listener for session events.
    var listener: AdEventListener = listener

    // Lifecycle observer to track activity lifecycle state
    val lifecycleObserver = NasWallWebViewContainerAppLifecycleObserver(this)

    val container: RelativeLayout
    var progressBar: ProgressBar?
    val closeButton: RelativeLayout
    val closeButtonImage: ImageView
    lateinit var webView: NasWebView

    /**
     * Stays null until the init request succeeds, and runShowScript and updateKeyboardState read
     * it with !!, so calling either one earlier throws.
     */
    var adConfig: ApiInitInfo? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.web_view_container, this, true)

        container = findViewById(R.id.ui_container)!!
        progressBar = findViewById(R.id.progress_bar)
        closeButton = findViewById(R.id.close_btn)!!
        closeButtonImage = findViewById(R.id.close_btn_image)!!

        // Apply loading spinner color based on dark/light theme
        progressBar?.indeterminateTintList = ColorStateList.valueOf(
            if (NasWallConfig.isDarkTheme) Color.parseColor("#CCFFFFFF") else Color.parseColor("#CC000000")
        )

        // The embedded wall hides the close button. Other kinds style it only when
        // hasCloseButton() is true; otherwise it keeps its inflated look.
        when {
            listOf(ApiKind.EMBED_OFFER_WALL).contains(adType) -> {
                this.closeButton.visibility = View.GONE
            }
            adType.hasCloseButton() -> {
                setCloseButtonColors(
                    backgroundColor = if (NasWallConfig.isDarkTheme) "#CCFFFFFF" else "#CC000000",
                    iconColor = if (NasWallConfig.isDarkTheme) "#CC000000" else "#CCFFFFFF"
                )
                closeButton.setOnClickListener {
                    this.listener.onShown(this)
                }
            }
        }

        // Load config via ApiInitLoader
        ApiInitLoader.requestInitInfo(false) { error ->
            val initInfo = ApiInitLoader.result as ApiInitInfo?

            if (error == null && initInfo != null) {
                adConfig = initInfo

                // Server colours replace the theme defaults with crossed roles: textColor becomes
                // the button background and bgColor becomes the icon tint.
                if (adType.hasCloseButton()) {
                    setCloseButtonColors(
                        backgroundColor = initInfo.textColor,
                        iconColor = initInfo.bgColor
                    )
                }

                this.listener.onMessage(this, initInfo.bgColor)
                container.addView(
                    webView,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )

                // The WebView was just added on top of the container's children, so the spinner
                // and close button are raised again to stay visible.
                progressBar?.bringToFront()
                if (adType.hasCloseButton()) {
                    closeButton.bringToFront()
                }

                // Load the URL; page path and owtid follow the declaration order of ApiKind
                val prefetchedUrl: String
                val popupType: PopupType
                // The branch depends on ApiKind declaration order. Ordinal 0 uses the offerWall
                // path as a popup, 1 uses offerWall as an embed, and 2 uses offerWallCs as a
                // popup, so reordering ApiKind changes which page loads.
                when (adType.ordinal) {
                    0 -> {
                        prefetchedUrl = NasWallUtils.buildUrl(initInfo, initInfo.path.offerWall)
                        popupType = PopupType.SDK_BUILT_IN_POPUP
                    }
                    1 -> {
                        prefetchedUrl = NasWallUtils.buildUrl(initInfo, initInfo.path.offerWall)
                        popupType = PopupType.SDK_BUILT_IN_EMBED
                    }
                    2 -> {
                        prefetchedUrl = NasWallUtils.buildUrl(initInfo, initInfo.path.offerWallCs)
                        popupType = PopupType.SDK_BUILT_IN_POPUP
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // For example, a built URL ".../wall" becomes ".../wall?key=K&owtid=C", where C is
                // popupType.code. Parameters already in the URL are kept.
                val loadUrl = Uri.parse(prefetchedUrl).buildUpon()
                    .appendQueryParameter("key", initInfo.key)
                    .appendQueryParameter("owtid", popupType.code.toString())
                    .build()
                webView.loadUrl(loadUrl.toString())

                this.listener.onClosed(this)

                if (listOf(ApiKind.POPUP_OFFER_WALL, ApiKind.EMBED_OFFER_WALL).contains(adType)) {
                    this.listener.onShownWithLifecycle(this, lifecycleObserver)
                }

                if (listOf(ApiKind.EMBED_OFFER_WALL).contains(adType)) {
                    // Only the embedded wall watches IME insets. Each inset pass reports keyboard
                    // visibility and returns the insets unchanged, so they keep propagating.
                    ViewCompat.setOnApplyWindowInsetsListener(this.window!!.decorView) { v, insets ->
                        updateKeyboardState(insets.isVisible(WindowInsetsCompat.Type.ime()))
                        insets
                    }
                }
            } else {
                // Config load failed
                this.listener.onError(this, error ?: NasWallErrors.genericError)
                this.listener.onShown(this)
            }
        }

        // The WebView is created after the request has been issued, and the success callback above
        // attaches and loads it.
        webView = NasWebView(this.activity, RequestDispatcher(this))
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun runShowScript(): Boolean {
        // Returns true only when the back function was sent. The embedded wall needs pageLoaded
        // first; other kinds always send it.
        if (listOf(ApiKind.EMBED_OFFER_WALL).contains(adType)) {
            if (pageLoaded) {
                webView.loadUrl("javascript:${adConfig!!.backFn}()")
                return true
            }
        } else {
            webView.loadUrl("javascript:${adConfig!!.backFn}()")
            return true
        }
        return false
    }

    fun updateKeyboardState(visible: Boolean) {
        // Script runs only on changes. Repeated inset callbacks reporting visible, visible, then
        // hidden produce exactly two calls: show, then hide.
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        val showKeyboardFn = adConfig!!.showKeyboardFn
        val hideKeyboardFn = adConfig!!.hideKeyboardFn

        webView.loadUrl(
            "javascript:${if (visible) showKeyboardFn else hideKeyboardFn}()"
        )
    }

    /**
     * Color.parseColor throws IllegalArgumentException on malformed strings, so server-supplied
     * colours must parse, for example "#CC000000".
     */
    fun setCloseButtonColors(backgroundColor: String, iconColor: String) {
        val cr = GradientDrawable()
        cr.shape = GradientDrawable.RECTANGLE
        // A radius far above the button's size rounds the rectangle's ends fully, giving a circle
        // or pill shape.
        cr.cornerRadius = 1000f
        cr.setColor(Color.parseColor(backgroundColor))
        closeButtonImage.background = cr
        closeButtonImage.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN)
    }
}
