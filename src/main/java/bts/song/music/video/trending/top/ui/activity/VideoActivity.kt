/*
 * Plays one video full screen through the YouTube player API. onCreate reads the VideoBean passed
 * in the intent, records it in watch history, then initializes the player view with this activity
 * as the listener. On success the player loads the video's youtubeId and switches to full screen,
 * and fullscreen changes decide when the activity closes. Watch history is kept by
 * WatchHistoryUtils in the file named by Constants.FILE_WATCH_HISTORY_NAME, with a timestamp as
 * each entry's key.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.MyApplication
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.showToast
import bts.song.music.video.trending.top.utils.WatchHistoryUtils

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {

    private lateinit var video: VideoBean
    private var exitCondition: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // initData runs first so the lateinit video is set before the player callback reads it.
        initData()
        initView()
        start()
    }

    private fun initData() {
        // The cast throws if the extra is missing or is not a VideoBean.
        video = intent.getSerializableExtra(Constants.VIDEO_DATA) as VideoBean
        saveWatchVideoHistoryInfo(video)
    }

    private fun initView() {
        youTubePlayerView.initialize("1", this@VideoActivity)
    }

    private fun start() {

    }

    // Moves the video to the newest slot: every stored entry equal to watchItem is removed, then
    // the video is stored again under the current time, so playing a video twice leaves one entry
    // under the later timestamp.
    private fun saveWatchVideoHistoryInfo(watchItem: VideoBean) {
        val watchList = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context)
        for ((key, _) in watchList) {
            if (watchItem == WatchHistoryUtils.getObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, key)) {
                WatchHistoryUtils.remove(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, key)
            }
        }
        WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context,watchItem,mFormat.format(Date()))
    }
    // Keys have one-second precision, so two saves within the same second produce the same key.
    private val mFormat by lazy {
        SimpleDateFormat("yyyyMMddHHmmss")
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        youTubePlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player is turned into a NullPointerException instead of being ignored.
        youTubePlayer?.let {
            it.loadVideo(video.youtubeId)
            it.setOnFullscreenListener(this)
            it.setFullscreen(true)
        } ?: throw NullPointerException()
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        youTubeInitializationResult: YouTubeInitializationResult?
    ) {
        showToast(this, "Error :$youTubeInitializationResult")
    }

    // The first call only locks the screen to landscape and sets exitCondition; any later
    // fullscreen change finishes the activity.
    override fun onFullscreen(fullscreen: Boolean) {
        if (exitCondition) {
            finish()
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            exitCondition = true
        }
    }
}
