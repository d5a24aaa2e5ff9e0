/*
 * Shows CategoryBean items as rows with a name and an image, and opens CategoryDetailActivity for
 * the tapped category. Images load through Glide with a gray placeholder, a cross-fade and a
 * half-size thumbnail first, from Constants.IMAGE_CATEGORY_URL followed by the path that loadImage
 * receives. setData, addData and empty change mData and then refresh every row.
 */
package bts.song.music.video.trending.top.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import bts.song.music.video.trending.top.Constants
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.glide.GlideApp
import bts.song.music.video.trending.top.mvp.model.bean.CategoryBean
import bts.song.music.video.trending.top.ui.activity.CategoryDetailActivity
import bts.song.music.video.trending.top.view.recyclerview.ViewHolder
import bts.song.music.video.trending.top.view.recyclerview.adapter.CommonAdapter

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.util.ArrayList

class CategoryAdapter(mContext: Context, categoryList: ArrayList<CategoryBean>, layoutId: Int) : CommonAdapter<CategoryBean>(mContext, categoryList, layoutId) {

    fun setData(categoryList: ArrayList<CategoryBean>) {
        mData.clear()
        mData = categoryList
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: CategoryBean, position: Int) {
        holder.setText(R.id.nameTv, data.name)

        // data.image is passed to the loader's constructor, and setImagePath binds the loader to
        // the image view.
        val holderImageLoader = object : ViewHolder.HolderImageLoader(data.image) {
            override fun loadImage(iv: ImageView, path: String) {
                GlideApp.with(mContext)
                    .load(Constants.IMAGE_CATEGORY_URL + path)
                    .placeholder(R.color.color_darker_gray)
                    .transition(DrawableTransitionOptions().crossFade())
                    .thumbnail(0.5f)
                    .into(iv)
            }
        }

        holder.setImagePath(R.id.imageIv, holderImageLoader)

        holder.setOnItemClickListener(View.OnClickListener {
            // The cast requires the adapter to be built with an Activity context, otherwise a
            // click throws ClassCastException; the tapped category travels to the detail screen as
            // the CATEGORY_DATA extra.
            mContext.startActivity(Intent(mContext as Activity, CategoryDetailActivity::class.java).putExtra(Constants.CATEGORY_DATA, data))
        })

    }

    fun addData(categoryList: ArrayList<CategoryBean>) {
        mData.addAll(categoryList)
        notifyDataSetChanged()
    }
    fun empty() {
        mData.clear()
        notifyDataSetChanged()
    }


}
