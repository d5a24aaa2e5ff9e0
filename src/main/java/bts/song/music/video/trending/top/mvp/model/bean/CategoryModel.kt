/*
 * Wraps the network service's category calls, passing each returned stream through the shared
 * ioToMain scheduler transformer.
 */
package bts.song.music.video.trending.top.mvp.model.bean

import bts.song.music.video.trending.top.net.RetrofitManager
import bts.song.music.video.trending.top.rx.scheduler.SchedulerUtils

class CategoryModel {
    fun getCategory(page: Int, pageSize: Int)
            = RetrofitManager.getService()
            .getCategory(page, pageSize)
            ?.compose(SchedulerUtils.ioToMain())

    /**
     * Because of the safe call before compose, this returns null when the service method returns
     * null, and the nullable title is passed through unchanged.
     */
    fun getVideoByCategoryId(page: Int, pageSize: Int, categoryId: Int, title: String?)
            = RetrofitManager.getService()
            .getVideoByCategoryId(page, pageSize, categoryId, title)
            ?.compose(SchedulerUtils.ioToMain())
}
