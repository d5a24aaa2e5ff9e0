/*
 * Adjusts view appearance: one helper blanks an EditText's cursor drawable by reflection on a
 * private TextView field, and getIcon loads a drawable and tints it from a color resource. The
 * public getIcon fixes the blend mode to MULTIPLY and delegates to the private overload.
 */
package bts.song.music.video.trending.top.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import bts.song.music.video.trending.top.R

object ViewUtil {
    fun clearCursorDrawable(editText: EditText) {
        // getDeclaredField throws NoSuchFieldException where TextView has no such field; writing 0
        // leaves no cursor drawable resource id.
        val f = TextView::class.java
            .getDeclaredField("mCursorDrawableRes")
        f.isAccessible = true
        f.setInt(editText, 0)
    }

    fun getIcon(
        context: Context,
        @DrawableRes resource: Int,
        @ColorRes colorFilter: Int = R.color.iconActiveColor
    ): Drawable {
        return getIcon(context, resource, colorFilter, PorterDuff.Mode.MULTIPLY)
    }

    private fun getIcon(
        context: Context,
        @DrawableRes resource: Int,
        colorFilter: Int,
        mode: PorterDuff.Mode
    ): Drawable {
        val drawable = ContextCompat.getDrawable(context, resource)
                ?: context.getDrawable(resource)

        val colorFilterCompat = ContextCompat.getColor(context, colorFilter)
        drawable?.clearColorFilter()
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        drawable?.mutate()?.setColorFilter(colorFilterCompat, mode)

        // Throws NullPointerException if both lookups returned null.
        return drawable!!
    }
}
