/*
 * Wraps two network video queries that share paging parameters and an optional title, passing each
 * stream through the shared ioToMain transformer; the safe call makes either method return null
 * when the service returns null.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import bts.song.music.video.trending.top.net.RetrofitManager
import bts.song.music.video.trending.top.rx.scheduler.SchedulerUtils

class VideoModel {
    fun getPopularVideo(page: Int, pageSize: Int, title: String?)
            = RetrofitManager.getService()
            .getPopularVideo(page, pageSize, title)
            ?.compose(SchedulerUtils.ioToMain())

    fun getLatestVideo(page: Int, pageSize: Int, title: String?)
            = RetrofitManager.getService()
            .getLatestVideo(page, pageSize, title)
            ?.compose(SchedulerUtils.ioToMain())
}
