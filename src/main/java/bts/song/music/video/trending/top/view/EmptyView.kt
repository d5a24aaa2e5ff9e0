/*
 * Shows an empty-state panel inflated from view_empty into this FrameLayout, with an icon and
 * message chosen by a numeric mode. Both constructors inflate the layout first, so the
 * findViewById lookups in the setters find their children. setMode returns the view for chaining,
 * and setValue separately fills and reveals the value text.
 */
package bts.song.music.video.trending.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.utils.ViewUtil

class EmptyView : FrameLayout {
    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
    }

    /**
     * Only modes 0, 1, 4 and 7 are handled; any other value leaves the icon and text as they were.
     */
    fun setMode(mode: Int): EmptyView {
        when (mode) {
            0 -> {
                setIcon(R.drawable.ic_offline)
                setText(R.string.error_offline)
            }

            1 -> {
                setIcon(R.drawable.ic_movie_roll)
                setText(R.string.no_videos)
            }

            4 -> {
                setIcon(R.drawable.ic_database_search)
                setText(R.string.no_results)
            }

            7 -> {
                setIcon(R.drawable.ic_card_text)
                setText(R.string.no_keywords)
            }
        }
        return this
    }

    private fun setIcon(icon: Int) {
        // The drawable is passed to ViewUtil.getIcon together with the errorColor resource.
        val view = findViewById<AppCompatImageView>(R.id.emptyIcon)
        view.setImageDrawable(
            ViewUtil.getIcon(
                context,
                icon,
                R.color.errorColor
            )
        )
    }

    private fun setText(@StringRes textId: Int) {
        findViewById<AppCompatTextView>(R.id.emptyText).text = context.getString(
            textId
        )
    }

    fun setValue(@StringRes textId: Int) {
        // Makes the value view visible on each call; nothing in this class hides it again.
        findViewById<AppCompatTextView>(R.id.value).visibility = VISIBLE
        findViewById<AppCompatTextView>(R.id.value).text = context.getString(textId)
    }
}
