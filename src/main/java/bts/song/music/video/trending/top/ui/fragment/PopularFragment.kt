/*
 * Shows a scrolling list of videos fetched by a presenter, appends more pages as the list nears
 * its end, and opens a player screen when a video is tapped. The presenter reports back through
 * setVideoList, showError, showLoading and dismissLoading. An interstitial ad may sit between a
 * tap and the player: the tap stores the player intent in a field, and the ad's close callback
 * reads it later. A persisted timestamp spaces out how often the ad appears.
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
import bts.song.music.video.trending.top.mvp.contract.PopularContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.PopularPresenter
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import bts.song.music.video.trending.top.ui.adapter.VideoAdapter
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.view.recyclerview.OnLoadMoreListener
import bts.song.music.video.trending.top.view.recyclerview.RecyclerViewLoadMoreScroll
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.fragment_popular.*
import java.util.ArrayList
import java.util.Date

class PopularFragment : BaseFragment(), PopularContract.View, OnItemClickListener {


  private val mPresenter by lazy{
    PopularPresenter()
  }

  /**
   * The adapter is given this same list instance when it is first created.
   */
  private var videos = ArrayList<VideoBean>()
  /**
   * Created on first access; if activity is null at that moment, the cached value stays null.
   */
  private val mAdapter by lazy {

    activity?.let {
      VideoAdapter(it, videos, R.layout.video_item, this)
    }
  }

  private var scrollListener: RecyclerViewLoadMoreScroll? = null
  private lateinit var mInterstitialAd: InterstitialAd
  private lateinit var video: VideoBean
  private lateinit var layoutManager: LinearLayoutManager
  private lateinit var intentAds : Intent
  override fun getLayoutId() = R.layout.fragment_popular
  /**
   * Runs at construction, before any view exists, and is undone in onDestroy.
   */
  init {
    mPresenter.attachView(this)
  }
  companion object{
    fun getInstance(): PopularFragment{
      val fragment = PopularFragment()
      fragment.arguments =Bundle()
      return fragment
    }

  }

  override fun initView() {
    mInterstitialAd = InterstitialAd(activity)
    mInterstitialAd.adUnitId = getString(R.string.interstitial1)
     mInterstitialAd.adListener= object: AdListener(){
      override fun onAdClosed() {
        requestNewInterstitial()
        // intentAds was set by onItemClick just before show(), so the player opens once the ad is
        // dismissed.
        activity!!.startActivity(intentAds)

      }

       override fun onAdLoaded() {

       }
    }


    mInterstitialAd.loadAd(AdRequest.Builder().build())
    mRecyclerView.adapter = mAdapter
    layoutManager = LinearLayoutManager(activity)
    mRecyclerView.layoutManager = layoutManager
    scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
    // The load-more callback only asks the presenter for the next page, which arrives through
    // setVideoList.
    scrollListener!!.setOnLoadMoreListener(object : OnLoadMoreListener {
      override fun onLoadMore() {
        mPresenter.loadMoreData()
      }
    })
    mRecyclerView.addOnScrollListener(scrollListener!!)
    mLayoutStatusView = emptyView
  }

  override fun lazyLoad() {
    mAdapter!!.empty()
    mPresenter.getVideoList()
  }

  override fun setVideoList(videoList: java.util.ArrayList<VideoBean>) {
    // Marks the pending page as finished so the scroll listener can request another one.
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
    super.onDestroy()
    mPresenter.detachView()
  }

  override fun onItemClick(obj: Any?, position: Int) {

    video = obj as VideoBean
     intentAds = Intent(activity, VideoActivity::class.java)
    intentAds.putExtra(Constants.VIDEO_DATA, video)

    // Reads and writes a persisted value through the delegate; the default 0 means the first tap
    // with a loaded ad shows it.
    var currentTimeAds by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)

    // Show the interstitial only once the stored waiting time has passed
    if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
      // For example, if getTime returns 1000 and TIME_LIMIT_ADS is 300, taps before 1300 skip the
      // ad and open the player directly.
      currentTimeAds =  getTime(Date()) + Constants.TIME_LIMIT_ADS
      mInterstitialAd.show()
    }else{
      startActivity(intentAds)
    }
  }

  private fun requestNewInterstitial() {
    val adRequest = AdRequest.Builder()
      .build()

    mInterstitialAd.loadAd(adRequest)
  }

  override fun onResume() {
    super.onResume()
    // Requests a new ad when none is loaded, for example after an ad was shown or a load did not
    // finish.
    if(!mInterstitialAd.isLoaded){
      requestNewInterstitial()
    }
  }




}
