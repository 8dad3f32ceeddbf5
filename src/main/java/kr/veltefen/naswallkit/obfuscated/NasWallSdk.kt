/*
 * Runs the internal side of an offer-wall SDK. initialize checks the app key, fills the shared
 * NasWallConfig and reports through onComplete once the ad ID and a battery broadcast have
 * arrived. Every other entry point first passes through validateConfig, whose verdict is delivered
 * via ThreadUtils.runOnMainThread. Data requests start a loader, and a matching deliver function
 * reads that loader's result field, hands it to the caller and then clears it. Popup screens
 * register a CallbackHolder in NasWallActivity.handlers under a new counter id carried by the
 * Intent, and an install-check pass guarded by adIdFetching reports ads whose packages are now
 * installed.
 */
package kr.veltefen.naswallkit.obfuscated

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.view.ViewGroup
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import kr.veltefen.naswallkit.NasWallActivity
import kr.veltefen.naswallkit.define.NasWallAdInfo
import kr.veltefen.naswallkit.define.NasWallAdInfoInternal
import kr.veltefen.naswallkit.define.NasWallAdListType
import kr.veltefen.naswallkit.define.NasWallError

/**
 * Keeps only adIdFetching itself; configuration lives in NasWallConfig and fetched data in each
 * loader's result field, so every call before a successful initialize is rejected by
 * validateConfig.
 */
internal object NasWallSdk {

    /**
     * Re-entry guard for startAdIdFetch: set when a pass starts and reset on each exit path (flag
     * unset, validation error, loader error, empty checks, completion), so a call during a running
     * pass returns at once.
     */
    var adIdFetching = false

    /**
     * The early failures and the test-mode path answer through runOnMainThread; the normal path
     * finishes later in onAdIdLoaded, after SdkInitializer supplies the ad ID.
     */
    internal fun initialize(
        context: Context,
        appKey: String,
        userData: String,
        nasKey: String?,
        enableRepet: Boolean,
        isTestMode: Boolean,
        onComplete: ((NasWallError?) -> Unit)?
    ) {
        // Set before any check, so the error logs below already follow the host app's debuggable
        // flag.
        Logger.debugEnabled = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        // A whitespace-only key fails here; the length check alone would accept 32 spaces.
        if (appKey.trim().isEmpty()) {
            Logger.logError(NasWallErrors.missingAppKey)
            ThreadUtils.runOnMainThread { reportEmptyAppKey(onComplete) }
            return
        }
        // The untrimmed length must be exactly 32, e.g. a valid key with a trailing space (33
        // characters) is rejected.
        if (appKey.length != 32) {
            Logger.logError(NasWallErrors.invalidAppKeyLength)
            ThreadUtils.runOnMainThread { reportInvalidKeyLength(onComplete) }
            return
        }
        // Runs before any field is written, so a refused repeat call leaves the existing
        // configuration unchanged.
        if (NasWallConfig.isInitialized) {
            Logger.logError(NasWallErrors.previewForceFailed)
            ThreadUtils.runOnMainThread { reportAlreadyInitialized(onComplete) }
            return
        }

        // Null for a non-Activity context such as the Application; the notch check is then skipped
        // and hasNotch is set to false.
        val activity = context as? Activity

        NasWallConfig.isTestMode = isTestMode
        NasWallConfig.context = context.applicationContext
        NasWallConfig.isDebug =
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Any non-null nasKey, even an empty one, selects Nas mode; validateConfig later rejects
        // Nas mode when the key is blank.
        NasWallConfig.mode = if (nasKey != null) RunMode.Nas else RunMode.Developer
        NasWallConfig.appKey = appKey
        NasWallConfig.userId = userData
        NasWallConfig.nasKey = nasKey
        NasWallConfig.idforKey = enableRepet

        // Test mode skips root detection, package lookups and SdkInitializer, stores fixed preview
        // values and marks the SDK ready immediately.
        if (NasWallConfig.isTestMode) {
            NasWallConfig.googleAdId = "00000000-0000-0000-0000-000000000000"
            val digest = MessageDigest.getInstance("MD5")
            val bytes = NasWallConfig.googleAdId.toByteArray(Charsets.UTF_8)
            // BigInteger drops leading zero digits, so padStart restores 32 hex characters; a
            // digest whose first byte is 0x0a would otherwise print as 31.
            val hashed = BigInteger(1, digest.digest(bytes)).toString(16).padStart(32, '0')
            NasWallConfig.prefsName = hashed
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            NasWallConfig.adIdBase64 = Base64.encodeToString(NasWallConfig.googleAdId.encodeToByteArray(), Base64.NO_WRAP)
            NasWallConfig.version = "1.0.0"
            NasWallConfig.appName = "Preview"
            NasWallConfig.osVersion = "Preview"
            NasWallConfig.criteoId = 0
            NasWallConfig.platformId = 0
            NasWallConfig.jailbroken = false
            NasWallConfig.hasNotch = false
            NasWallConfig.isReady = true
            ThreadUtils.runOnMainThread { notifyDone(onComplete) }
            return
        }

        // A null or empty versionName falls back to "1.0.0", the same value test mode uses.
        NasWallConfig.version = context.applicationContext.packageManager
            .getPackageInfo(context.packageName, 0)
            ?.versionName
            .let { if (it.isNullOrEmpty()) "1.0.0" else it }
        NasWallConfig.appName = context.packageName ?: ""

        // Rooted if built with test-keys, a known su binary exists, or `which su` finds one
        var isRooted = true
        // Debuggable builds are always reported as not rooted. isRooted starts true so that a
        // test-keys hit or any found su leaves it set; only a fully negative search clears it.
        if (!NasWallConfig.isDebug) {
            val hasTestKeys = Build.TAGS?.contains("test-keys") == true
            if (!hasTestKeys) {
                val suPaths = arrayOf(
                    "/system/app/Superuser.apk",
                    "/sbin/su",
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/system/sd/xbin/su",
                    "/system/bin/failsafe/su",
                    "/data/local/su",
                    "/su/bin/su"
                )
                // Any one existing path counts; the which fallback runs only when none exists.
                var found = suPaths.any { File(it).exists() }
                if (!found) {
                    var process: Process? = null
                    try {
                        // Any line of output from which counts as a hit; an exec failure, e.g. no
                        // which binary, leaves found false.
                        process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
                        val reader = BufferedReader(InputStreamReader(process.inputStream))
                        found = reader.readLine() != null
                    } catch (t: Throwable) {
                        // treated as not found
                    } finally {
                        // Ends the child process whether reading succeeded or threw.
                        process?.destroy()
                    }
                    if (!found) isRooted = false
                }
            }
        } else {
            isRooted = false
        }
        NasWallConfig.jailbroken = isRooted

        // hasDisplayCutout is called only with the decor view attached; otherwise the check is
        // posted to run after attachment, and hasNotch stays unset until then.
        if (activity != null) {
            val decor = activity.window.decorView
            if (decor.isAttachedToWindow) {
                NasWallConfig.hasNotch = NasWallUtils.hasDisplayCutout(activity)
            } else {
                decor.post {
                    updateTrackingState(activity)
                }
            }
        } else {
            NasWallConfig.hasNotch = false
        }

        // From here completion is asynchronous: onAdIdLoaded decides whether to fail, finish at
        // once or wait for a broadcast.
        SdkInitializer.initializeAsync(context) { googleAdId ->
            onAdIdLoaded(onComplete, context, googleAdId)
        }
    }

    /**
     * After validation, opens NasWallActivity with type popup_cs. The CallbackHolder routes
     * success to notifyFinished, errors to forwardError and dismissal to onDismiss.
     */
    internal fun generatePopupUrl(
        activity: Activity,
        handler: (NasWallError?) -> Unit,
        onDismiss: (() -> Unit)?
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(error)
            } else {
                val callback = CallbackHolder(
                    { notifyFinished(handler) },
                    { err -> forwardError(handler, err) },
                    onDismiss
                )
                // counter is incremented before use and read again for the extra, so the id sent
                // matches the map key; e.g. counter 4 stores entry 5 and sends id 5.
                NasWallActivity.counter++
                NasWallActivity.handlers[NasWallActivity.counter] = callback
                val id = NasWallActivity.counter
                val intent = Intent(activity, NasWallActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("type", "popup_cs")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Same flow as generatePopupUrl with type popup_offer_wall; notifyCompleted and notifyFinished
     * behave the same.
     */
    internal fun updatePopupPoint(
        activity: Activity,
        handler: (NasWallError?) -> Unit,
        onDismiss: (() -> Unit)?
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(error)
            } else {
                val callback = CallbackHolder(
                    { notifyCompleted(handler) },
                    { err -> forwardError(handler, err) },
                    onDismiss
                )
                NasWallActivity.counter++
                NasWallActivity.handlers[NasWallActivity.counter] = callback
                val id = NasWallActivity.counter
                val intent = Intent(activity, NasWallActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("type", "popup_offer_wall")
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The handler gets either (PointApi.result, null) or (null, error), never both.
     */
    internal fun popupPoint(handler: (Any?, NasWallError?) -> Unit) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                PointApi.loadPoint(false) { pointError ->
                    deliverBalance(handler, pointError)
                }
            }
        }
    }

    /**
     * Same pattern backed by PopupPointApi.loadPopupPoint and deliverUserPoints.
     */
    internal fun pointHistory(handler: (Any?, NasWallError?) -> Unit) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                PopupPointApi.loadPopupPoint(false) { pointError ->
                    deliverUserPoints(handler, pointError)
                }
            }
        }
    }

    /**
     * Same pattern backed by ItemListApi.loadItemList and deliverPointResult.
     */
    internal fun earnedPoint(handler: (Any?, NasWallError?) -> Unit) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                ItemListApi.loadItemList(false) { listError ->
                    deliverPointResult(handler, listError)
                }
            }
        }
    }

    /**
     * idx and point pass unchanged to AdPointApi.fetchAdPoint; the answer comes from
     * AdPointApi.result.
     */
    internal fun usePoint(
        idx: Int,
        point: Int,
        handler: (Any?, NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                AdPointApi.fetchAdPoint(idx, point) { descError ->
                    deliverItemResult(handler, descError)
                }
            }
        }
    }

    /**
     * deliverAdList filters the loaded list against installed packages before mapping it to public
     * NasWallAdInfo objects.
     */
    internal fun refreshAdListByTypeAsync(
        listType: NasWallAdListType,
        handler: (Any?, NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                AdListLoader.loadAdList(listType) { adError ->
                    deliverAdList(handler, adError)
                }
            }
        }
    }

    /**
     * Only the description text of the loaded AdDescription reaches the handler.
     */
    internal fun refreshPreviewDescriptionAsync(
        adInfo: NasWallAdInfo,
        handler: (Any?, NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(null, error)
            } else {
                DescriptionLoader.loadPreviewDescription(adInfo.__internal.ak) { descriptionError ->
                    deliverAdPointsResult(handler, descriptionError)
                }
            }
        }
    }

    /**
     * The validation error is not handled here; handleAdClick checks it first.
     */
    internal fun onPressAd(
        activity: Activity,
        adInfo: NasWallAdInfo,
        handler: (NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            handleAdClick(handler, adInfo, activity, error)
        }
    }

    /**
     * The new view fills the parent in both directions; the handler gets null only after addView
     * returns.
     */
    internal fun addAdView(
        activity: Activity,
        parent: ViewGroup,
        handler: (NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            if (error != null) {
                handler(error)
            } else {
                val view = OfferWallView(activity)
                parent.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
                handler(null)
            }
        }
    }

    /**
     * No init info is passed, and onControl receives the loader's outcome directly.
     */
    internal fun dispatchPress(
        appCodeIdx: String,
        onControl: (NasWallError?) -> Unit
    ) {
        validateConfig { error ->
            if (error != null) {
                onControl(error)
            } else {
                AdUrlLoader.loadAd(appCodeIdx, null, onControl)
            }
        }
    }

    /**
     * These helpers forward a fixed error, or null in notifyDone, to the optional callback; a null
     * callback makes them no-ops.
     */
    private fun reportEmptyAppKey(onComplete: ((NasWallError?) -> Unit)?) {
        onComplete?.invoke(NasWallErrors.missingAppKey)
    }

    private fun reportInvalidKeyLength(onComplete: ((NasWallError?) -> Unit)?) {
        onComplete?.invoke(NasWallErrors.invalidAppKeyLength)
    }

    private fun reportAlreadyInitialized(onComplete: ((NasWallError?) -> Unit)?) {
        onComplete?.invoke(NasWallErrors.previewForceFailed)
    }

    private fun notifyDone(onComplete: ((NasWallError?) -> Unit)?) {
        onComplete?.invoke(null)
    }

    /**
     * An empty ad ID marks the SDK not ready and fails initialization with missingGoogleAdId.
     */
    private fun onAdIdLoaded(
        onComplete: ((NasWallError?) -> Unit)?,
        context: Context,
        googleAdId: String
    ) {
        if (googleAdId.isEmpty()) {
            NasWallConfig.isReady = false
            onComplete?.invoke(NasWallErrors.missingGoogleAdId)
            return
        }

        // Shared by both paths, so setting ready, starting the install check and reporting success
        // always happen in that order.
        val complete = { completeInit(context, onComplete) }

        // A state other than Idle means a receiver was already set up, so init completes at once
        // without registering another.
        if (AdStateHolder.state !== AdState.Idle) {
            complete()
            return
        }

        // Initialization completes once the battery state broadcast has been received
        AdStateHolder.state = AdState.Fetching
        val receiver = BatteryStateReceiver(complete)
        AdStateHolder.stateListener = receiver
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is normally called soon
        // after registration with the last battery state.
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    /**
     * isReady must be set first: startAdIdFetch goes through validateConfig, which fails while
     * isReady is false.
     */
    private fun completeInit(context: Context, onComplete: ((NasWallError?) -> Unit)?) {
        NasWallConfig.isReady = true
        startAdIdFetch(context)
        onComplete?.invoke(null)
    }

    /**
     * Runs a pass only while NasWallUtils.isInitInstallCheck is set. openAdLinkResult sets that
     * flag for app-download links, and finishRewardDelivery clears it once every check applies.
     */
    internal fun startAdIdFetch(context: Context) {
        if (NasWallConfig.isTestMode) return
        if (adIdFetching) return
        adIdFetching = true

        if (!NasWallUtils.isInitInstallCheck(context)) {
            adIdFetching = false
            return
        }

        // A blank user ID or Nas key ends the pass here through onAdIdStatus.
        validateConfig { error -> onAdIdStatus(context, error) }
    }

    private fun onAdIdStatus(context: Context, error: NasWallError?) {
        if (error != null) {
            adIdFetching = false
            return
        }

        // fetch fills ApiInstallCheckLoader.result, which finishRewardDelivery reads together with
        // ApiInitLoader.result.
        ApiInstallCheckLoader.fetch(false) { checkError ->
            finishRewardDelivery(context, checkError)
        }
    }

    private fun finishRewardDelivery(context: Context, error: NasWallError?) {
        // Both values are read from loader fields. A loader error, missing init info or empty
        // check list ends the pass without touching the flag, so a later call runs it again.
        val initInfo = ApiInitLoader.result as ApiInitInfo?
        val checks = ApiInstallCheckLoader.result as List<ApiInstallCheckInfo>?

        if (error != null || initInfo == null || checks.isNullOrEmpty()) {
            adIdFetching = false
            return
        }

        var applied = 0
        // Each check whose package is installed triggers AdUrlLoader.loadAd with the init info;
        // discardError drops those outcomes, so applied counts attempts, not successes.
        checks.forEach { check ->
            val pkg = check.packageId
            val installed = try {
                context.applicationContext.packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (installed) {
                applied++
                AdUrlLoader.loadAd(check.adKey, initInfo) { applyError ->
                    discardError(applyError)
                }
            }
        }

        // Cleared only when every check's package was found; e.g. 3 checks with 2 installed keep
        // the flag set, so a later startAdIdFetch runs another pass.
        if (applied == checks.size) {
            NasWallUtils.setInitInstallCheck(context, false)
        } else {
            NasWallUtils.setInitInstallCheck(context, true)
        }
        adIdFetching = false
    }

    /**
     * Deferred notch check posted from initialize, run once the decor view is attached.
     */
    private fun updateTrackingState(activity: Activity) {
        val context = NasWallConfig.context
        NasWallConfig.hasNotch = NasWallUtils.hasDisplayCutout(activity)
    }

    /**
     * Shared deliver pattern: a loader error wins, a null result becomes genericErrorRetry,
     * otherwise the value goes to the caller.
     */
    private fun deliverBalance(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        val value = PointApi.result
        if (value == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }
        onControl(value, null)
        // Cleared after the handler runs, so the next request can't return this value again.
        PointApi.result = null
    }

    /**
     * Same pattern as deliverBalance for PopupPointApi.result.
     */
    private fun deliverUserPoints(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        val value = PopupPointApi.result
        if (value == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }
        onControl(value, null)
        PopupPointApi.result = null
    }

    /**
     * Same pattern as deliverBalance for ItemListApi.result.
     */
    private fun deliverPointResult(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        val value = ItemListApi.result
        if (value == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }
        onControl(value, null)
        ItemListApi.result = null
    }

    /**
     * Same pattern as deliverBalance for AdPointApi.result.
     */
    private fun deliverItemResult(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        val value = AdPointApi.result
        if (value == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }
        onControl(value, null)
        AdPointApi.result = null
    }

    /**
     * Same error and null handling as deliverBalance, followed by filtering and mapping.
     */
    private fun deliverAdList(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        // The loader's result is cast to a nullable list of AdItem.
        val rawList = AdListLoader.result as List<AdItem>?
        if (rawList == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }

        // Hide joined apps that are already installed and ads whose package conditions are not met
        val filtered = rawList.filter { ad ->
            if (ad.adTypeId == ActionCode.APP && ad.packageId.isNotEmpty()) {
                // Only APP ads with status JOIN and a non-empty packageId are hidden when that
                // package is installed; other statuses pass this step either way.
                if (ad.adJoinStatusId == AdJoinStatus.JOIN) {
                    val installed = try {
                        // In the code here, isReady becomes true only after context is stored, so
                        // a passed validateConfig means this is non-null.
                        NasWallConfig.context!!.applicationContext.packageManager
                            .getPackageInfo(ad.packageId, PackageManager.GET_META_DATA)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (installed) {
                        return@filter false
                    }
                }
            }
            // Any-of requirement: the ad stays only if at least one listed package is installed;
            // e.g. [a, b] with only b installed keeps it.
            if (ad.installedPackageName.isNotEmpty()) {
                val anyInstalled = ad.installedPackageName.any { pkg ->
                    try {
                        NasWallConfig.context!!.applicationContext.packageManager
                            .getPackageInfo(pkg, PackageManager.GET_META_DATA)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                }
                if (!anyInstalled) {
                    return@filter false
                }
            }
            // Exclusion: a single installed listed package is enough to hide the ad.
            if (ad.notInstalledPackageName.isNotEmpty()) {
                val anyInstalled = ad.notInstalledPackageName.any { pkg ->
                    try {
                        NasWallConfig.context!!.applicationContext.packageManager
                            .getPackageInfo(pkg, PackageManager.GET_META_DATA)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                }
                if (anyInstalled) {
                    return@filter false
                }
            }
            true
        }

        // Enum fields are flattened to their codes; handleAdClick turns them back into enums with
        // findByCode.
        val mapped = filtered.map { ad ->
            NasWallAdInfo(
                ad.adId,
                ad.title,
                ad.missionText,
                ad.iconUrl,
                ad.priceText,
                ad.rewardAmount,
                ad.rewardUnit,
                ad.adCategoryId,
                NasWallAdInfoInternal(
                    ad.adKey,
                    ad.adTypeChargeId.code,
                    ad.adJoinStatusId.code,
                    ad.timeChargeTypeId.code,
                    ad.closeTrackingFlag,
                    ad.urlScheme,
                    ad.packageId,
                    ad.marketKey
                )
            )
        }

        onControl(mapped, null)
        AdListLoader.result = null
    }

    private fun deliverAdPointsResult(onControl: (Any?, NasWallError?) -> Unit, error: NasWallError?) {
        if (error != null) {
            onControl(null, error)
            return
        }
        // Only desc.description is passed on, not the whole object.
        val desc = DescriptionLoader.result as AdDescription?
        if (desc == null) {
            onControl(null, NasWallErrors.genericErrorRetry)
            return
        }
        onControl(desc.description, null)
        DescriptionLoader.result = null
    }

    /**
     * Chooses between requesting a link from the server and launching the installed app;
     * launchInstalledApp itself falls back to a link when the package is missing.
     */
    private fun handleAdClick(
        onControl: (NasWallError?) -> Unit,
        adInfo: NasWallAdInfo,
        activity: Activity,
        error: NasWallError?
    ) {
        val context = NasWallConfig.context
        if (error != null) {
            onControl(error)
            return
        }
        // Checked after the error so a validation failure is reported as such; null means
        // initialize never stored a context.
        if (context == null) {
            onControl(NasWallErrors.initializeRequired)
            return
        }

        val typeCharge = AdTypeCharge.findByCode(adInfo.__internal.atcid)
        val joinStatus = AdJoinStatus.findByCode(adInfo.__internal.ajsid)
        val productCode = ProductCode.findByCode(adInfo.__internal.tctid)
        val legacyEnabled = adInfo.__internal.ioclt
        val packageId = adInfo.__internal.pid

        // APP_DOWNLOAD with JOIN: link if ioclt is true, otherwise launch with resetInstallFlag
        // true. APP_DOWNLOAD with any other status: launch. Other types: launch only with JOIN and
        // a product code other than NOT_USE, otherwise link.
        if (typeCharge == AdTypeCharge.APP_DOWNLOAD) {
            if (joinStatus == AdJoinStatus.JOIN) {
                if (legacyEnabled) {
                    requestAdLink(activity, adInfo, onControl, typeCharge, context)
                } else {
                    launchInstalledApp(context, packageId, adInfo, onControl, activity, typeCharge, true)
                }
            } else {
                launchInstalledApp(context, packageId, adInfo, onControl, activity, typeCharge, false)
            }
        } else {
            if (productCode != ProductCode.NOT_USE && joinStatus == AdJoinStatus.JOIN) {
                launchInstalledApp(context, packageId, adInfo, onControl, activity, typeCharge, false)
            } else {
                requestAdLink(activity, adInfo, onControl, typeCharge, context)
            }
        }
    }

    private fun forwardError(onControl: (NasWallError?) -> Unit, error: NasWallError) {
        onControl(error)
    }

    private fun notifyFinished(onControl: (NasWallError?) -> Unit) {
        onControl(null)
    }

    private fun notifyCompleted(onControl: (NasWallError?) -> Unit) {
        onControl(null)
    }

    /**
     * No-op callback; launchInstalledApp uses it to drop the dispatchPress outcome.
     */
    private fun ignoreError(error: NasWallError?) {}

    /**
     * No-op callback; finishRewardDelivery uses it to drop each per-check loadAd outcome.
     */
    private fun discardError(error: NasWallError?) {}

    /**
     * Checks in order: ready, non-blank userId, then in Nas mode a non-blank nasKey; the first
     * failure wins. The verdict, success included, is always delivered through
     * ThreadUtils.runOnMainThread.
     */
    internal fun validateConfig(onControl: (NasWallError?) -> Unit) {
        if (!NasWallConfig.isReady) {
            ThreadUtils.runOnMainThread { notifyNotLoaded(onControl) }
            return
        }
        // E.g. userId "  " is rejected with missingUserData.
        if (NasWallConfig.userId.trim().isEmpty()) {
            ThreadUtils.runOnMainThread { notifyNoAds(onControl) }
            return
        }
        // A blank nasKey is reported as missingUserId through notifyUnavailable.
        if (NasWallConfig.mode == RunMode.Nas) {
            val nas = NasWallConfig.nasKey
            if (nas == null || nas.trim().isEmpty()) {
                ThreadUtils.runOnMainThread { notifyUnavailable(onControl) }
                return
            }
        }
        ThreadUtils.runOnMainThread { notifyNoError(onControl) }
    }

    private fun notifyNotLoaded(onControl: (NasWallError?) -> Unit) {
        onControl(NasWallErrors.initializeRequired)
    }

    private fun notifyNoAds(onControl: (NasWallError?) -> Unit) {
        onControl(NasWallErrors.missingUserData)
    }

    private fun notifyUnavailable(onControl: (NasWallError?) -> Unit) {
        onControl(NasWallErrors.missingUserId)
    }

    private fun notifyNoError(onControl: (NasWallError?) -> Unit) {
        onControl(null)
    }

    /**
     * PermissionAdLoader gets the activity and the ad's key; openAdLinkResult reads its stored
     * result.
     */
    private fun requestAdLink(
        activity: Activity,
        adInfo: NasWallAdInfo,
        onControl: (NasWallError?) -> Unit,
        typeCharge: AdTypeCharge,
        context: Context
    ) {
        PermissionAdLoader.loadAd(activity, adInfo.__internal.ak) { adError ->
            openAdLinkResult(onControl, typeCharge, context, adError)
        }
    }

    private fun openAdLinkResult(
        onControl: (NasWallError?) -> Unit,
        typeCharge: AdTypeCharge,
        context: Context,
        error: NasWallError?
    ) {
        // Read before the error check, but a loader error still takes precedence.
        val linkInfo = PermissionAdLoader.result as Label?
        if (error != null) {
            onControl(error)
            return
        }
        if (linkInfo == null) {
            onControl(NasWallErrors.genericErrorRetry)
            return
        }
        val link = linkInfo.text
        if (link.isNullOrEmpty()) {
            onControl(NasWallErrors.genericErrorRetry)
            return
        }

        // Sets the install-check flag so the next startAdIdFetch pass looks for the downloaded
        // package.
        if (typeCharge == AdTypeCharge.APP_DOWNLOAD) {
            NasWallUtils.setInitInstallCheck(context, true)
        }

        try {
            // parseUri accepts intent: URIs as well as plain links. Clearing component and
            // selector and adding BROWSABLE leaves the link with no explicit target, and NEW_TASK
            // is required when context is the application context.
            val uri = Intent.parseUri(link, 0)
            if (uri != null) {
                uri.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                uri.addCategory(Intent.CATEGORY_BROWSABLE)
                uri.component = null
                uri.selector = null
                context.startActivity(uri)
            }
            // Any exception from parsing or starting, e.g. ActivityNotFoundException when nothing
            // handles the link, is reported as genericError instead.
            onControl(null)
        } catch (e: Exception) {
            onControl(NasWallErrors.genericError)
        }
    }

    /**
     * Launches the app's launcher activity when the package is installed; otherwise it falls back
     * to requestAdLink.
     */
    private fun launchInstalledApp(
        context: Context,
        packageId: String,
        adInfo: NasWallAdInfo,
        onControl: (NasWallError?) -> Unit,
        activity: Activity,
        typeCharge: AdTypeCharge,
        resetInstallFlag: Boolean
    ) {
        val installed = try {
            context.applicationContext.packageManager
                .getPackageInfo(packageId, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        if (!installed) {
            requestAdLink(activity, adInfo, onControl, typeCharge, context)
            return
        }

        if (resetInstallFlag) {
            // Sends the press through dispatchPress first; ignoreError drops its outcome, so the
            // launch below doesn't depend on it.
            dispatchPress(adInfo.__internal.ak, ::ignoreError)
        }

        try {
            // getLaunchIntentForPackage returns null for a package with no launcher activity;
            // nothing is started then, but null is still reported.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageId)
            if (launchIntent != null) {
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(launchIntent)
            }
            onControl(null)
        } catch (e: Exception) {
            onControl(NasWallErrors.genericError)
        }
    }
}
