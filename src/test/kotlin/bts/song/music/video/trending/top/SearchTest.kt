/*
 * Drives the search screens through their EditText as a user would: typing a query, pressing the
 * search action or Enter, then watching the RecyclerView fill from TestServer and scrolling to
 * load more. SearchActivity searches all titles, while SearchSongActivity searches only the
 * category passed in its intent. The empty view must show the no-keywords text before a query and
 * the no-results text when nothing matches, and a blank query must be refused.
 */
package bts.song.music.video.trending.top

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.ui.activity.SearchActivity
import bts.song.music.video.trending.top.ui.activity.SearchSongActivity
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() = TestServer.start()

    @Test
    fun searchListsPagesAndOpensPlayer() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val field = search.findViewById<EditText>(R.id.searchEditText)
        val list = search.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Before any query, the empty view shows the no-keywords text.
        assertEquals(search.getString(R.string.no_keywords), search.findViewById<TextView>(R.id.emptyText).text.toString())
        // Two words separated by a space; the final count shows a title must hold both to match.
        field.setText("o v")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(10, list.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling first lets the RecyclerView lay out its holders; tapping the first one starts the
        // player.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VideoActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        // Scrolling far past the end triggers the next page; a total of 11 means page two carried
        // one item.
        list.scrollBy(0, 10000)
        waitFor { list.adapter!!.itemCount > 10 }
        // 11 of the 30 titles hold both words
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun blankWarnsAndNoMatchShowsNoResults() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val field = search.findViewById<EditText>(R.id.searchEditText)
        val emptyView = search.findViewById<View>(R.id.emptyView)
        field.setText("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(search.getString(R.string.no_keywords), ShadowToast.getTextOfLatestToast())
        // a request would hide the empty view while loading
        assertEquals(View.VISIBLE, emptyView.visibility)
        field.setText("zzz")
        // The Enter key, and not only the IME search action, must also start a search.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitFor { emptyView.visibility == View.VISIBLE }
        assertEquals(search.getString(R.string.no_results), search.findViewById<TextView>(R.id.emptyText).text.toString())
    }

    @Test
    fun searchInCategoryKeepsToIt() {
        val intent = Intent().putExtra(Constants.CATEGORY_DATA, CategoryBean(1, "Pop", "pop.png"))
        val search = Robolectric.buildActivity(SearchSongActivity::class.java, intent).setup().get()
        val field = search.findViewById<EditText>(R.id.searchEditText)
        val list = search.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The hint is built from the name of the category in the intent.
        assertEquals("Search in Pop", field.hint.toString())
        field.setText("e")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { list.adapter!!.itemCount > 0 }
        // The next page must stay inside the category, so 11 rather than every title holding "e".
        list.scrollBy(0, 10000)
        waitFor { list.adapter!!.itemCount > 10 }
        // 11 Pop titles hold "e", 25 in all
        assertEquals(11, list.adapter!!.itemCount)
    }
}
