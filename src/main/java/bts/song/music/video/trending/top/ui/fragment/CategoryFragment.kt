/*
 * Shows categories in a two-column grid, starting from an empty list and adding each batch the
 * presenter delivers; when the scroll listener fires its load-more callback, the next batch is
 * requested. The presenter is attached in the constructor and detached in onDestroy, so it can
 * call back into this view at any point between. initView must run before lazyLoad or
 * setCategoryList, because it creates scrollListener and binds the adapter. showLoading,
 * dismissLoading and showError only switch the progress bar and the empty view.
 */
package bts.song.music.video.trending.top.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.base.BaseFragment
import bts.song.music.video.trending.top.mvp.contract.CategoryContract
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.mvp.presenter.CategoryPresenter
import bts.song.music.video.trending.top.ui.adapter.CategoryAdapter
import bts.song.music.video.trending.top.view.EmptyView
import bts.song.music.video.trending.top.view.recyclerview.OnLoadMoreListener
import bts.song.music.video.trending.top.view.recyclerview.RecyclerViewLoadMoreScroll

class CategoryFragment: BaseFragment(), CategoryContract.View{

    private val mPresenter by lazy { CategoryPresenter() }
    /**
     * Backing list handed to the adapter when it is first created; the fragment never replaces it.
     */
    private var categories : ArrayList<CategoryBean> = ArrayList()
    /**
     * The lazy result is fixed at first access, so if no activity is attached at that moment the
     * adapter stays null and the later non-null assertions throw.
     */
    private val mAdapter by lazy {
        activity?.let { activity ->
            CategoryAdapter(activity, categories, R.layout.category_item)
        }
    }
    private var scrollListener: RecyclerViewLoadMoreScroll? = null
    private var layoutManager: GridLayoutManager? = null

    companion object {

        fun getInstance(): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    init {
        // Runs in the constructor, before any view exists, so the presenter must not touch the
        // view until lazyLoad starts a request.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager

        // The listener gets the same layout manager the RecyclerView uses, so both work from the
        // same two-column layout.
        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        scrollListener!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadMoreData()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(scrollListener!!)
        mLayoutStatusView = requireView().findViewById(R.id.emptyView)
    }

    override fun lazyLoad() {
        // Clearing first keeps a repeated lazyLoad from adding the first batch a second time after
        // the rows already shown.
        mAdapter!!.empty()
        mPresenter.getCategoryList()
    }

    override fun setCategoryList(categoryList: ArrayList<CategoryBean>) {
        // Tells the scroll listener the pending load is done, then adds the batch to the adapter.
        scrollListener!!.setLoaded()
        mAdapter!!.addData(categoryList)
    }

    override fun showError(errorMsg: String) {
        // Error state: show the empty view in mode 0 and hide the progress bar.
        requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.VISIBLE
        requireView().findViewById<EmptyView>(R.id.emptyView).setMode(0)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showLoading() {
        requireView().findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun dismissLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onDestroy() {
        // Detached before the base teardown so the presenter stops calling back into a destroyed
        // fragment.
        mPresenter.detachView()
        super.onDestroy()
    }
}
