/*
 * Lists up to 20 of the newest saved watch-history videos and opens VideoActivity when one is
 * tapped, sometimes showing an interstitial ad first. initView creates and loads the ad and sets
 * up the RecyclerView; lazyLoad checks the network, reads the history and switches between the
 * list, the empty view and the progress bar. onItemClick saves the target Intent in intentAds, and
 * the ad listener's onAdClosed starts it once the ad is dismissed. A timestamp kept through
 * Preference limits how often ads appear, and onAdClosed and onResume request a new ad.
 */
package bts.song.music.video.trending.top.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.MyApplication
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseFragment
import bts.song.music.video.trending.top.getTime
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.ui.activity.VideoActivity
import bts.song.music.video.trending.top.ui.adapter.VideoAdapter
import bts.song.music.video.trending.top.utils.AppUtils
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.utils.WatchHistoryUtils
import bts.song.music.video.trending.top.view.EmptyView
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import java.util.ArrayList
import java.util.Date

class HistoryFragment : BaseFragment(), OnItemClickListener{
    /**
     * Replaced on each lazyLoad; setData passes the new list to the adapter.
     */
    private var videos : ArrayList<VideoBean> = ArrayList()
    private val mAdapter by lazy {
        activity?.let { activity ->
            VideoAdapter(activity, videos, R.layout.video_item, this)
        }
    }
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var video: VideoBean
    /**
     * Set in onItemClick before the ad is shown, because onAdClosed reads it to open the video
     * once the ad is dismissed.
     */
    private lateinit var intentAds : Intent

    companion object {
        private const val HISTORY_MAX = 20

        fun getInstance(): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history
    }

    override fun initView() {
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = getString(R.string.interstitial1)
        mInterstitialAd.adListener = object: AdListener() {
            override fun onAdLoaded() {
            }
            // Loads the next ad first, then continues to the video the user tapped.
            override fun onAdClosed() {
                requestNewInterstitial()
                activity!!.startActivity(intentAds)
            }
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
    }

    override fun lazyLoad() {
        // When offline the list is cleared and the empty view is shown in mode 0, even though the
        // history is read from local storage.
        if(!AppUtils.isNetworkConnected(context!!)){
            mAdapter!!.empty()
            requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<EmptyView>(R.id.emptyView).setMode(0)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            // The progress bar stays visible while history is read synchronously on this thread.
            videos = queryWatchHistory()

            mAdapter!!.setData(videos)

            if (videos.size > 0) {
                requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            } else {
                requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.VISIBLE
                // No history: the empty view uses mode 4 instead of the offline mode 0.
                requireView().findViewById<EmptyView>(R.id.emptyView).setMode(4)
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

    private fun queryWatchHistory(): ArrayList<VideoBean> {
        val listWatch = ArrayList<VideoBean>()
        val historyAll = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context)
        val keys = historyAll.keys.toTypedArray()
        // Keys are sorted in ascending natural order, so the loop below reads them backwards from
        // the end.
        keys.sort()

        val size: Int = keys.size
        // newest entries are at the end of the sorted keys
        for (index in 1..if (size > HISTORY_MAX) HISTORY_MAX else size) {
            // The cast throws if the stored object is null or not a VideoBean.
            val videoBean = WatchHistoryUtils.getObject(
                Constants.FILE_WATCH_HISTORY_NAME,
                MyApplication.context,
                keys[size - index]
            ) as VideoBean
            listWatch.add(videoBean)
        }
        return listWatch
    }

    override fun onItemClick(obj: Any?, position: Int) {
        video = obj as VideoBean

        intentAds = Intent(activity, VideoActivity::class.java)
        intentAds.putExtra(Constants.VIDEO_DATA, video)

        // Reads and writes go through Preference, so the assignment below saves the next allowed
        // ad time; the default 0L lets the first tap with a loaded ad show it.
        var currentTimeAds by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        // An ad is shown only when one is loaded and the saved time has passed; if it is shown at
        // time T, taps before T + TIME_LIMIT_ADS open the video directly.
        if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
            currentTimeAds = getTime(Date()) + Constants.TIME_LIMIT_ADS
            mInterstitialAd.show()
        } else {
            startActivity(intentAds)
        }
    }

    private fun requestNewInterstitial(){
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // Covers ads that failed to load or were used up while the fragment was in the background.
        if (!mInterstitialAd.isLoaded)
            requestNewInterstitial()
    }
}
