package bts.song.music.video.trending.top.view.recyclerview.adapter

/**
 * Receives the tapped row's item and its position.
 */
interface OnItemClickListener {
    fun onItemClick(obj: Any?, position: Int)
}
