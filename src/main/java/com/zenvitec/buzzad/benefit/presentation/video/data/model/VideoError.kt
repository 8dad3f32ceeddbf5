package com.zenvitec.buzzad.benefit.presentation.video.data.model

/** The request a video error came from. */
enum class NetworkType { RequestClickAndFetchVideoItem }

sealed class VideoError {
    object AlreadyParticipated : VideoError()

    class NetworkErrorOnConnected(val networkType: NetworkType, val throwable: Throwable) : VideoError()

    class NetworkDisconnected(val networkType: NetworkType) : VideoError()
}
