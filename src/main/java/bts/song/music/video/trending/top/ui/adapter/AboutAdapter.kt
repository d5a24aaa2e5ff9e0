/*
 * Binds AboutBean items, each an icon resource and a title string resource, into rows of the given
 * layout through CommonAdapter, and hands row clicks to the listener passed in. setData swaps in a
 * new list, addData appends and empty clears; each then calls notifyDataSetChanged so every row is
 * rebound.
 */
package bts.song.music.video.trending.top.ui.adapter

import android.content.Context
import android.view.View

import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.mvp.model.bean.AboutBean
import bts.song.music.video.trending.top.view.recyclerview.ViewHolder
import bts.song.music.video.trending.top.view.recyclerview.adapter.CommonAdapter
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener

import java.util.ArrayList

class AboutAdapter(
    mContext: Context,
    aboutList: ArrayList<AboutBean>,
    layoutId: Int,
    var mItemClickListener: OnItemClickListener
) : CommonAdapter<AboutBean>(mContext, aboutList, layoutId) {

    fun setData(aboutList: ArrayList<AboutBean>) {
        mData.clear()
        mData = aboutList
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: AboutBean, position: Int) {
        //加载图片
        holder.setImageResource(R.id.ivIcon, data.icon)
        // title is a string resource id, so it is resolved through mContext rather than set
        // directly.
        holder.setText(R.id.tvTitle, mContext.getString(data.title))

        holder.setOnItemClickListener(View.OnClickListener {
            mItemClickListener.onItemClick(data, position)
        })
    }

    fun addData(aboutList: ArrayList<AboutBean>) {
        mData.addAll(aboutList)
        notifyDataSetChanged()
    }
    fun empty() {
        mData.clear()
        notifyDataSetChanged()
    }
}
