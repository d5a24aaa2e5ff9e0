/*
 * Pages through the videos of one category for a view, fetching pages of Constants.LIMIT_PAGE_API
 * items from a lazily created CategoryModel and passing each list to setVideoList. getVideoList
 * starts again at page 0, and each successful response advances page and stores the number of
 * items returned in countItemPresent. loadMoreData then uses both fields to ask for the next page,
 * so it should follow getVideoList for the same categoryId. Each request's subscription is handed
 * to addSubscription.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.CategoryDetailContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryModel

class CategoryDetailPresenter: BasePresenter<CategoryDetailContract.View>(), CategoryDetailContract.Presenter {
    private var page = 0
    private var countItemPresent = Constants.LIMIT_PAGE_API
    override fun loadMoreData(categoryId: Int) {
        mRootView?.showLoading()
        // A page shorter than the limit marks the end of the list. With a limit of 20 and 7 items
        // last time, no request is made, and the loading indicator shown above is dismissed again.
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)){
            mRootView?.dismissLoading()
            return
        }
        categoryModel.getVideoByCategoryId(page, Constants.LIMIT_PAGE_API, categoryId, null)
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

    override fun getVideoList(categoryId: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        page = 0
        categoryModel.getVideoByCategoryId(page, Constants.LIMIT_PAGE_API, categoryId, null)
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

    private val categoryModel by lazy {
        CategoryModel()
    }

}
