/*
 * Shows hub web pages in a stack of WebViews used as tabs, and answers requests that those pages
 * send to native code. On create, dependencies are injected and the config and entry point are
 * read from the arguments. If the network and age checks pass, a view-scoped coroutine migrates
 * the privacy policy, opens the first page as the first tab and loads a bottom banner. Each page
 * calls postMessage through the "zenvitecSdk" interface; the message is parsed into a WebAction,
 * handled, and the result is passed to handleResponse in whichever tab is on top. Back presses,
 * CloseTab and the error modal's button all go through closeCurrentTab, which walks back through
 * history or pops tabs until the host gets the back press.
 */
package com.zenvitec.buzzbenefit.benefithub

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.ZenvitecFeedBenefithubFragmentBinding
import com.zenvitec.buzzad.benefit.core.haptic.domain.usecase.PerformHapticFeedbackUseCase
import com.zenvitec.buzzad.benefit.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.feed.interstitial.ZenrovelInterstitialLoader
import com.zenvitec.buzzad.benefit.feed.model.WebAction
import com.zenvitec.buzzad.benefit.feed.optinpop.OptInPopUseCase
import com.zenvitec.buzzad.benefit.feed.web.ActionPayloadParser
import com.zenvitec.buzzad.benefit.feed.web.ActionResult
import com.zenvitec.buzzad.benefit.feed.web.BuzzBenefitHubWebChromeClient
import com.zenvitec.buzzad.benefit.feed.web.BuzzBenefitHubWebViewClient
import com.zenvitec.buzzad.benefit.feed.web.NativeResponse
import com.zenvitec.buzzad.benefit.feed.web.PointHubUrlCreator
import com.zenvitec.buzzad.benefit.feed.web.WebViewError
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyMigrationUseCase
import com.zenvitec.buzzad.benefit.utils.DeviceUtils
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitColorTheme
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerWrapper
import com.zenvitec.config.RemoteConfigs

import javax.inject.Inject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * A fragment that displays the Zenvitec Benefit Hub content.
 * Used to integrate the Benefit Hub into an Activity and configure its behavior and appearance through [BuzzBenefitHubConfig].
 */
class BuzzBenefitHubFragment: Fragment() {

    /**
     * Put after "ZenvitecSdk/" in the user agent of every tab that openNewTab creates.
     */
    private val sdkVersion = 60604
    /**
     * Non-null only from onCreateView until the end of onDestroyView; getBinding throws outside
     * that window, so the back callback checks this field directly.
     */
    private var binding: ZenvitecFeedBenefithubFragmentBinding? = null
    /**
     * The JvmName keeps this property's generated getter from clashing with the private
     * getUserAgentSuffix function on the JVM. The value is computed once, on first use in
     * openNewTab, and needs an attached context.
     */
    @get:JvmName("lazyUserAgentSuffix")
    private val userAgentSuffix by lazy {
        createUserAgentSuffix()
    }

    /**
     * Tabs in the order they were opened; the last element is the visible tab that gets back
     * navigation and JavaScript responses. Each WebView is also added to webViewContainer in the
     * same order, and all of them are destroyed in onDestroyView.
     */
    private val openTabs: ArrayList<WebView> = arrayListOf()

    /**
     * Same JvmName reason as userAgentSuffix, here to avoid a clash with getRemoteConfigs.
     */
    @get:JvmName("lazyRemoteConfigs")
    private val remoteConfigs by lazy {
        createRemoteConfigs()
    }

    /**
     * Set by injectDependencies through the feed component; isReady checks it together with the
     * loaded arguments.
     */
    @Inject
    lateinit var optInPopUseCase: OptInPopUseCase

    @Inject
    lateinit var privacyPolicyMigrationUseCase: PrivacyPolicyMigrationUseCase

    @Inject
    lateinit var performHapticFeedbackUseCase: PerformHapticFeedbackUseCase

    /**
     * Set by loadArguments, falling back to a default-built config when the argument is absent.
     */
    private lateinit var benefitHubConfig: BuzzBenefitHubConfig
    private lateinit var entryPoint: EntryPoint
    /**
     * Created in onViewCreated and cleared in onDestroyView; while null, both interstitial actions
     * reply with a Failure.
     */
    private var interstitialLoader: ZenrovelInterstitialLoader? = null

    /**
     * Holds the one suspended launchActivityForResult caller; the launcher callback resumes it
     * with the result and then clears it.
     */
    private var pendingResult: Continuation<ActivityResult>? = null
    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            pendingResult?.resume(result)
            pendingResult = null
        }

    /**
     * Enabled from the start and added to the dispatcher in loadArguments, tied to this fragment's
     * lifecycle. closeCurrentTab disables it just before it passes the back press on, so the press
     * is not caught here again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Before onCreateView or after onDestroyView there are no tabs or views to act on, and
            // closeCurrentTab would throw in getBinding.
            if (binding == null) return
            closeCurrentTab(closeTab = false)
            interstitialLoader?.onBackPressed()
        }
    }

    /** "<package>/<version>" of the publisher app. */
    private fun createUserAgentSuffix(): String {
        // Returns "<package>/<version>", for example "a.b/1.2"; if getPackageInfo throws or
        // versionName is null, the version becomes "0".
        val context = requireContext()
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return "${context.packageName}/${version ?: "0"}"
    }

    private fun createRemoteConfigs(): RemoteConfigs = BuzzAdBenefitBase.getInstance().getRemoteConfigs()

    private fun getUserAgentSuffix(): String {
        return userAgentSuffix
    }

    /**
     * checkNotNull throws IllegalStateException when called outside the view lifecycle.
     */
    private fun getBinding(): ZenvitecFeedBenefithubFragmentBinding {
        return checkNotNull(binding)
    }

   private fun getRemoteConfigs(): RemoteConfigs {
        return remoteConfigs
    }

    /**
     * Always replies Success with empty data, even when closing the only tab passes the back press
     * to the host.
     */
    private fun closeTab(): ActionResult {
        closeCurrentTab(closeTab = true)

        return ActionResult.Success(data = "")
    }

    /**
     * Returns false only when injection fails; missing arguments fall back to defaults. Called
     * from onCreate, and again from onCreateView when isReady shows the first call did not finish.
     */
    private fun loadArguments(): Boolean {
        try {
            injectDependencies()
        } catch (e: Exception) {
            return false
        }

        // The typed getParcelable overload exists only from API 33; older versions use the untyped
        // call.
        benefitHubConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(EXTRA_BENEFITHUB_CONFIG, BuzzBenefitHubConfig::class.java)
        } else {
            arguments?.getParcelable(EXTRA_BENEFITHUB_CONFIG)
        } ?: BuzzBenefitHubConfig.Builder().build()

        // A missing entry point becomes UNKNOWN, which loadBottomBanner maps to the feed banner
        // placement.
        entryPoint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(EXTRA_ENTRY_POINT, EntryPoint::class.java)
        } else {
            arguments?.getParcelable(EXTRA_ENTRY_POINT)
        } ?: EntryPoint(type = EntryPoint.Type.UNKNOWN)

        BuzzLog.d(
            tag = "BuzzBenefitHubFragment",
            message = "onCreate intent extras\n" +
                "\tbenefitHubConfig: $benefitHubConfig\n" +
                "\t\troutePath: ${benefitHubConfig.routePath}\n" +
                "\t\tqueryParams: ${benefitHubConfig.queryParams}\n" +
                "\tentryPoint: $entryPoint\n"
        )

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        return true
    }

    private fun injectDependencies() {
        // An absent provider throws IllegalStateException, and a value of another type throws
        // ClassCastException; loadArguments catches both and returns false.
        val componentProvider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        val component = componentProvider.getFeedComponent()
        component.inject(this)
    }

    /**
     * True only after both injection and argument loading have completed.
     */
    private fun isReady(): Boolean {
        return ::privacyPolicyMigrationUseCase.isInitialized
            && ::optInPopUseCase.isInitialized
            && ::benefitHubConfig.isInitialized
            && ::entryPoint.isInitialized
    }

    /**
     * When families-policy mode is on, the use case's invoke decides. Otherwise the user is
     * restricted only if a birth year is set (non-zero) and isChild accepts it, so birthYear 0 is
     * never restricted in that mode.
     */
    private fun isAgeRestricted(): Boolean {
        val config = BuzzAdBenefitBase.instance.config
        val userProfile = BuzzAdBenefitBase.instance.core.getUserProfile()

        IsRestrictedByFamiliesPolicyUseCase(
            config = config,
            userProfileProvider = { userProfile }
        ).let {
            return if (it.isFamiliesPolicyModeEnabled()) {
                it()
            } else {
                userProfile.birthYear != 0 && it.isChild(userProfile.birthYear)
            }
        }
    }

    private fun openAdIdPermissionSettings(): ActionResult {
        BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "openAdIdPermissionSetting: Not implemented")
        return ActionResult.Failure(error = "Not implemented")
    }

    private fun requestAdIdPermission(): ActionResult {
        BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "requestAdIdPermission: Not implemented")
        return ActionResult.Failure(error = "Not implemented")
    }

    /**
     * Re-applies the theme colors, for example when the system switches between light and dark
     * mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if BuzzAdBenefit is initialized
        if (!BuzzAdBenefitBase.isInitialized()) {
            BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "BuzzAdBenefitBase is not initialized.")
            (activity as? BuzzBenefitHubActivity)?.let { hubActivity ->
                BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "Finishing BuzzBenefitHubActivity activity.")
                hubActivity.finish()
            }
            return
        }

        // The result is not used here; onCreateView retries through isReady.
        if (!loadArguments()) return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Initialize binding first (needed for onViewCreated)
        binding = ZenvitecFeedBenefithubFragmentBinding.inflate(inflater, container, false)

        if (!BuzzAdBenefitBase.isInitialized()) {
            BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "BuzzAdBenefitBase is not initialized.")
            return inflater.inflate(R.layout.zenvitec_feed_error_layout, container, false)
        }

        // Covers a failed or skipped load in onCreate; a second failure shows the error layout.
        if (!isReady()) {
            if (!loadArguments()) {
                return inflater.inflate(R.layout.zenvitec_feed_error_layout, container, false)
            }
        }

        // This catches only error cases of network connection and age restriction
        val context = requireContext()
        // Checks the network first, then the age policy; either one shows the modal without
        // opening a tab, so openTabs stays empty.
        if (!DeviceUtils.isNetworkConnected(context)) {
            val errorTitle = getString(R.string.zenvitec_feed_error_modal_title_network_error)
            val errorDescription = getString(R.string.zenvitec_feed_error_modal_description_network_error)
            showErrorModal(title = errorTitle, content = errorDescription)
        } else if (isAgeRestricted()) {
            val errorTitle = getString(R.string.zenvitec_feed_error_modal_title_age_policy)
            val errorDescription = getString(R.string.zenvitec_feed_error_modal_description_age_policy)
            showErrorModal(title = errorTitle, content = errorDescription)
        } else {
            // Bound to the view lifecycle, so it is cancelled in onDestroyView.
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // Must finish before the first URL is built; it runs on IO to keep it off the
                    // main thread.
                    privacyPolicyMigrationUseCase()
                }

                PointHubUrlCreator.createFirstPageUrl(
                    context = requireContext(),
                    benefitHubConfig = benefitHubConfig,
                    entryPoint = entryPoint,
                    popState = optInPopUseCase.getPopState()
                ).let { url ->
                    val result = openNewTab(url)

                    // openNewTab's Failure carries a numeric code as text; toIntOrNull turns it
                    // into the "Code:" line, and text that is not a number adds no code.
                    if (result is ActionResult.Failure) {
                        val errorTitle = getString(R.string.zenvitec_feed_error_modal_title_webview_error)
                        val errorDescription = getString(R.string.zenvitec_feed_error_modal_description_webview_error)
                        showErrorModal(title = errorTitle, content = errorDescription, errorCode = result.error?.toIntOrNull())
                    } else {
                        // The container is shown only once the first tab was added.
                        getBinding().webViewContainer.isVisible = true
                    }

                    // The banner loads whether or not the first tab opened.
                    loadBottomBanner()
                }
            }
        }

        return getBinding().root
    }

    /**
     * Order matters: the banner and every WebView are torn down and the list is cleared while the
     * binding still exists, so later responses find no tab; the binding is cleared last, after
     * super.
     */
    override fun onDestroyView() {
        getBinding().buzzBannerViewWrapper.onDestroy()
        openTabs.forEach { it.destroy() }
        openTabs.clear()
        interstitialLoader = null
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        getBinding().buzzBannerViewWrapper.onPause()
    }

    override fun onResume() {
        super.onResume()
        getBinding().buzzBannerViewWrapper.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize ZenrovelInterstitialLoader now that lifecycleScope is available
        activity?.let { activity ->
            interstitialLoader = ZenrovelInterstitialLoader(
                activity = activity,
                scope = viewLifecycleOwner.lifecycleScope
            )
        }

        applyTheme()
    }

    /**
     * Called by page JavaScript through the "zenvitecSdk" interface on a WebView bridge thread,
     * not the main thread. viewLifecycleOwnerLiveData is read because the viewLifecycleOwner
     * getter throws when there is no view.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        val lifecycleOwner = viewLifecycleOwnerLiveData.value
        
        if (lifecycleOwner == null) {
            BuzzLog.w(
                tag = "BuzzBenefitHubFragment", 
                message = "postMessage ignored: viewLifecycleOwner is null (after onDestroyView or before onCreateView)"
            )
            return
        }
        
        // lifecycleScope dispatches on the main thread, and it is cancelled with the view, which
        // drops any action still in progress.
        lifecycleOwner.lifecycleScope.launch {
            // A message that cannot be parsed is handled as Unknown, which replies "Unknown name"
            // using Unknown's requestId.
            val action = try {
                ActionPayloadParser.parse(message)
            } catch (e: Exception) {
                WebAction.Unknown
            }
            BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "postMessage: $message\n -> $action")

            // Every branch yields an ActionResult; openNewTab and openPop suspend this coroutine
            // until they finish, so the reply waits for them.
            val actionResult = when (action) {
                is WebAction.OpenNewTab -> { openNewTab(action.url) }
                is WebAction.CloseTab -> { closeTab() }
                is WebAction.OpenExternalBrowser -> { openExternalBrowser(action.url) }
                is WebAction.Share -> { share(action.url) }
                is WebAction.OpenPop -> { openPop() }
                is WebAction.LoadZenrovelInterstitialAd -> {
                    // Without a loader, the reply is a Failure with a fixed message.
                    interstitialLoader?.loadZenrovelInterstitialAd(
                        orderedPlacementIdList = action.orderedPlacementIdList,
                        biMediationPipelineContext = action.biMediationPipelineContext
                    ) ?: ActionResult.Failure("ZenrovelInterstitialLoader is NOT Initialize")
                }
                is WebAction.OpenZenrovelInterstitialAd -> {
                    interstitialLoader?.openZenrovelInterstitialAd(
                        orderedPlacementIdList = action.orderedPlacementIdList,
                        biMediationPipelineContext = action.biMediationPipelineContext
                    ) ?: ActionResult.Failure("ZenrovelInterstitialLoader is NOT Initialize")
                }
                is WebAction.RequestAdIdPermission -> { requestAdIdPermission() }
                is WebAction.ToggleBuzzBanner -> { toggleBuzzBanner(showBuzzBanner = action.showBuzzBanner) }
                is WebAction.OpenAdIdPermissionSetting -> { openAdIdPermissionSettings() }
                is WebAction.PerformHapticPattern -> { performHapticPattern(pattern = action.pattern) }
                is WebAction.Unknown -> ActionResult.Failure(error = "Unknown name")
            }

            BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "postMessage actionResult: $actionResult")

            // The response JSON is passed as a properly escaped JavaScript string literal
            val jsCode = "window.zenvitecSdk.handleResponse(${
                JSONObject.quote(
                    NativeResponse(
                        requestId = action.requestId,
                        data = (actionResult as? ActionResult.Success)?.data,
                        error = (actionResult as? ActionResult.Failure)?.error
                    ).toJsonObject().toString()
                )
            });"

            BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "handleResponse jsCode: $jsCode")

            // The reply goes to the tab on top when it is sent, not to the tab that asked; after
            // OpenNewTab it reaches the new tab, and after CloseTab it reaches the tab now shown.
            withContext(Dispatchers.Main) {
                val webView = openTabs.lastOrNull()
                if (webView == null) {
                    BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "handleResponse Failed: webView is null")
                } else {
                    webView.evaluateJavascript(jsCode) { result ->
                        BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "handleResponse evaluateJavascript callback result: $result")
                    }
                }
            }
        }
    }

    /**
     * Suspends until activityResultLauncher's callback resumes the stored continuation with the
     * returned ActivityResult.
     */
    private suspend fun launchActivityForResult(intent: Intent): ActivityResult {
        return suspendCoroutine { continuation ->
            pendingResult = continuation
            activityResultLauncher.launch(intent)
        }
    }

    /**
     * Shows a toast and replies Failure without using the URL.
     */
    private fun share(url: String): ActionResult {
        // share: Not yet implemented in this module
        Toast.makeText(requireContext(), "Not implemented: share", Toast.LENGTH_SHORT).show()
        return ActionResult.Failure(error = "Not implemented")
    }

    /**
     * Reads every color from the themed context. Status bar icons follow isLightMode, and the
     * status bar and root share the background color, so they match. Also styles the error modal.
     * Needs the binding, so it works only while the view exists.
     */
    private fun applyTheme() {
        BuzzBenefitColorTheme.getThemedContext(requireContext()).let { themedConext ->
            val insetsController =
                WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView)
            insetsController.isAppearanceLightStatusBars = BuzzBenefitColorTheme.isLightMode(requireContext())
            val statusBarColor =
                ContextCompat.getColor(themedConext, com.zenvitec.buzzlib.R.color.zenvitec_color_theme_background)
            requireActivity().window.statusBarColor = statusBarColor
            val backgroundColor =
                ContextCompat.getColor(themedConext, com.zenvitec.buzzlib.R.color.zenvitec_color_theme_background)
            getBinding().root.setBackgroundColor(backgroundColor)
            ContextCompat.getColor(themedConext, com.zenvitec.buzzlib.R.color.zenvitec_dimmer_default)
                .let { color ->
                    getBinding().fullScreenErrorModalLayout.setBackgroundColor(color)
                }
            ContextCompat.getDrawable(themedConext, com.zenvitec.buzzlib.R.drawable.zenvitec_v6_modal_background)
                ?.let { drawable ->
                    getBinding().fullScreenErrorModalLayoutContent.background = drawable
                }
            ContextCompat.getColor(
                themedConext,
                com.zenvitec.buzzlib.R.color.zenvitec_color_theme_base_content
            ).let { color ->
                getBinding().fullScreenErrorModalTitle.setTextColor(color)
            }
            ContextCompat.getColor(
                themedConext,
                com.zenvitec.buzzlib.R.color.zenvitec_color_theme_base_content_700
            ).let { color ->
                getBinding().fullScreenErrorModalDescription.setTextColor(color)
            }
            getBinding().fullScreenErrorModalButton.background = BuzzBenefitColorTheme.getButtonBackground(themedConext)
            ContextCompat.getColorStateList(
                themedConext,
                com.zenvitec.buzzlib.R.color.zenvitec_components_button_type_emphasis_content
            )?.let { colorStateList ->
                getBinding().fullScreenErrorModalButton.setTextColor(colorStateList.defaultColor)
            }
        }

    }

    /**
     * Replies Success at once if Pop is already active, and Failure if there is no opt-in intent.
     * Otherwise it waits for the opt-in activity to return and checks the activation state again;
     * the result code is only logged.
     */
    private suspend fun openPop(): ActionResult {
        if (optInPopUseCase.isPopActivated()) {
            return ActionResult.Success("Pop is already activated.")
        }

        val optInPopActivityIntent = optInPopUseCase.getOptInPopActivityIntent(requireContext())
            ?: return ActionResult.Failure("Pop is not integrated.")

        // Use suspend function to wait for activity result
        val activityResult = launchActivityForResult(optInPopActivityIntent)
        BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "openPop activityResult: $activityResult")

        return if (optInPopUseCase.isPopActivated())
            ActionResult.Success("Pop is activated.")
        else
            ActionResult.Failure("Failed to open pop.")
    }

    /**
     * Reads the visibility back, so the reply is, for example, "BuzzBanner.isVisible=false" after
     * hiding.
     */
    private fun toggleBuzzBanner(showBuzzBanner: Boolean): ActionResult {
        getBinding().buzzBannerViewWrapper.visibility = if (showBuzzBanner) View.VISIBLE else View.GONE
        val bannerVisible = getBinding().buzzBannerViewWrapper.visibility == View.VISIBLE
        return ActionResult.Success(data = "BuzzBanner.isVisible=${bannerVisible}")
    }

    /**
     * With content "X" and errorCode 100, the description becomes "X\nCode: 100"; a null code
     * shows the content alone. The retry listener is set on each call.
     */
    private fun showErrorModal(title: String, content: String, errorCode: Int? = null) {
        getBinding().fullScreenErrorModalTitle.text = title
        val description = errorCode?.let {
            "$content\nCode: $it"
        } ?: content
        getBinding().fullScreenErrorModalDescription.text = description
        getBinding().fullScreenErrorModalButton.setOnClickListener(::onErrorRetryClicked)
        getBinding().fullScreenErrorModalLayout.visibility = View.VISIBLE
    }

    /**
     * Closes the top tab; when no tab was opened (network or age error), closeCurrentTab takes its
     * invalid-state branch and passes the back press to the host.
     */
    private fun onErrorRetryClicked(view: View) {
        closeCurrentTab(closeTab = true)
    }

    /**
     * The when covers every EntryPoint.Type with no else, so a new type does not compile until it
     * is given a placement here. An empty placement id leaves the banner unconfigured.
     */
    private suspend fun loadBottomBanner(){
        val bannerPlacementId = when (entryPoint.type) {
            EntryPoint.Type.UNKNOWN,
            EntryPoint.Type.SHOW_BENEFITHUB,
            EntryPoint.Type.FEED,
            EntryPoint.Type.NATIVE,
            EntryPoint.Type.NATIVE_TO_FEED_OVERLAY,
            EntryPoint.Type.NATIVE2_TO_FEED_OVERLAY,
            EntryPoint.Type.NATIVE_TO_HUB,
            EntryPoint.Type.INTERSTITIAL,
            EntryPoint.Type.CAROUSEL_SLIDE,
            EntryPoint.Type.CUSTOM_ENTRY_POINT,
            EntryPoint.Type.CUSTOM_FRAGMENT,
            EntryPoint.Type.DEEPLINK,
            EntryPoint.Type.MISSION_PACK -> getRemoteConfigs().getFeedBottomBannerPlacementId()
            // POP
            EntryPoint.Type.POP,
            EntryPoint.Type.POP_SERVICE_NOTI,
            EntryPoint.Type.IN_APP_POP -> getRemoteConfigs().getPopBottomBannerPlacementId()
        }
        if (bannerPlacementId.isEmpty()) return
        getBinding().buzzBannerViewWrapper.setBuzzBannerConfig(placementId = bannerPlacementId, BuzzBannerWrapper.BannerSize.DYNAMIC)
        getBinding().buzzBannerViewWrapper.onResume()
    }

    /**
     * @param closeTab If true, remove current tab and go back to next tab regardless of backward history. If false, do navigation.
     */
    private fun closeCurrentTab(closeTab: Boolean) {
        // Example: the top tab is at history index 2 and closeTab is false, so it goes back one
        // page. At index 0, or when closeTab is true, the tab is popped. If it was the only tab,
        // the callback is disabled and the back press is sent again so the host handles it.
        // Otherwise the tab is removed from the list and the container, and the tab below is
        // resumed.
        val lastTab = openTabs.lastOrNull()
        val historyList = lastTab?.copyBackForwardList()
        val currentIndex = historyList?.currentIndex

        // Update UI (current WebView)
        if (lastTab != null && historyList != null && currentIndex != null) {
            // Navigation
            if (closeTab || currentIndex == 0) {
                // Remove current tab
                if (openTabs.size == 1) {
                    backPressedCallback.isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    return
                }
                openTabs.remove(lastTab)
                getBinding().webViewContainer.removeView(lastTab)
                // Swap current tab (current tab will be last tab automatically)
                openTabs.lastOrNull()?.onResume()
            } else {
                // Go to previous page
                lastTab.goBack()
            }
        } else {
            BuzzLog.w(tag = "BuzzBenefitHubFragment", message = "Invalid state: lastTab and historyList should not be null")
            backPressedCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private suspend fun openNewTab(url: String): ActionResult {
        // Failure text is the numeric error code, which onCreateView turns back into an int for
        // the modal.
        if (!URLUtil.isValidUrl(url)) {
            BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "openNewTab Failed: Invalid URL $url")
            val errorCode = WebViewError.INVALID_URL
            return ActionResult.Failure(error = "${errorCode.errorCode}")
        }
        
        // WebView creation and view changes must run on the main thread.
        withContext(Dispatchers.Main) {
            // Pauses the tab being covered; closeCurrentTab resumes it when this new tab is
            // popped.
            openTabs.lastOrNull()?.onPause()

            val webView = WebView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                overScrollMode = View.OVER_SCROLL_NEVER

                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.textZoom = 100
                // Example: "<default UA> ZenvitecSdk/60604/a.b/1.2".
                settings.userAgentString = "${settings.userAgentString} ZenvitecSdk/$sdkVersion/${getUserAgentSuffix()}"

                webViewClient = BuzzBenefitHubWebViewClient(onRenderProcessGoneHandler = RenderProcessGoneHandler(this@BuzzBenefitHubFragment))
                webChromeClient = BuzzBenefitHubWebChromeClient()
                // Every tab exposes this fragment, so any tab can call postMessage.
                addJavascriptInterface(this@BuzzBenefitHubFragment, "zenvitecSdk")
            }

            // Add isFirstPage query parameter to the URL
            val updatedUrl = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("isFirstPage", "true")
                .build()
                .toString()
            BuzzLog.d(tag = "BuzzBenefitHubFragment", message = "openNewTab updatedUrl: $updatedUrl")

            // Added to the list and the container in the same order, so the last list entry is the
            // top child view.
            openTabs.add(webView)
            getBinding().webViewContainer.addView(webView)
            webView.loadUrl(updatedUrl)
        }

        // Reports Success once loading starts, not when the page finishes loading.
        return ActionResult.Success("")
    }

    /**
     * Uri.parse does not validate the URL; any exception from startActivity, such as no app
     * handling the URI, becomes a Failure reply.
     */
    private fun openExternalBrowser(url: String): ActionResult {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            BuzzLog.e(tag = "BuzzBenefitHubFragment", message = "openExternalBrowser Failed: $e")
            return ActionResult.Failure("Failed to open external browser: $e")
        }

        return ActionResult.Success(data = "")
    }

    /**
     * An empty pattern fails before the use case is called; each item is passed to executePattern
     * as a (duration, amplitude) pair, and its boolean sets the reply.
     */
    private fun performHapticPattern(pattern: List<WebAction.PerformHapticPattern.HapticItem>): ActionResult {
        if (pattern.isEmpty()) {
            return ActionResult.Failure(error = "Haptic pattern is empty")
        }

        val hapticSequence = pattern.map { hapticItem ->
            Pair(hapticItem.duration, hapticItem.amplitude)
        }

        val result = performHapticFeedbackUseCase.executePattern(hapticSequence)
        
        return if (result) {
            ActionResult.Success(data = "Haptic pattern performed: ${pattern.size} items")
        } else {
            ActionResult.Failure(error = "Failed to perform haptic pattern")
        }
    }

    companion object {
        /**
         * The key for BuzzBenefitHubConfig parcelable data in Bundle.
         */
        const val EXTRA_BENEFITHUB_CONFIG = "extraBenefitHubConfig"
        /**
         * The key for EntryPoint parcelable data in Bundle.
         */
        const val EXTRA_ENTRY_POINT = "entryPoint"

        /**
         * Creates a new instance of BuzzBenefitHubFragment with the specified configuration.
         * Make sure Zenvitec SDK is initialized before calling this.
         * @param benefitHubConfig The configuration for the benefit hub.
         * @return A new BuzzBenefitHubFragment instance, or null if SDK is not initialized.
         */
        public fun newInstance(
            benefitHubConfig: BuzzBenefitHubConfig = BuzzBenefitHubConfig.Builder().build()
        ): BuzzBenefitHubFragment? {
            // Uses CUSTOM_FRAGMENT as the entry point, which loadBottomBanner maps to the feed
            // placement.
            return newInstance(
                benefitHubConfig = benefitHubConfig,
                entryPoint = EntryPoint(EntryPoint.Type.CUSTOM_FRAGMENT)
            )
        }

        /**
         * Creates a new instance of BuzzBenefitHubFragment with the specified configuration and entry point.
         * Make sure Zenvitec SDK is initialized before calling this.
         * @param benefitHubConfig The configuration for the benefit hub.
         * @param entryPoint The entry point information for tracking.
         * @return A new BuzzBenefitHubFragment instance, or null if SDK is not initialized.
         */
        public fun newInstance(benefitHubConfig: BuzzBenefitHubConfig, entryPoint: EntryPoint) : BuzzBenefitHubFragment? {
            // Returns null instead of a fragment, so callers must handle null.
            if (!BuzzAdBenefitBase.isInitialized()) {
                Log.e("BuzzBenefitHubFragment", "BuzzAdBenefit is not initialized.")
                return null
            }

            // Any exception while building the fragment or its arguments is logged and turned into
            // null.
            @Suppress("TooGenericExceptionCaught")
            return try {
                BuzzBenefitHubFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(EXTRA_BENEFITHUB_CONFIG, benefitHubConfig)
                        putParcelable(EXTRA_ENTRY_POINT, entryPoint)
                    }
                }
            } catch (e: Exception) {
                Log.e("BuzzBenefitHubFragment", "Failed to create BuzzBenefitHubFragment", e)
                null
            }
        }
    }
}
