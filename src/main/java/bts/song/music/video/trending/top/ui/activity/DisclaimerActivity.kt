/*
 * Shows a static disclaimer screen whose only action, the close icon, finishes the activity.
 */
package bts.song.music.video.trending.top.ui.activity

import android.widget.ImageView
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity

class DisclaimerActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_disclaimer
    }

    /**
     * Nothing to load, since this screen reads no Intent data.
     */
    override fun initData() {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
    }

    override fun start() {

    }
}
