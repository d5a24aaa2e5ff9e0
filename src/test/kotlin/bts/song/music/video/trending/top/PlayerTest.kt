/*
 * Builds VideoActivity with a VideoBean extra and runs it against the stub YouTube player view,
 * which shows the loaded id as its text. The tests check that opening the activity records a
 * watch-history entry keyed by time, that it forces landscape, that a tap ends it, and that a
 * failed start shows an error toast.
 */
package bts.song.music.video.trending.top

import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.TextView
import bts.song.music.video.trending.top.Constants.Companion.FILE_WATCH_HISTORY_NAME
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import bts.song.music.video.trending.top.utils.WatchHistoryUtils
import com.google.android.youtube.player.YouTubeInitializationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * A fixed bean, because the saved history object is compared to it with equals.
     */
    private val video = VideoBean(1, "Golden Hour Pop Anthem", Date(0), 1, 9.8f, 215, 1, 0, "PTGuZeJFEBZ")
    private val intent = Intent().putExtra(Constants.VIDEO_DATA, video)

    @Test
    fun playerSavesHistoryAndTogglesFullscreen() {
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val before = format.format(Date())
        val player = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val key = WatchHistoryUtils.getAll(FILE_WATCH_HISTORY_NAME, player).keys.single()
        // Keys are timestamps in this pattern, so a key written during setup must sort between the
        // strings taken before and after it.
        assertTrue(key in before..format.format(Date()))
        assertEquals(video, WatchHistoryUtils.getObject(FILE_WATCH_HISTORY_NAME, player, key))
        val view = player.findViewById<TextView>(R.id.youTubePlayerView)
        assertEquals(video.youtubeId, view.text.toString())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
        assertFalse(player.isFinishing)
        // A tap on the stub view toggles fullscreen on; the activity must answer that first toggle
        // by finishing.
        view.performClick()
        assertTrue(player.isFinishing)
    }

    @Test
    fun rewatchKeepsOneEntry() {
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        // the next watch gets another second as key
        Thread.sleep(1100)
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        // One entry after two watches a second apart, so saving the same video replaces its
        // earlier key rather than adding another.
        assertEquals(1, WatchHistoryUtils.getAll(FILE_WATCH_HISTORY_NAME, RuntimeEnvironment.getApplication()).size)
    }

    @Test
    fun failedStartShowsError() {
        val player = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        // Calls the listener method directly; the toast must read "Error :" followed by the enum
        // name.
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING)
        assertEquals("Error :SERVICE_MISSING", ShadowToast.getTextOfLatestToast())
    }
}
