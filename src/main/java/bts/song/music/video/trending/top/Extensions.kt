/*
 * Shows short toasts, starts an activity chosen by its type parameter, and reads a date's time in
 * milliseconds.
 */
package bts.song.music.video.trending.top

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import java.util.Date

fun showToast(context: Context, content: String) {
    Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
}

/**
 * Reified, so T::class.java resolves at each call site.
 */
inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * The date's time in milliseconds.
 */
fun getTime(date: Date): Long = date.time
