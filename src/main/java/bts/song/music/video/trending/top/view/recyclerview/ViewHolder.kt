package bts.song.music.video.trending.top.view.recyclerview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder whose setters find the child view by id on each call.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setText(viewId: Int, text: CharSequence) {
        itemView.findViewById<TextView>(viewId).text = text
    }

    fun setImageResource(viewId: Int, resId: Int) {
        itemView.findViewById<ImageView>(viewId).setImageResource(resId)
    }

    /**
     * The loader decides how the image is fetched; it receives its own path.
     */
    fun setImagePath(viewId: Int, imageLoader: HolderImageLoader) {
        imageLoader.loadImage(itemView.findViewById(viewId), imageLoader.path)
    }

    /**
     * Listens on the whole row.
     */
    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    abstract class HolderImageLoader(val path: String) {
        abstract fun loadImage(iv: ImageView, path: String)
    }
}
