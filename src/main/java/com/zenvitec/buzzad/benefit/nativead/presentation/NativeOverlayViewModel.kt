/*
 * Tracks which native ad was clicked and whether an overlay is showing for it, and on each state
 * update decides whether to show the overlay, leave it alone or close it. Every operation first
 * looks up a NativeOverlayService for the native type, the ad unit id and the feed unit id; if no
 * service is found, the operation does nothing or returns false. Overlay content is kept in one
 * companion field: it is fetched when an ad is clicked, passed to the service when the overlay is
 * shown or clicked, and fetched again right after showing so the next overlay has content. Callers
 * drive the class through updateOverlayState or updateParticipatedOverlayState, which return true
 * only when they have just shown the overlay.
 */
package com.zenvitec.buzzad.benefit.nativead.presentation

import com.zenvitec.buzzad.benefit.core.ad.domain.model.PriorityContentClickEvent
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayContent
import com.zenvitec.buzzad.benefit.nativead.domain.NativeOverlayService
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzbenefit.buzznative.BuzzNativeAdView
import com.zenvitec.buzzlib.logger.BuzzLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click and shown state belong to each instance, while the nativeType given here is passed to
 * every service lookup.
 */
internal class NativeOverlayViewModel(
    private val nativeType: NativeType,
) {
    // 오버레이 표현 여부
    var isNativeOverlayShown = false

    // 현재 클릭된 NativeAd
    var clickedNativeAd: NativeAd? = null

    /**
     * nativeOverlayContent is one value for all instances, so a fetch finished by any instance
     * replaces the content that every other instance passes to its service; it stays null until
     * some fetch assigns it.
     */
    companion object {
        private const val TAG = "NativeOverlayViewModel"

        // 모든 인스턴스가 공유하는 오버레이 컨텐츠
        var nativeOverlayContent: NativeOverlayContent? = null

        /**
         * nativeOverlayRemoteConfigEnabled 값 반환
         */
        fun nativeOverlayRemoteConfigEnabled(
            nativeType: NativeType,
            nativeAdId: String?,
            feedUnitId: String?,
        ): Boolean {
            // If no service can be obtained, the feature is reported as disabled.
            val overlayService =
                NativeOverlayService.getInstance(
                    nativeType,
                    nativeAdId,
                    feedUnitId,
                )
                    ?: return false
            return overlayService.nativeOverlayRemoteConfigEnabled
        }
    }

    /**
     * Only local state is reset here; no service call is made and no close time is recorded, so
     * callers that need the close time call recordCloseTime after this.
     */
    fun closeOverlay() {
        clickedNativeAd = null
        isNativeOverlayShown = false
    }

    fun isClickedNativeAd(nativeAd: NativeAd): Boolean {
        // The property is a var, so it is copied to a local to allow the null check and smart
        // cast; with nothing clicked the result is always false.
        val clicked = clickedNativeAd
        return clicked != null && nativeAd.id == clicked.id
    }

    /**
     * nativeAd 클릭 시 해당 nativeAd에 대한 오버레이 컨텐츠 요청
     */
    fun onNativeAdClicked(
        nativeAd: NativeAd,
        feedUnitId: String?,
        lifecycleScope: CoroutineScope?,
    ) {
        BuzzLog.d(TAG, "[Overlay] onNativeAdClicked\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        // The ad is stored as clicked before the service lookup, so it counts as clicked even when
        // no service exists and no content is fetched.
        clickedNativeAd = nativeAd
        val overlayService =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
                ?: return
        // With a null scope no content is fetched; the fetch is asynchronous, so a later show may
        // still see older or null content.
        lifecycleScope?.launch {
            nativeOverlayContent = overlayService.getNativeOverlayContent()
        }
    }

    /**
     * 네이티브 오버레이 클릭 처리 핸들러
     */
    fun onOverlayClick(
        nativeAd: NativeAd,
        feedUnitId: String,
    ) {
        BuzzLog.d(TAG, "[Overlay] onOverlayClick 오버레이 콘텐츠 클릭\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        // State is reset first, then the click and close are recorded with the shared content as
        // it is at this moment.
        closeOverlay()
        recordClickAndCloseTime(nativeAd, feedUnitId, nativeOverlayContent)
    }

    /**
     * 오버레이 닫힘 시간 기록
     */
    fun recordCloseTime(
        nativeAd: NativeAd,
        feedUnitId: String?,
    ) {
        BuzzLog.d("TRACK_DEBUG", "[Overlay] saveLastClosedTimestamp recordCloseTime 오버레이 닫기\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        BuzzLog.d(TAG, "[Overlay] recordCloseTime 오버레이 닫기\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        val overlayService =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
        // A missing service skips the record silently; the close is stamped with the current
        // wall-clock time and the NATIVE_OVERLAY_CLOSE event.
        if (overlayService != null) {
            overlayService.onOverlayClosed(
                System.currentTimeMillis(),
                PriorityContentClickEvent.NATIVE_OVERLAY_CLOSE,
            )
        }
    }

    /**
     * 오버레이 클릭과 닫힘 시간을 함께 기록
     */
    private fun recordClickAndCloseTime(
        nativeAd: NativeAd,
        feedUnitId: String?,
        nativeOverlayContent: NativeOverlayContent?,
    ) {
        BuzzLog.d("TRACK_DEBUG", "[Overlay] saveLastClosedTimestamp recordClickAndCloseTime 오버레이 클릭\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        BuzzLog.d(TAG, "[Overlay] recordClickAndCloseTime 오버레이 클릭\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}\n")
        val overlayService =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
        if (overlayService != null) {
            // The click is reported before the close, and the close uses NATIVE_OVERLAY_CLICK
            // instead of NATIVE_OVERLAY_CLOSE to tell it apart from a plain close.
            overlayService.onOverlayClicked(nativeOverlayContent)
            overlayService.onOverlayClosed(
                System.currentTimeMillis(),
                PriorityContentClickEvent.NATIVE_OVERLAY_CLICK,
            )
        }
    }

    /**
     * 현재 상태를 바탕으로 오버레이를 보여야 하는지 판단
     */
    fun shouldShowOverlay(
        nativeAd: NativeAd,
        nextNativeAd: NativeAd?,
        overlayService: NativeOverlayService,
    ): Boolean {
        val isNativeOverlayNotShown = !isNativeOverlayShown
        val isClicked = isClickedNativeAd(nativeAd)
        // A null creative counts as not video, because only an explicit true excludes the ad.
        val isNotVideoType = nativeAd.ad.creative?.isVideoType != true
        val isParticipating = nativeAd.isParticipating
        val canRefreshNativeAd = BuzzNativeAdView.canRefreshNativeAd2(nativeAd)
        // Both service checks run on every call, even when an earlier condition is already false,
        // so the log below can show every input.
        val isClosedOverlayIntervalPassed =
            overlayService.isClosedOverlayIntervalPassed(System.currentTimeMillis())
        val canShowOverlayRevenueType =
            overlayService.canShowOverlayRevenueType(nextNativeAd)

        // A participating ad passes both grouped checks whatever canRefreshNativeAd2 and
        // canShowOverlayRevenueType return; for example, isParticipating true with both false
        // gives true for both groups. A non-participating ad needs both of those checks to be
        // true.
        val shouldShow =
            isNativeOverlayNotShown &&
                isClicked &&
                isNotVideoType &&
                (isParticipating || canRefreshNativeAd) &&
                isClosedOverlayIntervalPassed &&
                (isParticipating || canShowOverlayRevenueType)

        BuzzLog.d(
            TAG,
            "[Overlay] shouldShowOverlay = $shouldShow\n\t(id) title: (${nativeAd.id}) ${nativeAd.title}" +
                "\n\tisNativeOverlayNotShown: $isNativeOverlayNotShown" +
                "\n\tisClickedNativeAd: $isClicked" +
                "\n\tisNotVideoType: $isNotVideoType" +
                "\n\t(isParticipating || canRefreshNativeAd): ($isParticipating || $canRefreshNativeAd) = ${isParticipating || canRefreshNativeAd}" +
                "\n\tisClosedOverlayIntervalPassed: $isClosedOverlayIntervalPassed" +
                "\n\t(isParticipating || canShowOverlayRevenueType): ($isParticipating || $canShowOverlayRevenueType) = ${isParticipating || canShowOverlayRevenueType}" +
                "\n",
        )
        return shouldShow
    }

    /**
     * 오버레이 표시
     */
    suspend fun showOverlay(
        nativeAd: NativeAd,
        feedUnitId: String?,
        overlayService: NativeOverlayService,
    ) {
        // The flag is set first, so shouldShowOverlay returns false for this instance until
        // closeOverlay clears it.
        isNativeOverlayShown = true
        val service =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
        // The service is looked up again from the ad, not taken from the parameter; it is told
        // about the content shown now, before the refetch below replaces that content.
        service?.onOverlayShown(nativeOverlayContent)
        updateNativeOverlayOverlay(overlayService)
    }

    /**
     * 다음 오버레이를 위해 오버레이 컨텐츠를 다시 요청
     */
    suspend fun updateNativeOverlayOverlay(overlayService: NativeOverlayService) {
        BuzzLog.d(TAG, "[Overlay] updateNativeOverlayOverlay")
        nativeOverlayContent = overlayService.getNativeOverlayContent()
    }

    /**
     * 네이티브 오버레이의 현재 상태를 업데이트하고 적절한 동작을 수행
     */
    suspend fun updateOverlayState(
        nativeAd: NativeAd,
        nextNativeAd: NativeAd?,
        feedUnitId: String?,
        isNativeAdVisible: Boolean,
    ): Boolean {
        val overlayService =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
                ?: return false

        // When the feature is off, the overlay is closed without recording a close time.
        if (overlayService.nativeOverlayRemoteConfigEnabled.not()) {
            BuzzLog.d(TAG, "[Overlay] updateOverlayState nativeOverlayEnabled false 네이티브 오버레이 기능이 꺼져있습니다.")
            closeOverlay()
            return false
        }

        if (isClickedNativeAd(nativeAd)) {
            if (isNativeAdVisible) {
                if (shouldShowOverlay(nativeAd, nextNativeAd, overlayService)) {
                    BuzzLog.d(
                        TAG,
                        "[Overlay] updateOverlayState shouldShowOverlay true overly 보이기 처리: nativeAd.title: ${nativeAd.title}",
                    )
                    showOverlay(nativeAd, feedUnitId, overlayService)
                    return true
                } else {
                    BuzzLog.d(
                        TAG,
                        "[Overlay] updateOverlayState shouldShowOverlay false overly 보이지 않아야 함: nativeAd.title: ${nativeAd.title}",
                    )
                    // A visible ad that fails the checks is closed without recording a close time.
                    closeOverlay()
                    return false
                }
            } else {
                if (isNativeOverlayShown) {
                    BuzzLog.d(
                        TAG,
                        "[Overlay] updateOverlayState isNativeOverlayShown true 오버레이 닫기 처리: nativeAd.title: ${nativeAd.title}",
                    )
                    // This is the only path in this method that records a close time: the clicked
                    // ad went out of view while its overlay was showing.
                    closeOverlay()
                    recordCloseTime(nativeAd, feedUnitId)
                } else {
                    BuzzLog.d(
                        TAG,
                        "[Overlay] updateOverlayState isNativeOverlayShown false 아무 처리도 하지 않음: nativeAd.title: ${nativeAd.title}",
                    )
                }
                return false
            }
        } else {
            // 클릭되지 않은 nativeAd이면 오버레이를 닫음
            BuzzLog.d(
                TAG,
                "[Overlay] updateOverlayState isClickedNativeAd false 아무 처리도 하지 않음: nativeAd.title: ${nativeAd.title}",
            )
            // An update for any other ad clears this instance's clicked ad, so its overlay will
            // not be shown until it is clicked again.
            closeOverlay()
            return false
        }
    }

    /**
     * 이미 참여된 nativeAd의 오버레이를 보여야 할 때 처리되는 함수
     */
    suspend fun updateParticipatedOverlayState(
        nativeAd: NativeAd,
        nextNativeAd: NativeAd?,
        feedUnitId: String?,
        isNativeAdVisible: Boolean,
    ): Boolean {
        val overlayService =
            NativeOverlayService.getInstance(
                nativeType,
                nativeAd.unitId,
                feedUnitId,
            )
                ?: return false

        if (overlayService.nativeOverlayRemoteConfigEnabled.not()) {
            BuzzLog.d(TAG, "[Overlay] updateParticipatedOverlayState nativeOverlayEnabled false 네이티브 오버레이 기능이 꺼져있습니다.")
            closeOverlay()
            return false
        }

        // 이미 참여된 nativeAd이므로 클릭된 nativeAd로 설정
        clickedNativeAd = nativeAd

        if (isNativeAdVisible) {
            if (shouldShowOverlay(nativeAd, nextNativeAd, overlayService)) {
                BuzzLog.d(
                    TAG,
                    "[Overlay] updateParticipatedOverlayState isNativeAdVisible and shouldShowOverlay true overly 보이기 처리: nativeAd.title: ${nativeAd.title}",
                )
                showOverlay(nativeAd, feedUnitId, overlayService)
                return true
            }
        }
        // When the ad is not visible, nothing is closed or recorded, and the ad stays marked as
        // clicked.
        return false
    }
}
