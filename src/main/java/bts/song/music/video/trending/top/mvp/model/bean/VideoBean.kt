/*
 * Holds one video's metadata, with the publish time as a Date, counts and duration as Int, a Float
 * popularity rate and a YouTube id string.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import java.io.Serializable
import java.util.Date

data class VideoBean(
        val id: Long,
        val title: String,
        val publishedAt: Date,
        val viewCount: Int,
        val popularRate: Float,
        val duration: Int,
        val likeCount: Int,
        val dislikeCount: Int,
        val youtubeId: String
) : Serializable
