// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, not served here.
package com.google.android.youtube.player

enum class YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING
}
