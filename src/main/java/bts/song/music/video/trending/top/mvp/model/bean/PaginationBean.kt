/*
 * Describes one page of a listing: the page number, the page size and the total page count.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable

data class PaginationBean(
        val page: Int,
        val pageSize: Int,
        val pageCount: Int
) : Serializable
