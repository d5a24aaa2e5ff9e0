/*
 * Holds one menu entry as three integer resource identifiers and is Serializable.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable

data class AboutBean(
        val id: Int,
        val icon: Int,
        val title: Int
) : Serializable
