/*
 * Routes tagged log messages to logcat under a "BZ " tag prefix, and masks sensitive values first.
 * Output happens only when the isEnabled switch is on or the "debug.zenvitec" property tag is
 * loggable. The short v/d/i/w/e entry points all funnel into the two log overloads. Each overload
 * masks the text, prints it, raises an optional main-thread toast for errors, and then hands a
 * telemetry event to the processor. The processor is held by a module that initTelemetry installs
 * once. Toasts and telemetry stay inactive until enableErrorToast and initTelemetry are called.
 */
package com.zenvitec.buzzlib.logger

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.zenvitec.buzzlib.telemetry.TelemetryEventProcessor
import com.zenvitec.buzzlib.telemetry.TelemetryModule
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEvent
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryEventMetadata
import com.zenvitec.buzzlib.telemetry.domain.model.TelemetryLogLevel
import retrofit2.Retrofit
import java.util.Date
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

class BuzzLog {
    companion object {
        @JvmStatic
        var isEnabled: Boolean = false
        /**
         * Null means error toasts are off; only enableErrorToast sets it, and only to a
         * non-Activity context.
         */
        private var toastContext: Context? = null
        /**
         * Stays null until initTelemetry runs; while null, saveTelemetryEvent returns without
         * recording anything.
         */
        private var telemetryModule: TelemetryModule? = null

        @JvmStatic
        var isMaskingEnabled: Boolean = true

        // Patterns of sensitive values that are masked before logging
        private val maskingPatterns = arrayOf(
            // Ad-related identifiers
            Regex("(?<=ifa=)[^&\\s]+"),           // Advertising ID
            Regex("(?<=ifv=)[^&\\s]+"),
            Regex("(?<=ad_id=)[^&\\s]+"),         // Ad ID
            Regex("(?<=session_key=)[^&\\s]+"),   // Session Key
            Regex("(?<=user_id=)[^&\\s]+"),       // User ID
            Regex("(?<=device_id=)[^&\\s]+"),     // Device ID
            
            // Header formats
            Regex("(?<=Buzz-IFA:\\s)[^\\s]+"),
            Regex("(?<=Buzz-UUID:\\s)[^\\s]+"),
            Regex("(?<=Buzz-Publisher-User-ID:\\s)[^\\s]+"),
            Regex("(?<=ad_id:\\s)[^\\s]+"),
            Regex("(?<=ifv:\\s)[^\\s]+"),
            Regex("(?<=session_key:\\s)[^\\s]+"),
            Regex("(?<=user_id:\\s)[^\\s]+"),
            
            // Query parameters
            Regex("(?<=p=)[^&\\s]+"),
            
            // JSON fields
            Regex("(?<=\"user_id\":\")[^\"]+"),         // JSON user_id
            Regex("(?<=\"sub_user_id\":\")[^\"]+"),     // JSON sub_user_id
            Regex("(?<=\"ifa\":\")[^\"]+")              // JSON IFA
        )

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            log(Log.VERBOSE, tag, message, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            log(Log.DEBUG, tag, message, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            log(Log.INFO, tag, message, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            log(Log.WARN, tag, message, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            log(Log.ERROR, tag, message, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            log(Log.VERBOSE, tag, message, throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            log(Log.DEBUG, tag, message, throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            log(Log.INFO, tag, message, throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            log(Log.WARN, tag, message, throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            log(Log.ERROR, tag, message, throwable, metadata)
        }

        /**
         * Passes an empty message, so the printed text starts with a newline followed by the
         * masked stack trace. The error toast shows an empty message between the brackets.
         */
        @JvmStatic
        @JvmOverloads
        fun v(tag: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            this.v(tag, "", throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            this.d(tag, "", throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            this.i(tag, "", throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            this.w(tag, "", throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            this.e(tag, "", throwable, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun log(priority: Int, tag: String, message: String, metadata: TelemetryEventMetadata? = null) {
            // Logging runs when isEnabled is set or when the "debug.zenvitec" tag is loggable at
            // DEBUG, so a device can turn on output without a code change.
            if (!isEnabled && !isDebugLoggable()) {
                return
            }

            // Masking runs before printing and before the toast, so both see the same masked text.
            val log = maskSensitiveData(message)

            // A priority outside VERBOSE..ERROR, such as Log.ASSERT, prints nothing here. It still
            // reaches saveTelemetryEvent, where it maps to INFO.
            when (priority) {
                Log.VERBOSE -> Log.v("BZ $tag", log)
                Log.DEBUG -> Log.d("BZ $tag", log)
                Log.INFO -> Log.i("BZ $tag", log)
                Log.WARN -> Log.w("BZ $tag", log)
                Log.ERROR -> {
                    Log.e("BZ $tag", log)
                    // Only ERROR triggers a toast, and only when toastContext is set.
                    recordError(tag, log)
                }
            }

            // The telemetry event carries the tag, level and metadata but not the message text.
            saveTelemetryEvent(priority, tag, metadata)
        }

        @JvmStatic
        @JvmOverloads
        fun log(priority: Int, tag: String, message: String, throwable: Throwable, metadata: TelemetryEventMetadata? = null) {
            if (!isEnabled && !isDebugLoggable()) {
                return
            }

            val log = maskSensitiveData(message)

            when (priority) {
                // The stack trace is masked separately, because exception messages inside it can
                // contain the same identifiers.
                Log.VERBOSE -> Log.v("BZ $tag", "$log\n${maskSensitiveData(Log.getStackTraceString(throwable))}")
                Log.DEBUG -> Log.d("BZ $tag", "$log\n${maskSensitiveData(Log.getStackTraceString(throwable))}")
                Log.INFO -> Log.i("BZ $tag", "$log\n${maskSensitiveData(Log.getStackTraceString(throwable))}")
                Log.WARN -> Log.w("BZ $tag", "$log\n${maskSensitiveData(Log.getStackTraceString(throwable))}")
                Log.ERROR -> {
                    Log.e("BZ $tag", "$log\n${maskSensitiveData(Log.getStackTraceString(throwable))}")
                    // Passes the masked message, but the raw throwable, whose text is masked
                    // inside recordErrorWithThrowable.
                    recordErrorWithThrowable(tag, log, throwable)
                }
            }

            saveTelemetryEvent(priority, tag, metadata)
        }

        @JvmStatic
        fun disableErrorToast() {
            toastContext = null
        }

        @JvmStatic
        fun enableErrorToast(applicationContext: Context) {
            // Rejecting an Activity means the static field never holds a screen's context. The
            // rejection is itself logged at ERROR, which only prints when logging is on.
            if (applicationContext is Activity) {
                log(Log.ERROR, "BuzzLog", "You need to pass ApplicationContext")
                return
            }
            toastContext = applicationContext
        }

        private fun isDebugLoggable(): Boolean {
            return try {
                // Log.isLoggable throws IllegalArgumentException for tags it rejects; that case
                // counts as not loggable rather than crashing the caller.
                Log.isLoggable("debug.zenvitec", Log.DEBUG)
            } catch (e: IllegalArgumentException) {
                false
            }
        }

        /**
         * Patterns are applied in array order, each on the previous result. A later pattern
         * therefore never sees text an earlier one already replaced with "****".
         */
        fun maskSensitiveData(message: String): String {
            if (!isMaskingEnabled) {
                return message
            }
            
            var maskedMessage = message
            maskingPatterns.forEach { pattern ->
                try {
                    // A failure in one pattern is logged with Log.w directly, not through BuzzLog,
                    // and the message keeps the replacements made so far.
                    maskedMessage = pattern.replace(maskedMessage, "****")
                } catch (e: Exception) {
                    // If a regex pattern fails, continue with the other patterns
                    Log.w("BZ BuzzLog", "Regex pattern failed: ${pattern.pattern}", e)
                }
            }
            return maskedMessage
        }

        private fun postToast(str: String) {
            // Checked at posting time; the actual toast runs later on the main looper, since Toast
            // must be shown from the main thread.
            if (toastContext != null) {
                Handler(Looper.getMainLooper()).post { showToast(str) }
            }
        }

        private fun showToast(str: String) {
            Toast.makeText(toastContext, str, Toast.LENGTH_SHORT).show()
        }

        private fun recordError(tag: String, message: String) {
            postToast("$tag[E][$message]")
        }

        private fun recordErrorWithThrowable(tag: String, message: String, throwable: Throwable) {
            // throwable.toString() gives the class name plus its message, which is masked because
            // it can carry identifiers.
            postToast("$tag[E][$message]:${maskSensitiveData(throwable.toString())}")
        }

        /**
         * Initializes the telemetry module once; later calls are ignored
         */
        @Synchronized
        @JvmStatic
        fun initTelemetry(
            context: Context,
            appId: String,
            sdkVersion: String,
            retrofit: Retrofit
        ) {
            // Synchronized on the companion, so concurrent first calls create at most one module.
            // Later calls keep the first context, appId, sdkVersion and retrofit.
            if (telemetryModule != null) {
                return
            }
            telemetryModule = TelemetryModule(context, appId, sdkVersion, retrofit)
        }

        private fun saveTelemetryEvent(
            priority: Int,
            tag: String,
            metadata: TelemetryEventMetadata?
        ) {
            val processor = currentProcessor() ?: return
            // One timestamp feeds both the id and the event date, so they always agree. For
            // example, a timestamp of 123 gives an id "123_" followed by a random UUID.
            val timestamp = System.currentTimeMillis()
            processor.saveEvent(
                TelemetryEvent(
                    id = "${timestamp}_${UUID.randomUUID()}",
                    type = "log_$tag",
                    traceId = UUID.randomUUID(),
                    timestamp = Date(timestamp),
                    level = priority.toTelemetryLogLevel(),
                    metadata = metadata
                )
            )
        }

        private fun currentProcessor(): TelemetryEventProcessor? {
            return telemetryModule?.processor
        }

        private fun Int.toTelemetryLogLevel(): TelemetryLogLevel {
            return when (this) {
                // VERBOSE and DEBUG both collapse to DEBUG; any unrecognized priority falls to
                // INFO.
                Log.VERBOSE -> TelemetryLogLevel.DEBUG
                Log.DEBUG -> TelemetryLogLevel.DEBUG
                Log.INFO -> TelemetryLogLevel.INFO
                Log.WARN -> TelemetryLogLevel.WARN
                Log.ERROR -> TelemetryLogLevel.ERROR
                else -> TelemetryLogLevel.INFO
            }
        }
    }
}
