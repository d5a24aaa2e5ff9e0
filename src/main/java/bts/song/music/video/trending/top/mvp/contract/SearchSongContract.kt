/*
 * Matches the title search contract, except that the presenter takes a category id as well as a
 * title for both the first query and every further page.
 */
package bts.song.music.video.trending.top.mvp.contract

import bts.song.music.video.trending.top.base.IBaseView
import bts.song.music.video.trending.top.base.IPresenter
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean

class SearchSongContract {

    interface View : IBaseView {
        fun setVideoList(videoList: ArrayList<VideoBean>)
        fun showError(errorMsg: String)
        fun setEmptyView()
        fun closeSoftKeyboard()
    }

    interface Presenter : IPresenter<View> {
        fun getVideoList(categoryId: Int, title: String)
        fun loadMoreData(categoryId: Int, title: String)
    }
}
