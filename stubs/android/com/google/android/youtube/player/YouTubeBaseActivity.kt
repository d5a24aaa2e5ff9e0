// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, not served here.
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
