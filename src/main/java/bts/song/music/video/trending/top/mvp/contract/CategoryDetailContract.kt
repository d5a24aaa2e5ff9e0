/*
 * Pairs a view that receives videos or an error message with a presenter that loads one category's
 * videos, taking the category id on both the first load and later pages.
 */
package bts.song.music.video.trending.top.mvp.contract

import bts.song.music.video.trending.top.base.IBaseView
import bts.song.music.video.trending.top.base.IPresenter
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean

class CategoryDetailContract {

    interface View : IBaseView {
        fun setVideoList(videoList: ArrayList<VideoBean>)
        fun showError(errorMsg: String)
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(categoryId: Int)
        fun loadMoreData(categoryId: Int)
    }
}
