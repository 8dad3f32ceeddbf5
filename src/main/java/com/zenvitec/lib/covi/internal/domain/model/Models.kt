package com.zenvitec.lib.covi.internal.domain.model

import android.content.Context

enum class AutoPlay { ENABLED, DISABLED, ON_WIFI }

class LoadVideoAdParams(
    val key: String,
    val adId: String,
    val age: Int,
    val gender: Gender,
    val autoPlay: AutoPlay,
    val pcode: String,
    val category: String,
) {
    enum class Gender { MALE, FEMALE }
}

class LoadVideoViewParams(
    val key: String,
    val autoPlay: AutoPlay,
    val context: Context,
    val videoAdEventListener: VideoAdEventListener,
    val isWifiConnected: () -> Boolean,
)

class VideoAd(val title: String, val description: String, val cta: String, val iconUrl: String)

interface VideoAdEventListener {
    fun onReplay()
    fun onError()
    fun onLanding()
    fun onPause()
    fun onResume()
    fun onVideoEnded()
    fun onVideoStarted(wasVideoEnded: Boolean)
}

class VideoAdInvalidParameterException(message: String) : Exception(message)

class VideoAdNoFillException(message: String) : Exception(message)
