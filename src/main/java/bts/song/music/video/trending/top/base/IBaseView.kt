package bts.song.music.video.trending.top.base

/**
 * What every screen offers its presenter: a loading indicator to show and hide.
 */
interface IBaseView {
    fun showLoading()
    fun dismissLoading()
}
