/*
 * Translates the MSSP provider's string error codes into AdsviserError values for the rest of the
 * ad platform. Each private nested object pairs one code string with a message, and the
 * companion's of(String?) matches an incoming code against those codes. Most matches are handed to
 * of(AdErrorUnit), which builds the final error, so a recognised code logs two info lines: the raw
 * code, then the chosen unit. Unrecognised codes skip that step and produce a generic non-blocking
 * error.
 */
package com.zenrovel.adcash.platform.provider.mezzo

import com.zenrovel.adcash.platform.provider.basement.AdErrorUnit
import com.zenrovel.adcash.platform.provider.basement.AdsviserError

/**
 * The private constructor and private objects mean callers never see these units; only the
 * companion's conversions are usable from outside.
 */
internal sealed class MsspErrorUnit private constructor(
    val code: String,
    val message: String,
) {

    /**
     * Beyond its own branch, this unit supplies the code and message for every unrecognised input
     * in the fallback branch.
     */
    private data object ERROR : MsspErrorUnit(
        code = "499", message = "ERROR",
    )

    private data object DUPLICATIONCALL : MsspErrorUnit(
        code = "498", message = "DUPLICATIONCALL",
    )

    /**
     * 500 / ERROR_SSL_EXFIRED
     */
    private data object ERROR_SSL_EXFIRED : MsspErrorUnit(
        code = "500", message = "ERROR_SSL_EXFIRED",
    )

    /**
     * 501 / ERROR_NOTSUPPORT_BROWSER
     */
    private data object ERROR_NOTSUPPORT_BROWSER : MsspErrorUnit(
        code = "501", message = "ERROR_NOTSUPPORT_BROWSER",
    )

    /**
     * 503 / ERROR_NOTSUPPORT_ANDROID
     */
    private data object ERROR_NOTSUPPORT_ANDROID : MsspErrorUnit(
        code = "503", message = "ERROR_NOTSUPPORT_ANDROID",
    )

    /**
     * 404 / NOAD
     */
    private data object NOAD : MsspErrorUnit(
        code = "404", message = "NOAD",
    )

    /**
     * 405 / NEEDSYNC
     */
    private data object NEEDSYNC : MsspErrorUnit(
        code = "405", message = "NEEDSYNC",
    )

    /**
     * 408 / TIMEOUT
     */
    private data object TIMEOUT : MsspErrorUnit(
        code = "408", message = "TIMEOUT",
    )

    /**
     * 415 / ERROR_PARSING
     */
    private data object ERROR_PARSING : MsspErrorUnit(
        code = "415", message = "ERROR_PARSING",
    )

    /**
     * The four-digit codes here and below describe device- or app-side conditions rather than
     * server replies, yet map onto the same AdErrorUnit values.
     */
    private data object DEVICE_NETWORK_ERROR : MsspErrorUnit(
        code = "1000", message = "DEVICE_NETWORK_ERROR",
    )

    private data object DEVICE_SETTING_ERROR : MsspErrorUnit(
        code = "2000", message = "DEVICE_SETTING_ERROR",
    )

    private data object APP_LIFECYCLE_BACK : MsspErrorUnit(
        code = "5000", message = "APP_LIFECYCLE_BACK",
    )

    // shares code 408 with TIMEOUT, which is matched first
    private data object DEVICE_RENDERING_TIMEOUT : MsspErrorUnit(
        code = "408", message = "DEVICE_RENDERING_TIMEOUT",
    )

    companion object {
        private const val sourceName: String = "MsspErrorUnit"
        /**
         * Matching is exact string equality, so a padded or reformatted code such as " 404" or
         * "0404" falls through to the fallback branch.
         */
        fun of(sspErrorCode: String?): AdsviserError {
            val ofErrorCodeLog = "of(ErrorCode) { code: $sspErrorCode }"
            Settings.printout.info(sourceName = sourceName) { ofErrorCodeLog }
            // For example, "404" becomes of(SSP_NO_AD), while "777" matches nothing and yields
            // code 499 ("499".toInt()), message "ERROR", blocking false.
            return when (sspErrorCode) {
                // A missing code is treated the same as an explicit 499.
                null -> of(errorUnit = AdErrorUnit.SSP_EXCEPTION)
                MsspErrorUnit.ERROR.code -> of(errorUnit = AdErrorUnit.SSP_EXCEPTION)
                MsspErrorUnit.TIMEOUT.code -> of(errorUnit = AdErrorUnit.SSP_SERVER_TIMEOUT)
                MsspErrorUnit.NOAD.code -> of(errorUnit = AdErrorUnit.SSP_NO_AD)
                MsspErrorUnit.DEVICE_NETWORK_ERROR.code -> of(errorUnit = AdErrorUnit.DISCONNECT_SERVER)
                MsspErrorUnit.DEVICE_RENDERING_TIMEOUT.code -> of(errorUnit = AdErrorUnit.FAIL_OPEN)
                // Duplicate calls, background lifecycle and device settings are all reported as
                // invalid parameters.
                MsspErrorUnit.DEVICE_SETTING_ERROR.code,
                MsspErrorUnit.APP_LIFECYCLE_BACK.code,
                MsspErrorUnit.DUPLICATIONCALL.code,
                -> of(errorUnit = AdErrorUnit.SSP_INVALID_PARAMETER)
                MsspErrorUnit.ERROR_PARSING.code,
                MsspErrorUnit.ERROR_SSL_EXFIRED.code,
                MsspErrorUnit.ERROR_NOTSUPPORT_BROWSER.code,
                MsspErrorUnit.ERROR_NOTSUPPORT_ANDROID.code,
                MsspErrorUnit.NEEDSYNC.code,
                -> of(errorUnit = AdErrorUnit.SSP_SERVER_ERROR)
                else -> AdsviserError(
                    code = ERROR.code.toInt(),
                    message = ERROR.message,
                    blocking = false,
                    service = "MSSP",
                    unit = "MSSP",
                )
            }
        }

        /**
         * Service and unit are always "MSSP"; blocking is true only when the given unit equals
         * AdErrorUnit.BLOCKED.
         */
        fun of(errorUnit: AdErrorUnit): AdsviserError {
            val ofAdErrorUnitLog = "of(AdErrorUnit) { code: ${errorUnit.code}, message: ${errorUnit.message} }"
            Settings.printout.info(sourceName = sourceName) { ofAdErrorUnitLog }
            return AdsviserError(
                code = errorUnit.code,
                message = errorUnit.message,
                blocking = errorUnit == AdErrorUnit.BLOCKED,
                service = "MSSP",
                unit = "MSSP",
            )
        }
    }
}
