package bts.song.music.video.trending.top.view.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Fires onLoadMore once when a downward scroll brings the last item near view, then waits for
 * setLoaded before it fires again.
 */
class RecyclerViewLoadMoreScroll(private val layoutManager: LinearLayoutManager?) : RecyclerView.OnScrollListener() {
    private var isLoading = false
    private var mOnLoadMoreListener: OnLoadMoreListener? = null

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMoreListener = listener
    }

    /**
     * Call when the requested page has arrived.
     */
    fun setLoaded() {
        isLoading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0 || isLoading || layoutManager == null) return
        // Loads once the last visible position is within VISIBLE_THRESHOLD items of the end.
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= layoutManager.itemCount) {
            isLoading = true
            mOnLoadMoreListener?.onLoadMore()
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 2
    }
}
