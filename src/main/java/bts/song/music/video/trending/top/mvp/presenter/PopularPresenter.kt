/*
 * Pages through popular videos for the attached view: getVideoList starts again from page 0, and
 * loadMoreData fetches the next page. Both show loading, then pass the video list or the error
 * text to the view. The page counter and the size of the last page are shared between the two
 * calls, so loadMoreData carries on from wherever the last load left off. Every subscription goes
 * to addSubscription in the base presenter.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.PopularContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoModel

class PopularPresenter : BasePresenter<PopularContract.View>(), PopularContract.Presenter {

    /**
     * Size of the last page received. Starting at the limit lets the very first loadMoreData pass
     * its check.
     */
    private var countItemPresent = Constants.LIMIT_PAGE_API
    private var page = 0

    private val videoModel by lazy { VideoModel() }

    override fun loadMoreData() {

        /*fetch api load more timeline trend*/
        mRootView?.showLoading()
        // A page shorter than the limit marks the end of the list. With a limit of 20, a page of
        // 13 items makes every later call stop here.
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)) {
            mRootView?.dismissLoading()
            return
        }
        videoModel.getPopularVideo(page, Constants.LIMIT_PAGE_API, null)?.let {
            it.subscribe({
                mRootView?.apply {
                    dismissLoading()
                    countItemPresent = it.data?.size ?: 0
                    setVideoList(it.data ?: throw NullPointerException())
                    // The page advances only after a successful response, so a failed load asks
                    // for the same page again.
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

    override fun getVideoList() {

        checkViewAttached()

        /*fetch api timeline trend*/
        mRootView?.showLoading()
        // Resetting here makes a refresh fetch page 0, and the next loadMoreData asks for page 1.
        page = 0
        val disposable = videoModel.getPopularVideo(page, Constants.LIMIT_PAGE_API, null)?.subscribe({
            mRootView?.apply {
                dismissLoading()
                countItemPresent = it.data?.size ?: 0
                setVideoList(it.data ?: throw NullPointerException())
                page++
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
