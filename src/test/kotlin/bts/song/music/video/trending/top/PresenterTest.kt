/*
 * Drives the MVP presenters directly against TestServer, with Screen as a fake view, and reads
 * back what the presenters pushed to it. Each presenter call starts a background request. waitFor
 * idles the main looper until the counter it watches is reached. Because Screen.loading nets
 * showLoading against dismissLoading, a final 0 means every shown indicator was dismissed, on
 * success and on failure alike.
 */
package bts.song.music.video.trending.top

import android.os.Looper
import bts.song.music.video.trending.top.mvp.contract.CategoryContract
import bts.song.music.video.trending.top.mvp.contract.CategoryDetailContract
import bts.song.music.video.trending.top.mvp.contract.LatestContract
import bts.song.music.video.trending.top.mvp.contract.PopularContract
import bts.song.music.video.trending.top.mvp.contract.SearchSongContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.CategoryDetailPresenter
import bts.song.music.video.trending.top.mvp.presenter.CategoryPresenter
import bts.song.music.video.trending.top.mvp.presenter.LatestPresenter
import bts.song.music.video.trending.top.mvp.presenter.PopularPresenter
import bts.song.music.video.trending.top.mvp.presenter.SearchSongPresenter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The presenters' caller: records the pages (as ids), errors, empty views and loading indicators still shown. */
private class Screen : CategoryContract.View, CategoryDetailContract.View, SearchSongContract.View,
    PopularContract.View, LatestContract.View {
    /**
     * One entry per delivered list; category ids are widened to Long so both kinds of page compare
     * alike.
     */
    val pages = ArrayList<List<Long>>()
    var errors = 0
    var empty = 0
    /**
     * showLoading adds one and dismissLoading takes one away; a path that never dismisses leaves
     * this above zero.
     */
    var loading = 0
    override fun setCategoryList(categoryList: ArrayList<CategoryBean>) { pages.add(categoryList.map { it.id.toLong() }) }
    override fun setVideoList(videoList: ArrayList<VideoBean>) { pages.add(videoList.map { it.id }) }
    override fun showError(errorMsg: String) { errors++ }
    override fun setEmptyView() { empty++ }
    override fun closeSoftKeyboard() {}
    override fun showLoading() { loading++ }
    override fun dismissLoading() { loading-- }
}

@RunWith(RobolectricTestRunner::class)
class PresenterTest {
    @Before
    fun setUp() = TestServer.start()

    @Test
    fun firstPageResetsNextContinuesFailedPageRetried() {
        val v = Screen()
        val p = CategoryPresenter()
        p.attachView(v)
        p.getCategoryList(); waitFor { v.pages.size == 1 }
        p.loadMoreData(); waitFor { v.pages.size == 2 }
        // Asking for the first page again restarts paging, so the next loadMoreData fetches page
        // two again.
        p.getCategoryList(); waitFor { v.pages.size == 3 }
        TestServer.stop()
        // With the server down this request fails, and the page counter must not advance.
        p.loadMoreData(); waitFor { v.errors == 1 }
        TestServer.start()
        p.loadMoreData(); waitFor { v.pages.size == 4 }
        val first = (1L..10L).toList()
        // Trace: page one gives ids 1–10 and page two gives 11–12; the reset gives 1–10 again; the
        // failed call leaves the counter alone, so the retry gives 11–12.
        assertEquals(listOf(first, listOf(11L, 12L), first, listOf(11L, 12L)), v.pages)
        assertEquals(0, v.loading)
    }

    @Test
    fun failedMorePagesDismissLoading() {
        val v = Screen()
        TestServer.stop()
        // Each presenter's more-page call fails offline; three errors with zero loading mean each
        // failure dismissed its own indicator.
        CategoryDetailPresenter().apply { attachView(v) }.loadMoreData(1)
        PopularPresenter().apply { attachView(v) }.loadMoreData()
        LatestPresenter().apply { attachView(v) }.loadMoreData()
        waitFor { v.errors == 3 }
        assertEquals(0, v.loading)
    }

    @Test
    fun searchInCategoryEmptyThenMorePagesKeepCategoryAndTitle() {
        val v = Screen()
        val p = SearchSongPresenter()
        p.attachView(v)
        // No title in category 1 matches "zzz", so the view is told it is empty rather than handed
        // an empty page.
        p.getVideoList(1, "zzz"); waitFor { v.empty == 1 }
        p.getVideoList(1, "o"); waitFor { v.pages.size == 1 }
        p.loadMoreData(1, "o"); waitFor { v.pages.size == 2 }
        // Page two holding only id 12 shows that loadMoreData kept both the category and the
        // keyword of the first search.
        assertEquals(listOf(listOf<Long>(1, 2, 3, 4, 6, 7, 8, 9, 10, 11), listOf(12L)), v.pages)
    }

    @Test
    fun detachDropsLateResults() {
        val v = Screen()
        val p = CategoryDetailPresenter()
        p.attachView(v)
        // The view detaches before this category-2 request answers, so its result must be dropped
        // even though the same view reattaches.
        p.getVideoList(2)
        p.detachView()
        p.attachView(v)
        p.loadMoreData(1); waitFor { v.pages.isNotEmpty() }
        // Gives the category-2 response time to arrive; only the category-1 page may be recorded.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf((1L..10L).toList()), v.pages)
    }
}
