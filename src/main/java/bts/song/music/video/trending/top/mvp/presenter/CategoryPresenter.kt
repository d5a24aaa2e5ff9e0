/*
 * Loads the category list for a view in pages of Constants.LIMIT_PAGE_API items through a lazily
 * created CategoryModel and passes each result to setCategoryList. The fields page and
 * countItemPresent are shared between the two calls. getCategoryList resets page to 0, and each
 * success moves page forward and records the size of the page received. loadMoreData uses those
 * values to request the following page or to stop.
 */
package bts.song.music.video.trending.top.mvp.presenter

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.base.BasePresenter
import bts.song.music.video.trending.top.mvp.contract.CategoryContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryModel

class CategoryPresenter: BasePresenter<CategoryContract.View>(), CategoryContract.Presenter{
    private var page = 0
    /**
     * Starts equal to the limit, so a loadMoreData call passes the end-of-list check even before
     * getCategoryList has run.
     */
    private var countItemPresent = Constants.LIMIT_PAGE_API
    override fun loadMoreData() {
        mRootView?.showLoading()
        if (!countItemPresent.equals(Constants.LIMIT_PAGE_API)){
            mRootView?.dismissLoading()
            return
        }

        categoryModel.getCategory(page, Constants.LIMIT_PAGE_API)
                ?.subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        countItemPresent = it.data?.size ?: 0
                        setCategoryList(it.data!!)
                        // Runs only inside the block on mRootView. When mRootView is null, the
                        // response changes neither page nor countItemPresent, and the same page is
                        // requested again next time.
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

    override fun getCategoryList() {
        checkViewAttached()
        mRootView?.showLoading()
        page = 0
        categoryModel.getCategory(page, Constants.LIMIT_PAGE_API)
                ?.subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        countItemPresent = it.data?.size ?: 0
                        setCategoryList(it.data!!)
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
