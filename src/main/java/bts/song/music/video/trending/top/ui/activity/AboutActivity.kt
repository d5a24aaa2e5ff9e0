/*
 * Builds the About screen, with a toolbar that closes the activity, a version label and a vertical
 * list of rows taken from AboutModel. Tapping a row reaches onItemClick, which picks an action
 * from the row's id: rate dialog, feedback email, share chooser, disclaimer screen or another app
 * link. The adapter is created lazily from aboutModel.items, so initData must assign aboutModel
 * before initView first reads mAdapter, or the lateinit access throws.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.mvp.model.AboutModel
import bts.song.music.video.trending.top.mvp.model.bean.AboutBean
import bts.song.music.video.trending.top.startActivity
import bts.song.music.video.trending.top.ui.adapter.AboutAdapter
import bts.song.music.video.trending.top.ui.fragment.RateUsFragment
import bts.song.music.video.trending.top.utils.AppUtils
import bts.song.music.video.trending.top.utils.Browser
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity(),
    OnItemClickListener {

    private lateinit var aboutModel: AboutModel
    // Passes this activity as the click listener, so row taps come back to onItemClick.
    private val mAdapter: AboutAdapter by lazy { AboutAdapter(this, aboutModel.items, R.layout.about_item, this) }
    private var layoutManager: LinearLayoutManager? = null
    private var aboutBean: AboutBean? = null
    private var mRateUsFragment: RateUsFragment? = null

    override fun initData() {
        aboutModel = AboutModel()
    }

    override fun initView() {
        toolbar.title = getString(R.string.about)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Adds a "v" prefix to the version name, so "1.2" shows as "v1.2".
        tvVersionName.text = "v${AppUtils.getVerName()}"
        mRecyclerView.adapter = mAdapter
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
    }

    override fun onItemClick(obj: Any?, position: Int) {
        aboutBean = obj as AboutBean
        // Each row's id is a drawable resource id, so its icon also serves as its action key. Ids
        // not matched here do nothing.
        when (aboutBean!!.id) {
            R.drawable.ic_rating -> {
                if (mRateUsFragment != null) {
                    mRateUsFragment!!.show(supportFragmentManager, "rateus")
                } else {
                    RateUsFragment.getInstance("Rate Us").show(supportFragmentManager,"rateus")
                }
            }
            R.drawable.ic_mail -> {
                feedbackEmail()
            }
            R.drawable.ic_share -> {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                // The shared text is the two link strings on separate lines.
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "${getString(R.string.app_android_link_title)}\n${getString(R.string.fanpage_link_title)}"
                )
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)))
            }
            R.drawable.ic_disclaimer -> startActivity<DisclaimerActivity>()
            R.drawable.ic_shop -> {
                // If starting the ACTION_VIEW intent throws, for example because no app handles
                // the link, the same link is opened through Browser instead.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(getString(R.string.other_app_link))
                    this.startActivity(intent)
                } catch (ex: Exception) {
                    Browser.openBrowserUrl(this, getString(R.string.other_app_link))
                }
            }
        }
    }

    private fun feedbackEmail() {
        val to = getString(R.string.contact_email)
        val subject = getString(R.string.feedback_title)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$to")
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // When no app can handle a mailto intent, resolveActivity returns null and the tap does
        // nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.activity_about

    override fun start() {

    }
}
