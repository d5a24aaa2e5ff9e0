package bts.song.music.video.trending.top.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the requests started for it; detaching drops both, so late
 * responses reach no view.
 */
open class BasePresenter<T : IBaseView> : IPresenter<T> {
    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    /**
     * Throws a RuntimeException when no view is attached.
     */
    fun checkViewAttached() {
        if (mRootView == null) throw RuntimeException("Call attachView before requesting data")
    }

    /**
     * Keeps the request so detachView can cancel it.
     */
    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
