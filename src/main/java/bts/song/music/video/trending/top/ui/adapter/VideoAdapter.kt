/*
 * Fills each video row with a duration, a title, a line giving the publish date and view count,
 * and a thumbnail, and forwards row clicks with the VideoBean and its position to the listener.
 * Thumbnails are loaded by Glide with a gray placeholder, a cross-fade and a half-size thumbnail
 * first. setData, addData and empty replace, extend or clear mData and then redraw the list.
 */
package bts.song.music.video.trending.top.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.glide.GlideApp
import bts.song.music.video.trending.top.mvp.model.bean.VideoBean
import bts.song.music.video.trending.top.utils.VideoUtil
import bts.song.music.video.trending.top.view.recyclerview.ViewHolder
import bts.song.music.video.trending.top.view.recyclerview.adapter.CommonAdapter
import bts.song.music.video.trending.top.view.recyclerview.adapter.OnItemClickListener

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.util.ArrayList

/**
 * Description 视频展示列表适配器
 */
class VideoAdapter(mContext: Context, videoList: ArrayList<VideoBean>, layoutId: Int,
                   var mItemClickListener: OnItemClickListener
) : CommonAdapter<VideoBean>(mContext, videoList, layoutId) {

    fun setData(videoList: ArrayList<VideoBean>) {
        mData.clear()
        mData = videoList
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: VideoBean, position: Int) {
        holder.setText(R.id.itemDurationView, VideoUtil.getDurationString(data.duration))
        holder.setText(R.id.itemVideoTitleView, data.title)

        // Joins the short publish date and the shortened view count with a bullet, both formatted
        // by VideoUtil, with mContext passed for the count.
        holder.setText(R.id.itemAdditionalDetails,
            VideoUtil.getShortDateString(data.publishedAt) + " • " + VideoUtil.shortCount(mContext, data.viewCount))

        //加载图片
        val holderImageLoader = object : ViewHolder.HolderImageLoader(data.youtubeId) {
            override fun loadImage(iv: ImageView, path: String) {
                // The URL is IMAGE_URL, then the path, a slash and IMAGE_NAME; for a path abc it
                // is IMAGE_URL + "abc/" + IMAGE_NAME.
                GlideApp.with(mContext)
                    .load(Constants.IMAGE_URL + path + "/" + Constants.IMAGE_NAME)
                    .placeholder(R.color.color_darker_gray)
                    .transition(DrawableTransitionOptions().crossFade())
                    .thumbnail(0.5f)
                    .into(iv)
            }
        }

        holder.setImagePath(R.id.itemThumbnailView, holderImageLoader)

        holder.setOnItemClickListener(View.OnClickListener {
            // position is the value captured when the row was bound; every data method here calls
            // notifyDataSetChanged, so rows are rebound after each change.
            mItemClickListener.onItemClick(data, position)
        })
    }

    fun addData(videoList: ArrayList<VideoBean>) {
        mData.addAll(videoList)
        notifyDataSetChanged()
    }
    fun empty() {
        mData.clear()
        notifyDataSetChanged()
    }
}
