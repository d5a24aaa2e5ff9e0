/*
 * Holds a list of five menu entries, each pairing a drawable with a string resource, filled once
 * when the object is constructed.
 */
package bts.song.music.video.trending.top.mvp.model

import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.mvp.model.bean.AboutBean

class AboutModel {
    var items: ArrayList<AboutBean> = arrayListOf()

    init {
        updateItems()
    }

    fun updateItems() {
        // Clearing first means a repeated call rebuilds the same five entries instead of appending
        // a duplicate set after the existing ones.
        items.clear()

        items.add(AboutBean(R.drawable.ic_rating, R.drawable.ic_rating, R.string.rate_app))
        items.add(AboutBean(R.drawable.ic_share, R.drawable.ic_share, R.string.share_app))
        items.add(AboutBean(R.drawable.ic_shop, R.drawable.ic_shop, R.string.other_apps))
        items.add(AboutBean(R.drawable.ic_mail, R.drawable.ic_mail, R.string.feedback_app))
        items.add(AboutBean(R.drawable.ic_disclaimer, R.drawable.ic_disclaimer, R.string.disclaimer_app))
    }
}
