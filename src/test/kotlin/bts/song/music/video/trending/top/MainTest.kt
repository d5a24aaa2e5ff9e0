/*
 * Drives MainActivity under Robolectric against the local API server that TestServer starts before
 * each test. It checks that the toolbar menu and a logo click start the expected screens or link,
 * that the bottom navigation keeps one fragment per tab across switches and recreation, that back
 * must be pressed twice to exit, and that the rate dialog waits. Loads come back through the main
 * looper, so each step that reads a list first calls waitFor or idles the shadow looper. A count
 * of 10 is one full first page from the server.
 */
package bts.song.music.video.trending.top

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.base.BaseFragment
import bts.song.music.video.trending.top.ui.activity.AboutActivity
import bts.song.music.video.trending.top.ui.activity.MainActivity
import bts.song.music.video.trending.top.ui.activity.SearchActivity
import bts.song.music.video.trending.top.ui.fragment.CategoryFragment
import bts.song.music.video.trending.top.ui.fragment.PopularFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @Before
    fun setUp() = TestServer.start()

    /**
     * setup() takes the activity through create, start and resume, so the returned activity
     * already has its views and its first fragment.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun mainScreen() {
        val main = launch()
        // Runs the work the activity posted during setup before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(main.getString(R.string.app_name), toolbar.title)
        toolbar.menu.performIdentifierAction(R.id.item_search, 0)
        // nextStartedActivity removes the oldest recorded intent, so each check consumes the one
        // started just before it.
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        toolbar.menu.performIdentifierAction(R.id.item_about, 0)
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // This image must fire an ACTION_VIEW intent whose data is the link string resource, not
        // an explicit component.
        main.findViewById<View>(R.id.blackPinkSongIv).performClick()
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(main.getString(R.string.black_pink_song_app_link), link.dataString)
    }

    @Test
    fun tabsKeepTheirFragmentsAndReload() {
        val main = launch()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(listOf(R.id.item_category, R.id.item_trending, R.id.item_newest, R.id.item_history),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertEquals(R.id.item_category, nav.selectedItemId)
        // These are lambdas rather than values, so each call re-reads the fragment manager and the
        // adapter after the looper has run.
        val fragments = { main.supportFragmentManager.fragments.filterIsInstance<BaseFragment>() }
        val items = { f: BaseFragment -> f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the category tab's fragment exists at first; single() fails if another one was
        // added eagerly.
        val category = fragments().single() as CategoryFragment
        waitFor { items(category) == 10 }
        nav.selectedItemId = R.id.item_trending
        shadowOf(Looper.getMainLooper()).idle()
        // Switching tabs adds the trending fragment and hides the category one rather than
        // removing it.
        val popular = fragments().single { !it.isHidden } as PopularFragment
        assertTrue(category.isHidden)
        waitFor { items(popular) == 10 }
        nav.selectedItemId = R.id.item_category
        // Reselecting the category tab clears its list at once, before any idle, so the count
        // reads 0 until the reload arrives.
        assertEquals(0, items(category))
        waitFor { items(category) == 10 }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(category, fragments().single { !it.isHidden })
        // Two fragments after coming back means the hidden category fragment was reused, not added
        // again.
        assertEquals(2, fragments().size)
    }

    @Test
    fun recreatedMainKeepsOneFragmentPerTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.item_trending
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity, and the fragment manager restores the
        // saved fragments, so the app must not add new ones on top of them.
        val main = controller.recreate().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(R.id.item_trending, nav.selectedItemId)
        nav.selectedItemId = R.id.item_category
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = main.supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
        assertEquals(2, fragments.size)
        val category = fragments.single { !it.isHidden } as CategoryFragment
        val list = category.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.adapter!!.itemCount == 10 }
        // Leaves time for a second, late load to arrive, so that a list reset or an extra page
        // would show in the final count.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = launch()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // Moves the clock three seconds past launch so the first press cannot fall within two
        // seconds of the activity's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        main.dispatchKeyEvent(back)
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast())
        // 2001 ms is just past the window, so this second press only counts as a new first press,
        // and the activity stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        main.dispatchKeyEvent(back)
        assertFalse(main.isFinishing)
        // Exactly 2000 ms after the previous press still counts as within the window, so this
        // third press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        main.dispatchKeyEvent(back)
        assertTrue(main.isFinishing)
    }

    @Test
    fun rateDialogWaitsForOneDayAndThreeLaunches() {
        // Three launches on the same day must not show the dialog.
        repeat(3) { launch() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Advances the shadow clock a full day, so the fourth launch below is the one that shows
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1))
        val main = launch()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(main.getString(R.string.rate_this_app_content), dialog.message)
    }
}
