// Stand-in for the YouTube Android Player API's YouTubePlayerView, not served here. No video is
// played: the view shows the loaded video's id, and a tap toggles fullscreen.
package com.google.android.youtube.player

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), YouTubePlayer.Provider {

    private var fullscreen = false
    private var fullscreenListener: YouTubePlayer.OnFullscreenListener? = null

    private val player = object : YouTubePlayer {
        override fun loadVideo(videoId: String) {
            text = videoId
        }

        override fun setOnFullscreenListener(listener: YouTubePlayer.OnFullscreenListener) {
            fullscreenListener = listener
        }

        override fun setFullscreen(fullscreen: Boolean) {
            this@YouTubePlayerView.fullscreen = fullscreen
            fullscreenListener?.onFullscreen(fullscreen)
        }
    }

    init {
        // Like the real player's fullscreen button.
        setOnClickListener { player.setFullscreen(!fullscreen) }
    }

    /** Hands the listener a player at once; the key is not checked. */
    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, player, false)
    }
}
