/*
 * Serializable response holding a status byte, an optional video list and optional pagination.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class VideosResponseBean (
    val status: Byte,
    var data: ArrayList<VideoBean>?,
    var pagination: PaginationBean?
) : Serializable
