package bts.song.music.video.trending.top.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bts.song.music.video.trending.top.view.EmptyView

/**
 * Inflates getLayoutId, runs initView once the view exists, and calls lazyLoad then unless the
 * fragment is hidden; later showings are reloaded by whoever shows it.
 */
abstract class BaseFragment : Fragment() {
    /**
     * The screen's empty view, assigned by the subclass in initView.
     */
    protected var mLayoutStatusView: EmptyView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        if (!isHidden) lazyLoad()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()
}
