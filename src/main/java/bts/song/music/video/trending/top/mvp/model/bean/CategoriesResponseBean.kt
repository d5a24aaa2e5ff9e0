/*
 * Wraps a page of categories with a status byte and pagination details, where data and pagination
 * may be null.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable

data class CategoriesResponseBean(
        val status: Byte,
        var data: ArrayList<CategoryBean>?,
        var pagination: PaginationBean?
) : Serializable
