/*
 * Pairs a view that can show videos, an error, an empty state or close the soft keyboard with a
 * presenter that queries by title, passing the title again for each further page.
 */
package bts.song.music.video.trending.top.mvp.contract

import bts.song.music.video.trending.top.base.IBaseView
import bts.song.music.video.trending.top.base.IPresenter
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean

class SearchContract {

    interface View : IBaseView {
        fun setVideoList(videoList: ArrayList<VideoBean>)
        fun showError(errorMsg: String)
        fun setEmptyView()
        fun closeSoftKeyboard()
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(title: String)
        fun loadMoreData(title: String)
    }
}
