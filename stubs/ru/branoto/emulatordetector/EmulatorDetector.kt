package ru.branoto.emulatordetector

import android.content.Context
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Stand-in for the emulator-detector library, which no registry serves. Builder(context)
 * .checkProperties().build().getState() tells from the device's build values, emulator files and
 * system properties whether it is an emulator; com.cyritra.os.EmulatorDetector holds those checks.
 * With no check asked for, the device counts as no emulator.
 */
class EmulatorDetector private constructor(private val context: Context, private val checkProperties: Boolean) {

    class Builder(private val context: Context) {
        private var checkProperties = false

        fun checkProperties(): Builder {
            checkProperties = true
            return this
        }

        fun build(): EmulatorDetector = EmulatorDetector(context, checkProperties)
    }

    /** Checks on a worker thread, which then resumes the caller with the answer. */
    suspend fun getState(): DeviceState = suspendCoroutine { continuation ->
        Thread {
            val emulator = checkProperties && com.cyritra.os.EmulatorDetector.with(context).detect()
            continuation.resume(if (emulator) DeviceState.Emulator else DeviceState.NotEmulator)
        }.start()
    }
}
