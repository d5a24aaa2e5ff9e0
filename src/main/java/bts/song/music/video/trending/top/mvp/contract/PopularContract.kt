/*
 * Defines a view that takes a video list or an error text and a presenter that fetches an initial
 * page and more pages, neither taking parameters.
 */
package bts.song.music.video.trending.top.mvp.contract

import bts.song.music.video.trending.top.base.IBaseView
import bts.song.music.video.trending.top.base.IPresenter
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean

class PopularContract {

    interface View : IBaseView {
        fun setVideoList(videoList: ArrayList<VideoBean>)
        fun showError(errorMsg: String)
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList()
        fun loadMoreData()
    }
}
