package bts.song.music.video.trending.top.base

/**
 * A presenter talks to its view only between attachView and detachView.
 */
interface IPresenter<in V : IBaseView> {
    fun attachView(mRootView: V)
    fun detachView()
}
