package com.zenvitec.buzzad.benefit.presentation.video

/** What a video media view tells its owner about playback. */
interface VideoEventListener {
    fun onError(errorStatus: VideoErrorStatus, message: String)
    fun onLanding()
    fun onPause()
    fun onReplay()
    fun onResume()
    fun onVideoEnded()
    fun onVideoStarted()
}

enum class VideoErrorStatus {
    PLAY_ERROR_UNKNOWN,
    ALREADY_PARTICIPATED,
    NETWORK_ERROR,
    NETWORK_DISCONNECTED,
}

/** How a video's controls look; the Covi player draws its own. */
class VideoUIConfig
