/*
 * Robolectric checks of the list screens against TestServer, started before each test: the
 * categories grid, a category's video list, the trending, newest and history tabs, the offline and
 * no-results views, and the stored interstitial cooldown. The helpers wait for a given row count,
 * idle the main looper so rows get holders, and take the intent a tap started. Scrolling far down
 * fires load more, so a count of 12 or 20 after a scroll shows that a second page was appended.
 */
package bts.song.music.video.trending.top

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.ui.activity.CategoryDetailActivity
import bts.song.music.video.trending.top.ui.activity.MainActivity
import bts.song.music.video.trending.top.ui.activity.SearchSongActivity
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.utils.WatchHistoryUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ListTest {
    /**
     * Passed into the detail screen and compared with the extra the first category row sends, so
     * it must equal that row's data.
     */
    private val pop = CategoryBean(1, "Pop", "pop.png")

    /**
     * Each test gets a running server; the offline test stops it.
     */
    @Before
    fun setUp() = TestServer.start()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun detail() = Robolectric.buildActivity(CategoryDetailActivity::class.java,
            Intent().putExtra(Constants.CATEGORY_DATA, pop)).setup().get()

    /**
     * Selecting the item switches the bottom tab, and idling lets the fragment transaction run
     * before the fragment is looked up by its tag.
     */
    private fun MainActivity.tab(item: Int, tag: String): View {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /** Waits until the list holds n rows, lays them out and returns row i. */
    private fun RecyclerView.row(n: Int, i: Int = 0): View {
        // Pages arrive asynchronously, so the count is waited for before rows are laid out.
        waitFor { adapter!!.itemCount == n }
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Removes the returned intent from the queue of started ones, so each call sees the next
     * start.
     */
    private fun Activity.opened(): Intent = shadowOf(this).nextStartedActivity

    private fun Intent.video() = getSerializableExtra(Constants.VIDEO_DATA) as VideoBean

    @Test
    fun categoriesTabPagesTwoColumnGridAndOpensDetail() {
        val main = main()
        val rv = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The first page holds LIMIT_PAGE_API rows, that is 10.
        val first = rv.row(10)
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Pop", "Rock"), (0..1).map { rv.row(10, it).text(R.id.nameTv) })
        first.performClick()
        val next = main.opened()
        assertEquals(CategoryDetailActivity::class.java.name, next.component!!.className)
        assertEquals(pop, next.getSerializableExtra(Constants.CATEGORY_DATA))
        // Scrolling near the end fires load more, and the second page brings the count to 12.
        rv.scrollBy(0, 10000)
        waitFor { rv.adapter!!.itemCount == 12 }
    }

    @Test
    fun categoriesTabOfflineShowsOfflineView() {
        // With the server down the request fails, and the empty view shows the offline message.
        TestServer.stop()
        val main = main()
        waitFor { main.findViewById<View>(R.id.emptyView).isShown }
        assertEquals(main.getString(R.string.error_offline), main.findViewById<TextView>(R.id.emptyText).text)
    }

    @Test
    fun categoryDetailListsRowsPagesAndOpensSearchLinkAndPlayer() {
        val detail = detail()
        assertEquals("Pop", detail.findViewById<Toolbar>(R.id.toolbar).title)
        val rv = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        val first = rv.row(10)
        assertEquals("Golden Hour Pop Anthem", first.text(R.id.itemVideoTitleView))
        assertEquals("01/6/2023 10:00:00 • 1B", first.text(R.id.itemAdditionalDetails))
        // m:ss, h:mm:ss and the B, M, K and plain counts
        assertEquals(listOf("3:35 1B", "3:18 84M", "1:02:05 3M", "3:07 742", "4:02 56K"), (0..4).map {
            val row = rv.row(10, it)
            row.text(R.id.itemDurationView) + " " + row.text(R.id.itemAdditionalDetails).substringAfter("• ")
        })
        // The search menu item passes the same category on to the search screen.
        shadowOf(detail).clickMenuItem(R.id.item_search)
        val search = detail.opened()
        assertEquals(SearchSongActivity::class.java.name, search.component!!.className)
        assertEquals(pop, search.getSerializableExtra(Constants.CATEGORY_DATA))
        detail.findViewById<View>(R.id.btsCallIv).performClick()
        val link = detail.opened()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(detail.getString(R.string.bts_call_app_link), link.dataString)
        first.performClick()
        assertEquals(1L, detail.opened().video().id)
        rv.scrollBy(0, 10000)
        waitFor { rv.adapter!!.itemCount == 12 }
        rv.scrollBy(0, 10000)
        // Row 10 comes from the second page, and its duration has four colon-separated fields.
        assertEquals("1:01:01:01", rv.row(12, 10).text(R.id.itemDurationView))
    }

    @Test
    fun trendingAndNewestTabsPageInServerOrderAndOpenThePlayer() {
        val main = main()
        // Delegates to the same preference key the app reads, so the test can reset the cooldown
        // between tabs.
        var nextAd by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        // Each triple holds a bottom tab item, its fragment tag and its first two titles in server
        // order.
        for ((item, tag, titles) in listOf(
                Triple(R.id.item_trending, "popular", listOf("Neon Summer Official Audio", "Golden Hour Pop Anthem")),
                Triple(R.id.item_newest, "latest", listOf("Ocean Breeze Ambient", "Bassline Workout Mix")))) {
            val rv = main.tab(item, tag).findViewById<RecyclerView>(R.id.mRecyclerView)
            assertEquals(titles, (0..1).map { rv.row(10, it).text(R.id.itemVideoTitleView) })
            nextAd = 0L // each list's ad path opens the video when the ad closes
            rv.row(10).performClick()
            val next = main.opened()
            assertEquals(VideoActivity::class.java.name, next.component!!.className)
            assertEquals(titles[0], next.video().title)
            rv.scrollBy(0, 10000)
            // Trending and newest have full second pages, which bring them to 20 rows.
            waitFor { rv.adapter!!.itemCount == 20 }
        }
    }

    @Test
    fun historyTabListsWatchedVideoAndOpensIt() {
        val watched = VideoBean(7, "Weekend Vibes", Date(0), 4300, 1f, 176, 0, 0, "abc")
        // Opening the player with a video records it in the watch history, which the history tab
        // then lists.
        Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra(Constants.VIDEO_DATA, watched)).setup()
        val main = main()
        val row = main.tab(R.id.item_history, "history").findViewById<RecyclerView>(R.id.mRecyclerView).row(1)
        assertEquals("Weekend Vibes", row.text(R.id.itemVideoTitleView))
        row.performClick()
        assertEquals(watched, main.opened().video())
    }

    @Test
    fun historyKeepsTwentyNewestAndShowsNoResultsAndOfflineViews() {
        val main = main()
        var view = main.tab(R.id.item_history, "history")
        assertTrue(view.findViewById<View>(R.id.emptyView).isShown)
        assertEquals(main.getString(R.string.no_results), view.text(R.id.emptyText))
        // Writes 21 entries, ids 0 to 20, under keys whose zero-padded six-digit suffix makes them
        // sort by i; that is one more than the tab keeps.
        for (i in 0..20) WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, main,
                VideoBean(i.toLong(), "V$i", Date(0), 0, 0f, 0, 0, 0, "y$i"), "20240101%06d".format(i))
        // Switching away and back makes the history tab reload from the preferences file.
        main.tab(R.id.item_category, "category")
        view = main.tab(R.id.item_history, "history")
        val rv = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Twenty of the 21 entries remain, with the newest key first.
        assertEquals("V20", rv.row(20).text(R.id.itemVideoTitleView))
        // With no active network, the next reload empties the list and shows the offline text.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.tab(R.id.item_category, "category")
        main.tab(R.id.item_history, "history")
        assertEquals(0, rv.adapter!!.itemCount)
        assertTrue(view.findViewById<View>(R.id.emptyView).isShown)
        assertEquals(main.getString(R.string.error_offline), view.text(R.id.emptyText))
    }

    @Test
    fun interstitialCooldownIsStoredAndOutlivesTheScreen() {
        // The stored time before which no interstitial is shown, read and written by the test.
        var nextAd by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        val before = Date().time
        var detail = detail()
        var row = detail.findViewById<RecyclerView>(R.id.mRecyclerView).row(10)
        row.performClick()
        assertEquals(1L, detail.opened().video().id)
        val stored = nextAd
        // The first tap stores the click time plus TIME_LIMIT_ADS, 300000 ms, bounded by clock
        // readings taken before and after.
        assertTrue(stored >= before + Constants.TIME_LIMIT_ADS && stored <= Date().time + Constants.TIME_LIMIT_ADS)
        // A second tap within the cooldown leaves the stored time unchanged.
        row.performClick()
        assertEquals(1L, detail.opened().video().id)
        assertEquals(stored, nextAd)
        // A new screen reads the stored time, so the cooldown still holds after the first screen
        // is gone.
        detail.finish()
        detail = detail()
        row = detail.findViewById<RecyclerView>(R.id.mRecyclerView).row(10)
        row.performClick()
        assertEquals(1L, detail.opened().video().id)
        assertEquals(stored, nextAd)
        val now = Date().time
        // Setting it one millisecond in the past ends the cooldown, so the next tap stores a time
        // at least five minutes ahead.
        nextAd = now - 1
        row.performClick()
        assertEquals(1L, detail.opened().video().id)
        assertTrue(nextAd >= now + Constants.TIME_LIMIT_ADS)
    }
}
