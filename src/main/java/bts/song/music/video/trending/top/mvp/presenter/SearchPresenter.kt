/*
 * Runs a paged title search for the attached view through getLatestVideo. getVideoList hides the
 * keyboard and starts from page 0, and loadMoreData appends the next page for a title. Results go
 * to setVideoList, an empty first page goes to setEmptyView, and failures go to showError as text.
 * The page counter and last page size are shared across calls and are not tied to the title.
 * Callers should therefore pass loadMoreData the same title as the last getVideoList.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.SearchContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoModel

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private var countItemPresent = Constants.LIMIT_PAGE_API
    private var page = 0

    private val videoModel by lazy { VideoModel() }

    override fun loadMoreData(title: String) {

        /*fetch api load more search results*/
        mRootView?.showLoading()
        // Stops once the previous page held fewer items than the limit, because a short page means
        // the search has no more results.
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)) {
            mRootView?.dismissLoading()
            return
        }
        videoModel.getLatestVideo(page, Constants.LIMIT_PAGE_API, title)?.let {
            it.subscribe({
                mRootView?.apply {
                    dismissLoading()
                    countItemPresent = it.data?.size ?: 0
                    setVideoList(it.data ?: throw NullPointerException())
                    // The page increments only on success, so a retry after an error repeats the
                    // same page.
                    page++
                }
            }, {
                mRootView?.apply {
                    dismissLoading()
                    showError(it.toString())
                }
            })
        }?.let { addSubscription(it) }

    }

    override fun getVideoList(title: String) {

        checkViewAttached()

        /*fetch api search results*/
        mRootView?.apply {
            closeSoftKeyboard()
            showLoading()
        }
        // Every new search begins at the first page, whatever was loaded before.
        page = 0
        val disposable = videoModel.getLatestVideo(page, Constants.LIMIT_PAGE_API, title)?.subscribe({
            mRootView?.apply {
                dismissLoading()
                // An empty first page shows the empty view and leaves both countItemPresent and
                // page untouched.
                when (it.data?.size) {
                    0 -> setEmptyView()
                    else -> {
                        countItemPresent = it.data?.size ?: throw NullPointerException()
                        it.data?.let { data ->
                            setVideoList(data)
                            page++
                        } ?: throw NullPointerException()
                    }
                }
            }
        }) {
            mRootView?.apply {
                dismissLoading()
                showError(it.toString())
            }
        }
        addSubscription(disposable!!)
    }
}
