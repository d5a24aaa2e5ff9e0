/*
 * Checks that SplashActivity shows the package's version name prefixed with v and then, after its
 * delay, starts MainActivity and finishes. The loop advances the shadow clock in 100 ms steps and
 * stops once the splash is finishing, so the uptime measured from before setup shows how long the
 * splash waited.
 */
package bts.song.music.video.trending.top

import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import bts.song.music.video.trending.top.ui.activity.MainActivity
import bts.song.music.video.trending.top.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestServer.start()

    @Test
    fun splashOpensMain() {
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val version = splash.packageManager.getPackageInfo(splash.packageName, 0).versionName
        assertEquals("v$version", splash.findViewById<TextView>(R.id.tvVersionName).text.toString())
        // At most 30 steps, or 3 s, so a splash that never finishes fails the assert below instead
        // of looping.
        repeat(30) { if (!splash.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(splash.isFinishing)
        // The logo fades for 2 s before MainActivity opens.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
