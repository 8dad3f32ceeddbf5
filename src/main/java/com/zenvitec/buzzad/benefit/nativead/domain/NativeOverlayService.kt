/*
 * Serves one process-wide overlay content item for native ads, along with the rules for when an
 * overlay may be shown. getInstance builds a single service; its constructor injects dependencies,
 * builds the repository on the injected DataStore and starts an asynchronous config fetch, so
 * OverlayConfig defaults apply until that fetch finishes. getNativeOverlayContent requests content
 * once and shares it through a mutex-guarded deferred until onOverlayClosed clears it. Click and
 * close callbacks persist the last click event and close time, which feed the next content request
 * and the interval check, while show and click callbacks send tracking events.
 */
package com.zenvitec.buzzad.benefit.nativead.domain

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestPriorityContentUseCase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeOverlayRepositoryImpl
import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.bi.NativeEventTracker
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzlib.dagger.base.Injection
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lottie.LottieCompositionFactory
import java.net.SocketException
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class NativeOverlayService private constructor(
    private val nativeType: NativeType,
    private val nativeUnitId: String,
) {
    @Inject
    internal lateinit var dataStore: DataStore
    @Inject
    internal lateinit var overlayConfigProvider: OverlayConfigProvider
    @Inject
    internal lateinit var requestPriorityContentUseCase: RequestPriorityContentUseCase

    private lateinit var remoteConfigRepository: RemoteConfigRepository
    private lateinit var repository: NativeOverlayRepository

    /**
     * Holds the in-flight or finished result of the last successful request, and null means the
     * next call must request again; it is read and written only while mutex is held.
     */
    private var cachedContent: CompletableDeferred<NativeOverlayContent?>? = null
    private val mutex = Mutex()
    /**
     * Starts as the default OverlayConfig and is replaced when fetchRemoteConfig's coroutine
     * finishes, so readers see default values until then.
     */
    private var overlayConfig = OverlayConfig()

    init {
        // Injection must run first: dataStore is lateinit and is read when building the repository
        // below, and fetchRemoteConfig uses the injected overlayConfigProvider.
        injectComponent(nativeUnitId)
        remoteConfigRepository = NativeRemoteConfig()
        repository = NativeOverlayRepositoryImpl(dataStore)

        fetchRemoteConfig()
    }

    /**
     * A missing BuzzAdBenefit entry in the provider map throws IllegalStateException, so the SDK
     * must be initialized before getInstance is first called.
     */
    private fun injectComponent(unitId: String) {
        val nativeComponentProvider =
            Injection.providerMap["BuzzAdBenefit"] as NativeComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")

        nativeComponentProvider.getNativeComponent(unitId).inject(this)
    }

    private fun fetchRemoteConfig() {
        // Fire and forget on a new IO scope; the constructor returns before the config arrives.
        CoroutineScope(Dispatchers.IO).launch {
            overlayConfig = overlayConfigProvider.getOverlayConfig()
            BuzzLog.d(TAG, "[Overlay] fetchRemoteConfig: $this")
        }
    }

    private fun displayIntervalSec(): Int {
        return overlayConfig.displayIntervalSec
    }

    /**
     * A null ad, or an ad without a revenue type, is allowed. Otherwise the overlay is blocked
     * when its type is in the off list: with an off list of {X}, revenue type X gives false.
     */
    fun canShowOverlayRevenueType(nextAd: NativeAd?): Boolean {
        BuzzLog.d(
            TAG,
            "[Overlay] canShowOverlayRevenueType\n\tnextAd title: ${nextAd?.title}\n\tnextAd revenueType: ${nextAd?.revenueType}\n\tnativeOverlayOffRevenueTypes: ${overlayConfig.offRevenueTypes}\n"
        )
        val nextAdRevenueType = nextAd?.revenueType
        if (nextAdRevenueType != null) {
            return !overlayConfig.offRevenueTypes.contains(nextAdRevenueType)
        }
        return true
    }

    /**
     * With cacheOnly true, only an already cached result is returned and no request is sent.
     * Holding mutex across the request makes concurrent callers wait, then receive the same cached
     * deferred instead of sending a second request.
     */
    suspend fun getNativeOverlayContent(
        cacheOnly: Boolean = false,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): NativeOverlayContent? = withContext(ioDispatcher) {
        mutex.withLock {
            if (cachedContent != null) {
                BuzzLog.d(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. return cached content: $cachedContent")
                // On the success path and on caught exceptions, the deferred is completed before
                // the lock is released, so this await does not wait on a running request.
                return@withContext cachedContent!!.await()
            }

            // canRequestToServer lives in the companion, so after a client error turns it off,
            // every later uncached call in the process returns null here, including cacheOnly
            // calls.
            if (!canRequestToServer) {
                BuzzLog.e(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. Client state is invalid. Don't request to server.")
                return@withContext null
            }

            if (cacheOnly) {
                BuzzLog.d(
                    TAG,
                    "[Overlay] NativeOverlayService getNativeOverlayContent. return null because getCacheOnly=true"
                )
                return@withContext null
            }

            BuzzLog.d(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. request new content")
            val deferred = CompletableDeferred<NativeOverlayContent?>()
            // The deferred is stored before the request, so callers that take the lock afterwards
            // find it.
            cachedContent = deferred

            try {
                // Sends the remote entry id together with the cursor and click event saved
                // earlier. The returned cursor is saved before conversion, so the next request
                // continues from it.
                val content = requestPriorityContentUseCase.requestPriorityContent(
                    overlayConfig.entryId,
                    null,
                    repository.loadLastPriorityContentCursor(),
                    repository.loadLastClickEvent(),
                ).let {
                    repository.saveLastPriorityContentCursor(it.cursor)
                    NativeOverlayContent.fromPriorityContentResponse(it)
                }

                // Starts loading a Lottie composition from the content's image URL, using the same
                // URL as the cache key; the returned task is not awaited.
                LottieCompositionFactory.fromUrl(BuzzAdBenefitBase.instance.core.applicationContext, content.imageUrl, content.imageUrl)
                BuzzLog.d(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. request SUCCESS: $content")

                deferred.complete(content)
                return@withContext content
            } catch (e: Exception) {
                // Failures are not cached: anyone awaiting this deferred gets the local default,
                // and cachedContent is cleared so the next call requests again.
                deferred.complete(NativeOverlayContent.localDefault)
                cachedContent = null
                when {
                    // Server errors and socket errors fall back to local default content. Client
                    // errors return null and stop later requests for the whole process. Any other
                    // exception returns null and leaves retries allowed.
                    e is ApiException && e.errorType == ApiException.ErrorType.SERVER_ERROR || e is SocketException -> {
                        BuzzLog.e(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. 500 or Socket Error -> return local default. $e")
                        return@withContext NativeOverlayContent.localDefault
                    }

                    e is ApiException && e.errorType == ApiException.ErrorType.CLIENT_ERROR -> {
                        BuzzLog.e(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. 400 Error -> return null & canRequestToServer=false. $e")
                        canRequestToServer = false
                        return@withContext null
                    }

                    else -> {
                        BuzzLog.e(TAG, "[Overlay] NativeOverlayService getNativeOverlayContent. Unknown Error: $e")
                        return@withContext null
                    }
                }
            }
        }
    }

    /**
     * Reads the current config, so this reports the default OverlayConfig value until the remote
     * fetch has finished.
     */
    val nativeOverlayRemoteConfigEnabled: Boolean
        get() = overlayConfig.isEnabled

    /**
     * @param currentTimestamp the timestamp when interval check is performed.
     */
    fun isClosedOverlayIntervalPassed(currentTimestamp: Long): Boolean {
        val lastClosedTimestamp = repository.loadLastClosedTimestamp()
        // Zero means no close time has been saved yet, so the overlay may show.
        if (lastClosedTimestamp == 0L) return true

        // 마지막으로 닫힌 시각이 현재보다 미래인 경우(기기 시간 변경 등) 현재 시각으로 저장하고 interval이 지난 것으로 취급합니다.
        if (lastClosedTimestamp > currentTimestamp) {
            repository.saveLastClosedTimestamp(currentTimestamp)
            return true
        }

        // Remote config 상 interval 설정값을 sec 로 내려줍니다.
        val displayIntervalMillis = displayIntervalSec() * ONE_SEC_MS
        // Timestamps are in milliseconds. With a 60 s interval (60000 ms) and a close at 1000000,
        // a check at 1030000 leaves 30000 ms and returns false. At 1060000, remainedTime is 0 and
        // the interval counts as passed.
        val passedTimeMillis = currentTimestamp - lastClosedTimestamp
        val remainedTime = displayIntervalMillis - passedTimeMillis
        if (remainedTime > 0) {
            BuzzLog.d(
                TAG,
                "[Overlay] Closed interval NOT passed\n>>> 다시 보이기 까지 남은 시간: ${remainedTime / ONE_SEC_MS} / ${displayIntervalMillis / ONE_SEC_MS} 초 <<<"
            )
            return false
        }

        return true
    }

    fun onOverlayClicked(nativeOverlayContent: NativeOverlayContent?) {
        // This click event is sent with the next content request.
        repository.saveLastClickEvent(PriorityContentClickEvent.NATIVE_OVERLAY_CLICK)

        trackOverlayEvent(NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_CLICK, nativeType, nativeOverlayContent)
    }

    internal fun onOverlayClosed(
        closedTimeStamp: Long,
        lastClickEvent: PriorityContentClickEvent,
    ) {
        // Saves the close time for isClosedOverlayIntervalPassed and the click event for the next
        // request, then drops the cached content so that a new item is fetched.
        repository.saveLastClosedTimestamp(closedTimeStamp)
        repository.saveLastClickEvent(lastClickEvent)
        clearNativeOverlayContentCache()
    }

    fun onOverlayShown(nativeOverlayContent: NativeOverlayContent?) {
        trackOverlayEvent(NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_SHOW, nativeType, nativeOverlayContent)
    }

    private fun clearNativeOverlayContentCache() {
        // This runs on GlobalScope, so the cache is cleared only after the caller returns and the
        // mutex is free. A getNativeOverlayContent call that takes the lock first still gets the
        // old content.
        GlobalScope.launch {
            mutex.withLock {
                BuzzLog.d(TAG, "[Overlay] NativeOverlayService clearNativeOverlayContentCache")
                cachedContent = null
            }
        }
    }

    private fun trackOverlayEvent(
        eventType: NativeEventTracker.EventType,
        nativeType: NativeType,
        nativeOverlayContent: NativeOverlayContent?,
    ) {
        // Content type is null when no content is passed. Both values are sent under the
        // FEED_ENTRY event name with this service's unit id.
        val extras = mutableMapOf<String, Any?>()

        extras[NativeEventTracker.EventAttributeKey.OVERLAY_CONTENT_TYPE.toString()] =
            nativeOverlayContent?.contentType
        extras[NativeEventTracker.EventAttributeKey.NATIVE_TYPE.toString()] = nativeType.key

        NativeEventTracker.trackEvent(nativeUnitId, eventType, NativeEventTracker.EventName.FEED_ENTRY, extras)
    }

    companion object {
        private const val TAG = "NativeOverlayService"
        private const val ONE_SEC_MS = 1000L

        /**
         * These are process-wide: one service and one server-request switch shared by every
         * caller.
         */
        private var instance: NativeOverlayService? = null
        private var canRequestToServer = true

        fun getInstance(
            nativeType: NativeType,
            nativeUnitId: String?,
            @Suppress("UNUSED_PARAMETER") feedUnitId: String?,
        ): NativeOverlayService? {
            // A null, empty or "0" unit id yields null and creates no service.
            if (nativeUnitId.isNullOrEmpty() || nativeUnitId == "0") {
                BuzzLog.e(TAG, "UnitId is invalid. nativeUnitId: $nativeUnitId")
                return null
            }

            // Only the first valid call constructs the service. Later calls return that same
            // instance whatever type and unit id they pass.
            if (instance == null) {
                instance = NativeOverlayService(nativeType, nativeUnitId)
            }
            return instance
        }
    }
}
