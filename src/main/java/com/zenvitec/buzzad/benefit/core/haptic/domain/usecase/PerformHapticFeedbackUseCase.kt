package com.zenvitec.buzzad.benefit.core.haptic.domain.usecase

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** Plays a vibration pattern of (milliseconds, amplitude 0..255) steps. */
class PerformHapticFeedbackUseCase(private val context: Context) {
    fun executePattern(pattern: List<Pair<Long, Int>>): Boolean {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return false
        if (!vibrator.hasVibrator() || pattern.any { it.first < 0 || it.second !in 0..255 }) return false
        val timings = pattern.map { it.first }.toLongArray()
        return if (Build.VERSION.SDK_INT >= 26) {
            val amplitudes = pattern.map { it.second }.toIntArray()
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
            true
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(longArrayOf(0) + timings, -1)
            true
        }
    }
}
