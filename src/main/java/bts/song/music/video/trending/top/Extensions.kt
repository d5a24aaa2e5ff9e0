package bts.song.music.video.trending.top

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import java.util.Date

fun showToast(context: Context, content: String) {
    Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
}

inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * The date's time in milliseconds. A value of extension-function type, so it is called both as
 * getTime(date) and, imported under an alias, as date.alias(): an alias of a plain function cannot
 * be called on a receiver, and a plain function beside an extension of the same name clash on the
 * JVM.
 */
val getTime: Date.() -> Long = { time }
