/*
 * Shows a list of videos supplied by a presenter, loads further pages as the user scrolls, and
 * opens a video screen on tap, sometimes behind a full-screen ad. The presenter is attached when
 * the fragment is constructed and detached in onDestroy, and it reports back through setVideoList,
 * showLoading, dismissLoading and showError. lazyLoad empties the adapter before asking for the
 * first page. Each page that arrives is appended and clears the scroll listener's loaded flag. A
 * tap saves its Intent in a field so the ad's close callback can start it later.
 */
package bts.song.music.video.trending.top.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseFragment
import bts.song.music.video.trending.top.getTime
import bts.song.music.video.trending.top.mvp.contract.LatestContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.LatestPresenter
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import bts.song.music.video.trending.top.ui.adapter.VideoAdapter
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.view.recyclerview.OnLoadMoreListener
import bts.song.music.video.trending.top.view.recyclerview.RecyclerViewLoadMoreScroll
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.fragment_latest.*
import java.util.Date

class LatestFragment : BaseFragment(), LatestContract.View, OnItemClickListener {
    private val mPresenter by lazy { LatestPresenter() }
    private var scrollListener: RecyclerViewLoadMoreScroll? = null
    private var videos = ArrayList<VideoBean>()
    /**
     * Built on first use and shares the videos list; it stays null if no activity is attached at
     * that moment.
     */
    private val mAdapter by lazy { activity?.let { VideoAdapter(it, videos, R.layout.video_item, this) } }
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var video: VideoBean
    private lateinit var intentAds: Intent
    private lateinit var mInterstitialAd: InterstitialAd


    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_latest

    override fun initView() {
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = getString(R.string.interstitial1)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            // Requests the next ad, then starts the saved intentAds, so closing the ad still opens
            // the tapped video.
            override fun onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial()
                activity!!.startActivity(intentAds)
            }
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mRecyclerView.adapter = mAdapter
        layoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = layoutManager
        // The listener triggers loadMoreData through onLoadMore; setVideoList calls setLoaded
        // after each page so another request can follow.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadMoreData()
            }
        })
        mRecyclerView.addOnScrollListener(scrollListener!!)
        // Hands emptyView to BaseFragment as its status view.
        mLayoutStatusView = emptyView
    }

    override fun lazyLoad() {
        mAdapter!!.empty()
        mPresenter.getVideoList()
    }

    override fun setVideoList(videoList: ArrayList<VideoBean>) {
        // Clears the pending-load flag before appending, for both the first page and later ones.
        scrollListener!!.setLoaded()
        mAdapter!!.addData(videoList)
    }

    override fun showError(errorMsg: String) {
        emptyView.visibility = View.VISIBLE
        emptyView.setMode(0)
        progressBar.visibility = View.GONE
    }

    override fun showLoading() {
        emptyView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun dismissLoading() {
        progressBar.visibility = View.GONE
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onItemClick(obj: Any?, position: Int) {
        // Builds the intent before the branch because both the ad path and the direct path start
        // it.
        video = obj as VideoBean

        intentAds = Intent(activity, VideoActivity::class.java)
        intentAds.putExtra(Constants.VIDEO_DATA, video)

        // Show the interstitial only when it is loaded and the ad cooldown has passed.
        var currentTimeAds by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
            // Pushes the next allowed ad time forward: if getTime gives t, no ad shows again until
            // t plus TIME_LIMIT_ADS, and taps before then open the video directly.
            currentTimeAds = getTime(Date()) + Constants.TIME_LIMIT_ADS
            mInterstitialAd.show()
        } else {
            startActivity(intentAds)
        }


    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // Requests only when no ad is ready, so an already loaded one is kept.
        if (!mInterstitialAd.isLoaded) {
            requestNewInterstitial()
        }
    }

    companion object {
        fun getInstance(): LatestFragment {
            val latestFragment = LatestFragment()
            // Attaches an empty Bundle as the arguments.
            latestFragment.arguments = Bundle()
            return latestFragment
        }
    }
}
