package bts.song.music.video.trending.top

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.ui.activity.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's start command, not part of the test run: does the host's part of starting the app
 * (the stubs API server, then the launcher activity and the activity it opens) and prints what
 * MainActivity shows. A tall screen lays out every row of the first page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AppLauncher {
    @Test
    fun launch() {
        TestServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("SplashActivity shows " + splash.findViewById<TextView>(R.id.tvVersionName).text)
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        println("${main.javaClass.simpleName} shows \"${main.title}\", tab ${tabs.menu.findItem(tabs.selectedItemId).title}:")
        for (i in 0 until list.childCount) println("  " + list.getChildAt(i).findViewById<TextView>(R.id.nameTv).text)
    }
}
