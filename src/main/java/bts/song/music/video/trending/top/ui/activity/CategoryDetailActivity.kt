/*
 * Shows a category's videos in a paged list, fetching them through a presenter and opening the
 * chosen video in VideoActivity, sometimes behind an interstitial ad. The category arrives
 * serialized in the starting Intent, and its id drives both the first fetch and each load-more
 * request fired by the scroll listener. The presenter reports back through the contract methods,
 * which append results to the list or toggle the progress bar and empty view. A click stores the
 * target Intent in intentAds so that the ad's close callback can open the same video, and a saved
 * timestamp spaces out how often ads appear.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.getTime
import bts.song.music.video.trending.top.mvp.contract.CategoryDetailContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.CategoryDetailPresenter
import bts.song.music.video.trending.top.ui.adapter.VideoAdapter
import bts.song.music.video.trending.top.utils.Browser
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.view.EmptyView
import bts.song.music.video.trending.top.view.recyclerview.OnLoadMoreListener
import bts.song.music.video.trending.top.view.recyclerview.RecyclerViewLoadMoreScroll
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import java.util.Date

class CategoryDetailActivity : BaseActivity(), CategoryDetailContract.View, OnItemClickListener {
    private var videos: ArrayList<VideoBean> = ArrayList()
    private val mPresenter: CategoryDetailPresenter by lazy { CategoryDetailPresenter() }
    private val mAdapter by lazy { VideoAdapter(this, videos, R.layout.video_item, this) }
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var scrollListener: RecyclerViewLoadMoreScroll
    private lateinit var category: CategoryBean
    private lateinit var video: VideoBean
    private lateinit var intentAds: Intent
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Attaches during construction, before any lifecycle callback, so the presenter already has
     * this view when start requests data; onDestroy detaches it again.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_category_detail
    }

    /**
     * Must run before initView and start, which both read category; a missing or wrong-typed extra
     * makes this cast throw.
     */
    override fun initData() {
        category = intent.getSerializableExtra(Constants.CATEGORY_DATA) as CategoryBean
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = category.name
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        // Each onLoadMore asks for the next page of the same category id, and the results come
        // back through setVideoList.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadMoreData(category.id)
            }
        })

        mRecyclerView.addOnScrollListener(scrollListener)
        mLayoutStatusView = findViewById<EmptyView>(R.id.emptyView)

        // A new ad is requested here, again after every close, and on resume whenever none is
        // loaded.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.interstitial1)
        mInterstitialAd.adListener = object : AdListener() {

            // Reloads for the next click, then opens the video whose Intent onItemClick saved just
            // before calling show.
            override fun onAdClosed() {
                requestNewInterstitial()
                startActivity(intentAds)
            }

            override fun onAdLoaded() {
            }
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // Tries whatever app handles ACTION_VIEW for the link; if startActivity throws, for
        // example because nothing can handle it, the same link goes to Browser instead.
        findViewById<ImageView>(R.id.btsCallIv).setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.bts_call_app_link))
                startActivity(intent)
            } catch (e: Exception) {
                Browser.openBrowserUrl(this@CategoryDetailActivity, getString(R.string.bts_call_app_link))
            }


        }

    }

    /**
     * Fetches the first page for the category.
     */
    override fun start() {
        mPresenter.getVideoList(category.id)
    }

    /**
     * Used for the first page and for every load-more page alike, so results are appended rather
     * than replacing the list, and the scroll listener is marked loaded so it can trigger the next
     * page.
     */
    override fun setVideoList(videoList: ArrayList<VideoBean>) {
        scrollListener.setLoaded()
        mAdapter.addData(videoList)
    }

    /**
     * Swaps the progress bar for the empty view.
     */
    override fun showError(errorMsg: String) {
        val emptyView = findViewById<EmptyView>(R.id.emptyView)
        emptyView.visibility = View.VISIBLE
        emptyView.setMode(0)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun dismissLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both checks run independently and super is returned either way; the search screen receives
     * the current category.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_search) {
            val intent = Intent(this, SearchSongActivity::class.java)
            intent.putExtra(Constants.CATEGORY_DATA, category)
            startActivity(intent)
        }

        if (item.itemId == R.id.item_about) {
            val intent = Intent(this, AboutActivity::class.java)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pairs with the attach in init.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Example: with the saved time at its default 0 and an ad loaded, the first click passes the
     * check, moves the saved time to now plus TIME_LIMIT_ADS and shows the ad, and the video then
     * opens from onAdClosed. A click before that time, or with no ad loaded, opens the video
     * directly.
     */
    override fun onItemClick(obj: Any?, position: Int) {
        video = obj as VideoBean
        intentAds = Intent(this, VideoActivity::class.java)
        intentAds.putExtra(Constants.VIDEO_DATA, video)
        // Earliest time at which the next interstitial may be shown
        var currentTimeAds by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
            currentTimeAds = getTime(Date()) + Constants.TIME_LIMIT_ADS
            mInterstitialAd.show()
        } else {
            startActivity(intentAds)
        }

    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder()
                .build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Covers an earlier load that failed, or returning here with no ad ready.
     */
    override fun onResume() {
        super.onResume()
        if (!mInterstitialAd.isLoaded) {
            this.requestNewInterstitial()
        }
    }
}
