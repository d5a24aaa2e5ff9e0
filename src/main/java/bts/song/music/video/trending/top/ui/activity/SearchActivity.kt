/*
 * Runs a video search screen. Submitting text in searchEditText asks SearchPresenter for matching
 * videos, and scrolling near the end of the list asks it for more pages, which are appended to the
 * adapter. Tapping a result opens VideoActivity, sometimes after an interstitial ad. Whether the
 * ad shows depends on a timestamp kept through Preference. The presenter is attached when the
 * object is constructed and detached in onDestroy, and it drives the progressBar and emptyView
 * through the view callbacks.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.getTime
import bts.song.music.video.trending.top.mvp.contract.SearchContract
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.SearchPresenter
import bts.song.music.video.trending.top.showToast
import bts.song.music.video.trending.top.ui.adapter.VideoAdapter
import bts.song.music.video.trending.top.utils.CleanLeakUtils
import bts.song.music.video.trending.top.utils.Preference
import bts.song.music.video.trending.top.utils.ViewUtil
import bts.song.music.video.trending.top.view.TextChanger
import bts.song.music.video.trending.top.view.recyclerview.OnLoadMoreListener
import bts.song.music.video.trending.top.view.recyclerview.RecyclerViewLoadMoreScroll
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.activity_search.*
import java.util.Date

class SearchActivity : BaseActivity(), SearchContract.View, OnItemClickListener {
    private val mPresenter by lazy { SearchPresenter() }
    private var videos: ArrayList<VideoBean> = ArrayList()
    private val mAdapter by lazy { VideoAdapter(this, videos, R.layout.video_item, this) }
    private lateinit var layoutManager: LinearLayoutManager
    private var keyWords: String? = null
    private var scrollListener: RecyclerViewLoadMoreScroll? = null

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var video: VideoBean
    private lateinit var intentAds: Intent

    /**
     * Attaching here, at construction, links the presenter before initView can send any request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.interstitial1)
        // The ad is shown only from onItemClick, which sets intentAds first. So when onAdClosed
        // runs, intentAds is already set, and the video opens as soon as the ad is dismissed.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdClosed() {
                // Reloads right away, so the next click can find a loaded ad.
                requestNewInterstitial()
                startActivity(intentAds)
            }
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.inflateMenu(R.menu.menu_search)
        mRecyclerView.adapter = mAdapter
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        // The same listener object is kept so setVideoList can call setLoaded on it once a page
        // has arrived.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Paging keeps to the keyWords last submitted, whatever the field holds now.
                mPresenter.loadMoreData(keyWords!!)
            }
        })
        mRecyclerView.addOnScrollListener(scrollListener!!)
        mLayoutStatusView = emptyView
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                this@SearchActivity.openKeyBord(searchEditText, applicationContext)
                return true
            }
        })

        searchEditText.addTextChangedListener(object : TextChanger {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                // Accepts either a hardware Enter key event or the keyboard's search action.
                // Returning true consumes the event, and any other action falls through to the
                // default handling.
                if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_SEARCH) {
                    keyWords = searchEditText.text.toString().trim()
                    // Text is trimmed before this check, so input of only spaces becomes empty and
                    // shows a toast instead of sending a request.
                    if (keyWords.isNullOrEmpty()) {
                        showToast(this@SearchActivity, getString(R.string.no_keywords))
                    } else {
                        // Clearing the adapter right after the request means the new results fill
                        // an empty list instead of being added below the previous search.
                        mPresenter.getVideoList(keyWords!!)
                        mAdapter.empty()
                        closeSoftKeyboard()
                    }
                    return true
                }
                return false
            }
        })
        searchEditText.setSelection(searchEditText.text.toString().length)
        searchEditText.requestFocus()
        ViewUtil.clearCursorDrawable(searchEditText)
        emptyView.setMode(7)
    }

    override fun closeSoftKeyboard() {
        closeKeyBord(searchEditText, applicationContext)
    }

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun setVideoList(videoList: ArrayList<VideoBean>) {
        // Clears the scroll listener's loading state so it can trigger the next page. addData
        // appends, so the pages build up until a new search empties the adapter.
        scrollListener!!.setLoaded()
        mAdapter.addData(videoList)
    }

    /**
     * The error text is not displayed here; only the emptyView is shown, in mode 0.
     */
    override fun showError(errorMsg: String) {
        emptyView.visibility = View.VISIBLE
        emptyView.setMode(0)
    }

    override fun showLoading() {
        emptyView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun dismissLoading() {
        progressBar.visibility = View.GONE
    }


    override fun setEmptyView() {
        emptyView.visibility = View.VISIBLE
        emptyView.setMode(4)
    }

    override fun onDestroy() {
        // The input-method leak cleanup runs before super.onDestroy, and the presenter is detached
        // last.
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onItemClick(obj: Any?, position: Int) {
        video = obj as VideoBean
        intentAds = Intent(this, VideoActivity::class.java)
        intentAds.putExtra(Constants.VIDEO_DATA, video)
        // Reads and writes go through the Preference delegate under TIME_SHOW_ADS_KEY, with a
        // default of 0. With the default of 0 and a loaded ad, the first click shows the ad and
        // stores now plus TIME_LIMIT_ADS. Clicks before that stored time open the video directly.
        var currentTimeAds by Preference(Constants.TIME_SHOW_ADS_KEY, 0L)
        if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
            currentTimeAds = getTime(Date()) + Constants.TIME_LIMIT_ADS
            mInterstitialAd.show()
        } else {
            // This path is taken when no ad is loaded or the waiting period has not passed, and it
            // opens the video with no ad.
            startActivity(intentAds)
        }
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Requests a new ad whenever none is loaded on return to the screen, so a load that failed or
     * was not yet refilled gets another try.
     */
    override fun onResume() {
        super.onResume()
        if (!mInterstitialAd.isLoaded) {
            requestNewInterstitial()
        }
    }

}
