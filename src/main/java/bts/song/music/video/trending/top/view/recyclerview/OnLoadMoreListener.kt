package bts.song.music.video.trending.top.view.recyclerview

/**
 * Called when a list scrolls near its end and the next page should be fetched.
 */
interface OnLoadMoreListener {
    fun onLoadMore()
}
