package bts.song.music.video.trending.top.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Stores Serializable objects in a named SharedPreferences file, each as Base64 text of its Java
 * serialization under a string key.
 */
object WatchHistoryUtils {
    /**
     * Every key with its stored (still encoded) text.
     */
    fun getAll(fileName: String, context: Context): Map<String, *> {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).all
    }

    /**
     * The object stored under key, or null when there is none.
     */
    fun getObject(fileName: String, context: Context, key: String): Any? {
        val text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null) ?: return null
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    fun putObject(fileName: String, context: Context, obj: Any, key: String) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
            .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
            .apply()
    }

    fun remove(fileName: String, context: Context, key: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
