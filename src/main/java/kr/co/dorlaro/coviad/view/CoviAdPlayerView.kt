package kr.co.dorlaro.coviad.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kr.co.dorlaro.coviad.CoviHosts
import kr.co.dorlaro.coviad.R
import kr.co.dorlaro.coviad.vast.model.VastAd

/**
 * Plays the media file of a VAST ad with Android's MediaPlayer on a surface inside player_view. It
 * starts by itself once prepared and on screen when autoPlay allows it, or on a tap; a
 * tap while it plays opens the ad's landing page.
 */
class CoviAdPlayerView(context: Context) : FrameLayout(context) {
    interface EventListener {
        fun onVideoStarted(wasVideoEnded: Boolean)
        fun onVideoEnded()
        fun onPause()
        fun onResume()
        fun onReplay()
        fun onError()
        fun onLanding()
    }

    private val surfaceView = SurfaceView(context)
    private var mediaPlayer: MediaPlayer? = null
    private var listener: EventListener? = null
    private var autoPlay: () -> Boolean = { false }
    private var clickThrough: String = ""
    private var prepared = false
    private var started = false
    private var ended = false
    private var playWhenPrepared = false
    private val autoPlayWhenShown = ViewTreeObserver.OnPreDrawListener {
        if (prepared && !started && !ended && autoPlay() && isOnScreen()) play()
        true
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this, true)
        findViewById<ViewGroup>(R.id.player_view).addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The web view over the video is for display ads; a video ad leaves it hidden so taps reach the player.
        findViewById<View>(R.id.display_webview).visibility = View.GONE
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(null)
            }
        })
        setOnClickListener { if (mediaPlayer?.isPlaying == true) land() else play() }
    }

    fun load(vastAd: VastAd, autoPlay: () -> Boolean, listener: EventListener) {
        this.listener = listener
        this.autoPlay = autoPlay
        clickThrough = vastAd.clickThrough
        mediaPlayer?.release()
        prepared = false
        started = false
        ended = false
        playWhenPrepared = false
        mediaPlayer = MediaPlayer().apply {
            if (surfaceView.holder.surface?.isValid == true) setDisplay(surfaceView.holder)
            setOnPreparedListener {
                prepared = true
                if (playWhenPrepared) play() else invalidate()
            }
            setOnCompletionListener {
                ended = true
                listener.onVideoEnded()
            }
            setOnErrorListener { _, _, _ ->
                listener.onError()
                true
            }
            try {
                setDataSource(CoviHosts.rewrite(vastAd.mediaUrl))
                prepareAsync()
            } catch (e: Exception) {
                listener.onError()
            }
        }
    }

    /** Starts, resumes or (after the end) replays the video; before it is prepared, it starts once ready. */
    fun play() {
        val player = mediaPlayer ?: return
        if (!prepared) {
            playWhenPrepared = true
            return
        }
        if (player.isPlaying) return
        val wasEnded = ended
        if (ended) {
            ended = false
            player.seekTo(0)
            listener?.onReplay()
        }
        player.start()
        if (started && !wasEnded) {
            listener?.onResume()
        } else {
            started = true
            listener?.onVideoStarted(wasEnded)
        }
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (prepared && player.isPlaying) {
            player.pause()
            listener?.onPause()
        }
    }

    /** Shows the video as played to its end: it doesn't start by itself, and play() replays it. */
    fun showEnded() {
        ended = true
        started = true
    }

    fun onVisibilityChanged(visible: Boolean) {
        if (!visible) pause() else if (autoPlay() && !ended) play()
    }

    private fun isOnScreen(): Boolean {
        val rect = Rect()
        return isShown && getGlobalVisibleRect(rect)
    }

    private fun land() {
        if (clickThrough.isEmpty()) return
        pause()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        listener?.onLanding()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(autoPlayWhenShown)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(autoPlayWhenShown)
        pause()
        super.onDetachedFromWindow()
    }
}
