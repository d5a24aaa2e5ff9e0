/*
 * Hosts four tabbed lists behind a bottom navigation bar, plus a toolbar menu that opens search
 * and about screens. Picking a tab goes through switchFragment, which hides every fragment it
 * holds and then shows or first adds the chosen one in a single transaction. The four fragment
 * fields and their tags are shared between onCreate, which restores them after recreation, and
 * switchFragment, which fills them on first use. The back key needs a second press within two
 * seconds to close the screen.
 */
package bts.song.music.video.trending.top.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.fragment.app.FragmentTransaction
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseActivity
import bts.song.music.video.trending.top.showToast
import bts.song.music.video.trending.top.startActivity
import bts.song.music.video.trending.top.ui.fragment.CategoryFragment
import bts.song.music.video.trending.top.ui.fragment.HistoryFragment
import bts.song.music.video.trending.top.ui.fragment.LatestFragment
import bts.song.music.video.trending.top.ui.fragment.PopularFragment
import bts.song.music.video.trending.top.utils.Browser
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kobakei.ratethisapp.RateThisApp

/**
 * Reselecting the current tab goes to the reselection listener, which does nothing, so
 * switchFragment is not run again for the tab already shown.
 */
class MainActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener {

    companion object{
        /**
         * Held in the companion, so it outlives any one MainActivity. Nothing in this class
         * reassigns it, so every fresh start opens the category tab; a recreated one keeps its tab.
         */
        private var mIndex = R.id.item_category
    }


    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always only shows the toast.
     */
    private var mExitTime: Long = 0
    /**
     * Each fragment field stays null until its tab is first opened or its fragment is found by tag
     * in onCreate.
     */
    private var mPopularFragment: PopularFragment? = null
    private var mLatestFragment: LatestFragment? = null
    private var mHistoryFragment: HistoryFragment? = null
    private var mCategoryFragment: CategoryFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {}
    override fun start() {}
    override fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle(R.string.app_name)
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener(this)
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemReselectedListener(this)

        //init rate
        val config = RateThisApp.Config(1, 3)
        config.setMessage(R.string.rate_this_app_content)
        RateThisApp.init(config)
        // onCreate is called before showRateDialogIfNeeded so that this launch is counted before
        // the check.
        RateThisApp.onCreate(this)
        RateThisApp.showRateDialogIfNeeded(this)

        findViewById<ImageView>(R.id.blackPinkSongIv).setOnClickListener{
            // If no installed app can handle the link, startActivity throws and the catch opens
            // the same link through Browser instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.black_pink_song_app_link))
                startActivity(intent)
            }catch (e:Exception){
                Browser.openBrowserUrl(this@MainActivity,getString(R.string.black_pink_song_app_link))
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This lookup needs the layout to be set by the time super.onCreate returns.
        var bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomNavigation.selectedItemId = mIndex
        // After a recreation the fragment manager has restored the tabs' fragments, with the one
        // shown before; they are picked up here instead of being added again.
        mCategoryFragment = supportFragmentManager.findFragmentByTag("category") as CategoryFragment?
        mHistoryFragment = supportFragmentManager.findFragmentByTag("history") as HistoryFragment?
        mLatestFragment = supportFragmentManager.findFragmentByTag("latest") as LatestFragment?
        mPopularFragment = supportFragmentManager.findFragmentByTag("popular") as PopularFragment?
        if (savedInstanceState == null) switchFragment(mIndex)
    }

    /**
     * For example, going from category to history for the first time hides category, creates the
     * history fragment and adds it under the tag "history"; going back later shows the existing
     * category fragment. An id that matches no case leaves every fragment hidden.
     */
    private fun switchFragment(position: Int) {
        var transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when(position){
            R.id.item_category -> {
                when(mCategoryFragment != null){
                    true -> {
                        transaction.show(mCategoryFragment!!)
                        // lazyLoad runs only when an existing fragment is shown again, not when it
                        // is first added.
                        mCategoryFragment?.lazyLoad()
                    }
                    false -> {mCategoryFragment = CategoryFragment.getInstance()
                        // The tag has to match the one onCreate looks up, or a recreated activity
                        // would add a second copy of this tab.
                        transaction.add(R.id.container, mCategoryFragment!!,"category")
                    }
                }
            }

            R.id.item_history -> {

                when(mHistoryFragment != null){
                    true -> {
                        transaction.show(mHistoryFragment!!)
                        mHistoryFragment?.lazyLoad()
                    }
                    false -> {mHistoryFragment = HistoryFragment.getInstance()
                        transaction.add(R.id.container, mHistoryFragment!!,"history")
                    }
                }
            }

            R.id.item_newest -> {
                when(mLatestFragment != null){
                    true -> {
                        transaction.show(mLatestFragment!!)
                        mLatestFragment?.lazyLoad()
                    }
                    false -> {mLatestFragment = LatestFragment.getInstance()
                        transaction.add(R.id.container, mLatestFragment!!,"latest")
                    }
                }
            }

            R.id.item_trending -> {
                when(mPopularFragment != null){
                    true -> {
                        transaction.show(mPopularFragment!!)
                        mPopularFragment?.lazyLoad()
                    }
                    false -> {mPopularFragment = PopularFragment.getInstance()
                        transaction.add(R.id.container, mPopularFragment!!,"popular")
                    }
                }
            }
        }
        // The transaction is committed even if the state has already been saved, rather than
        // throwing, but then the change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * This also hides the fragment that is about to be shown; the later show call in the same
     * transaction makes it visible again.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (mPopularFragment != null) {
            transaction.hide(mPopularFragment!!)
        }
        if (mLatestFragment != null) {
            transaction.hide(mLatestFragment!!)
        }
        if(mHistoryFragment != null){
            transaction.hide(mHistoryFragment!!)
        }
        if(mCategoryFragment != null){
            transaction.hide(mCategoryFragment!!)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNavigationItemReselected(item: MenuItem) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_search -> {
                startActivity<SearchActivity>()
            }
            R.id.item_about -> {
                startActivity<AboutActivity>()
            }
        }
        // The result still comes from super, so these items are not reported as handled here.
        return super.onOptionsItemSelected(item)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms shows the toast and stores that time. A press at
            // 11500 ms is 1500 ms later and finishes the activity, while one at 12500 ms shows the
            // toast again and resets the time.
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast(this,getString(R.string.exit_app))
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        switchFragment(item.itemId)
        // Returning true marks the tapped item as selected in the bar.
        return true
    }
}
