/*
 * Pairs a view that receives a list of categories or an error message with a presenter that loads
 * a first page of categories and then further pages.
 */
package bts.song.music.video.trending.top.mvp.contract

import bts.song.music.video.trending.top.base.IBaseView
import bts.song.music.video.trending.top.base.IPresenter
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean

class CategoryContract {

    interface View : IBaseView {
        fun setCategoryList(categoryList: ArrayList<CategoryBean>)
        fun showError(errorMsg: String)
    }

    interface Presenter : IPresenter<View> {
        fun getCategoryList()
        fun loadMoreData()
    }
}
