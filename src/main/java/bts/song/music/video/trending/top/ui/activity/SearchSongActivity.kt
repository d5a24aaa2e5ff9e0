/*
 * Searches videos within the category passed in the launching intent and shows them in a paged
 * list. A tap opens the video screen, sometimes after an interstitial ad. A submitted search
 * stores the trimmed keywords, clears the adapter and asks the presenter for the first page.
 * Scrolling to the end asks for more with the same keywords and category id. The presenter reports
 * back through the view callbacks, and tapped-video intents wait in intentAds until the ad closes.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import bts.song.music.video.trending.top.Constants.Companion.CATEGORY_DATA
import bts.song.music.video.trending.top.Constants.Companion.TIME_LIMIT_ADS
import bts.song.music.video.trending.top.Constants.Companion.TIME_SHOW_ADS_KEY
import bts.song.music.video.trending.top.Constants.Companion.VIDEO_DATA
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.getTime
import bts.song.music.video.trending.top.showToast
import bts.song.music.video.trending.top.mvp.contract.SearchSongContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.mvp.presenter.SearchSongPresenter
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

class SearchSongActivity : BaseActivity() , SearchSongContract.View, OnItemClickListener {
    private lateinit var category: CategoryBean
    /**
     * Stays null until a search is submitted; the load-more callback reads it with !!.
     */
    private var keyWords: String? = null

    private val mPresenter: SearchSongPresenter by lazy { SearchSongPresenter() }

    private lateinit var video: VideoBean
    private var videos: ArrayList<VideoBean> = ArrayList()

    /**
     * Shares the videos list and passes this activity as its click listener, so taps reach
     * onItemClick.
     */
    private val mAdapter: VideoAdapter by lazy { VideoAdapter(this, videos, R.layout.video_item, this) }
    private var scrollListener: RecyclerViewLoadMoreScroll? = null


    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Holds the last tapped video's intent; onAdClosed starts it, so it must be set before the ad
     * is shown.
     */
    private lateinit var intentAds: Intent

    /**
     * Runs at construction, which creates the lazy presenter and attaches this view before any
     * lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
        // The cast throws if the extra is missing or of another type. initView and every presenter
        // call read this category.
        category = intent.getSerializableExtra(CATEGORY_DATA) as CategoryBean

    }

    override fun initView() {

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.interstitial1)


        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {

            }

            // Preloads the next ad, then opens the video that was pending while the ad was on
            // screen.
            override fun onAdClosed() {
                requestNewInterstitial()
                startActivity(intentAds)
            }

        }

        mInterstitialAd.loadAd(AdRequest.Builder().build())

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        toolbar.inflateMenu(R.menu.menu_search)
        mRecyclerView.adapter = mAdapter
        layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        // Fires onLoadMore near the list end; setVideoList calls setLoaded so the next page can be
        // requested.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Paging keeps to the keyWords last submitted, whatever the field holds now.
                mPresenter.loadMoreData(category.id, keyWords!!)
            }
        })
        mRecyclerView.addOnScrollListener(scrollListener!!)

        mLayoutStatusView = emptyView

        toolbar.setOnMenuItemClickListener {
            openKeyBord(searchEditText, applicationContext)
            true
        }

        searchEditText.addTextChangedListener(object : TextChanger {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Accepts a hardware Enter key or the IME search action and consumes both. Input "  bts "
        // is trimmed to "bts" and searched, while "   " trims to empty and only shows a toast.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWords = searchEditText.text.toString().trim()
                if (keyWords.isNullOrEmpty()) {
                    showToast(this, getString(R.string.no_keywords))
                } else {
                    mPresenter.getVideoList(category.id, this.keyWords!!)
                    // Drops the previous results so the new pages, which the adapter appends
                    // through addData, start from an empty list.
                    mAdapter.empty()
                    closeSoftKeyboard()
                }
                true
            } else
                false
        }

        // Puts the caret after any existing text before focusing the field.
        searchEditText.setSelection(searchEditText.text.toString().length)
        searchEditText.requestFocus()
        searchEditText.hint = getString(R.string.search) + " in " + category.name
        ViewUtil.clearCursorDrawable(searchEditText)

        emptyView.setMode(7)

    }

    override fun closeSoftKeyboard() {
        closeKeyBord(searchEditText, applicationContext)
    }

    override fun setVideoList(videoList: ArrayList<VideoBean>) {
        // Resets the loading flag before appending, so a further scroll can request the next page.
        scrollListener!!.setLoaded()
        mAdapter.addData(videoList)
    }

    override fun showError(errorMsg: String) {
        emptyView.visibility = VISIBLE
        emptyView.setMode(0)
    }

    override fun showLoading() {
        emptyView.visibility = GONE
        progressBar.visibility = VISIBLE
    }

    override fun dismissLoading() {
        progressBar.visibility = GONE
    }


    override fun setEmptyView() {
        emptyView.visibility = VISIBLE
        emptyView.setMode(4)
    }

    override fun start() {

    }


    override fun onDestroy() {
        // Runs before super.onDestroy; the presenter is detached afterwards so it stops calling
        // back into this view.
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onItemClick(obj: Any?, position: Int) {
        video = obj as VideoBean
        intentAds = Intent(this, VideoActivity::class.java)
        intentAds.putExtra(VIDEO_DATA, video)
        // Persisted next-allowed ad time, defaulting to 0, so the first tap shows the ad whenever
        // one is loaded.
        var currentTimeAds by Preference(TIME_SHOW_ADS_KEY, 0L)

        // Show the interstitial at most once per TIME_LIMIT_ADS; otherwise open the video directly
        if (mInterstitialAd.isLoaded && currentTimeAds <= getTime(Date())) {
            // With now = T, no ad shows again until getTime reaches T + TIME_LIMIT_ADS. Assigning
            // the delegated property stores the value.
            currentTimeAds = getTime(Date()) + TIME_LIMIT_ADS
            mInterstitialAd.show()
        } else {
            // Used when no ad is loaded or the wait has not passed, so the video opens at once.
            startActivity(intentAds)
        }
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    /**
     * Reloads an ad after returning if the last one was used or never finished loading.
     */
    override fun onResume() {
        super.onResume()
        if (!mInterstitialAd.isLoaded) {
            requestNewInterstitial()
        }
    }

}
