/*
 * Shows the latest videos page by page. getVideoList resets paging to the first page, and
 * loadMoreData fetches the next page of Constants.LIMIT_PAGE_API items from a lazily created
 * VideoModel. A successful response hands its list to setVideoList, increments page and stores the
 * item count in countItemPresent. loadMoreData compares that count with the limit to decide
 * whether any pages remain. Subscriptions are registered through addSubscription.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.LatestContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoModel

class LatestPresenter: BasePresenter<LatestContract.View>(), LatestContract.Presenter {
    private var page = 0
    private var countItemPresent = Constants.LIMIT_PAGE_API
    override fun loadMoreData() {
        mRootView?.showLoading()
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)){
            mRootView?.dismissLoading()
            return
        }
        videoModel.getLatestVideo(page, Constants.LIMIT_PAGE_API, null)
                ?.subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        countItemPresent = it.data?.size ?: 0
                        setVideoList(it.data!!)
                        page++
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError("$it")
                    }
                })
                ?.apply {
                    addSubscription(this)
                }
    }

    override fun getVideoList() {
        checkViewAttached()
        mRootView?.showLoading()
        // Resetting here makes a refresh start from the first page. After it succeeds page is 1,
        // so the next loadMoreData requests page 1 with the same limit.
        page = 0
        videoModel.getLatestVideo(page, Constants.LIMIT_PAGE_API, null)
                ?.subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        countItemPresent = it.data?.size ?: 0
                        setVideoList(it.data!!)
                        page++
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError("$it")
                    }
                })
                .let {
                    addSubscription(it!!)
                }
    }

    /**
     * Built on first use by either request method and reused for later pages.
     */
    private val videoModel by lazy {
        VideoModel()
    }

}
