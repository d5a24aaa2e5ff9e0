/*
 * Holds one category's numeric id, its name and an image string, and is Serializable.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable

data class CategoryBean(
        val id: Int,
        val name: String,
        val image: String
) : Serializable
