package bts.song.music.video.trending.top.view.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.view.recyclerview.ViewHolder

/**
 * Adapter for one row layout; subclasses fill each row in bindData. mData is the backing list
 * itself, and subclasses may replace it.
 */
abstract class CommonAdapter<T>(
    protected var mContext: Context,
    protected var mData: ArrayList<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindData(holder, mData[position], position)
    }

    override fun getItemCount(): Int = mData.size

    abstract fun bindData(holder: ViewHolder, data: T, position: Int)
}
