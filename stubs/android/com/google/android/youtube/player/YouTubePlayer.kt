// Stand-in for the YouTube Android Player API's YouTubePlayer, not served here.
package com.google.android.youtube.player

interface YouTubePlayer {

    fun loadVideo(videoId: String)
    fun setOnFullscreenListener(listener: OnFullscreenListener)
    fun setFullscreen(fullscreen: Boolean)

    /**
     * Empty here, unlike the YouTube API's Provider, which declares initialize(developerKey,
     * listener).
     */
    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }

    interface OnFullscreenListener {
        fun onFullscreen(fullscreen: Boolean)
    }
}
