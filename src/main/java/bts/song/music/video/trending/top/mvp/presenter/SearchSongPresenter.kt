/*
 * Searches videos by title within one category, a page at a time, through getVideoByCategoryId.
 * getVideoList hides the keyboard, resets to page 0 and shows either the videos or the empty view.
 * loadMoreData fetches the following page with the given category and title. The page counter and
 * last page size are shared between calls and do not track which category or title was used. The
 * arguments to loadMoreData should therefore match the preceding getVideoList. Errors dismiss
 * loading and pass the throwable's text to showError.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.SearchSongContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryModel

class SearchSongPresenter : BasePresenter<SearchSongContract.View>(), SearchSongContract.Presenter {

    private var countItemPresent = Constants.LIMIT_PAGE_API
    private var page = 0

    private val categoryModel by lazy { CategoryModel() }

    override fun loadMoreData(categoryId: Int, title: String) {

        /*fetch api load more search results in category*/
        mRootView?.showLoading()
        // Further pages are requested only while the last one came back full, for example exactly
        // LIMIT_PAGE_API items.
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)) {
            mRootView?.dismissLoading()
            return
        }
        // Uses the current page as left by earlier calls, not one derived from categoryId or
        // title.
        categoryModel.getVideoByCategoryId(page, Constants.LIMIT_PAGE_API, categoryId, title)?.let {
            it.subscribe({
                mRootView?.apply {
                    dismissLoading()
                    countItemPresent = it.data?.size ?: 0
                    setVideoList(it.data ?: throw NullPointerException())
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

    override fun getVideoList(categoryId: Int, title: String) {

        checkViewAttached()

        /*fetch api search results in category*/
        mRootView?.apply {
            closeSoftKeyboard()
            showLoading()
        }
        // A new category search always begins again at page 0.
        page = 0
        val disposable = categoryModel.getVideoByCategoryId(page, Constants.LIMIT_PAGE_API, categoryId, title)?.subscribe({
            mRootView?.apply {
                dismissLoading()
                // A result with zero videos shows the empty view; page stays at 0 and
                // countItemPresent keeps its previous value.
                when (it.data?.size) {
                    0 -> setEmptyView()
                    else -> {
                        countItemPresent = it.data?.size ?: throw NullPointerException()
                        it.data?.let { videos ->
                            setVideoList(videos)
                            // Moves to the next page only once this one is delivered to the view.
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
