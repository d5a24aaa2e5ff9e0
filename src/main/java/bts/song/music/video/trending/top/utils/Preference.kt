/*
 * Backs properties declared as by Preference(key, default) with one private preferences file; the
 * default's runtime type picks the typed getter, and the assigned value's type picks the putter.
 */
package bts.song.music.video.trending.top.utils

import android.content.Context
import bts.song.music.video.trending.top.MyApplication
import kotlin.reflect.KProperty

/**
 * Property delegate over the app's preferences file: reading returns the stored value (or
 * default), assigning stores it. Long, Int, String and Boolean values are supported.
 */
class Preference<T>(private val name: String, private val default: T) {
    /**
     * Opened when the delegate is created, so MyApplication.onCreate must already have set the
     * context.
     */
    private val prefs = MyApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * A null default, or one of another type, throws here on the first read, not when the delegate
     * is built.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Long -> prefs.getLong(name, default)
        is Int -> prefs.getInt(name, default)
        is String -> prefs.getString(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        else -> throw IllegalArgumentException("Unsupported preference type")
    } as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Long -> editor.putLong(name, value)
            is Int -> editor.putInt(name, value)
            is String -> editor.putString(name, value)
            is Boolean -> editor.putBoolean(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        // apply writes to disk in the background, while reads through prefs see the new value at
        // once.
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "preferences"
    }
}
