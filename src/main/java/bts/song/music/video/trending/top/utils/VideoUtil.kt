/*
 * Turns raw video metadata into display text: second counts become colon-separated clock strings,
 * view counts become truncated abbreviations with localized suffixes, and dates follow one fixed
 * pattern. Each function is stateless and independent of the others.
 */
package bts.song.music.video.trending.top.utils

import android.content.Context

import bts.song.music.video.trending.top.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VideoUtil {
    fun getDurationString(duration: Int): String {
        // Negative input is clamped to zero, so it formats as 0:00.
        val duration =  if (duration < 0) 0 else duration
        val day = duration / (24 * 3600)
        var i = duration % (24 * 3600)
        val hour = i / 3600
        i %= 3600
        val minute = i / 60
        val second = i % 60
        // Only the leading field is unpadded; e.g. 3725 s splits into 1 h, 2 min, 5 s and gives
        // 1:02:05, and the day field appears only from 86400 s upward.
        return if (day > 0) String.format(Locale.US, "%d:%02d:%02d:%02d", day, hour, minute, second) else if (hour > 0) String.format(
            Locale.US,
            "%d:%02d:%02d",
            hour,
            minute,
            second
        ) else String.format(Locale.US, "%d:%02d", minute, second)
    }

    fun shortCount(context: Context, count: Int): String {
        // Integer division truncates rather than rounds, so 1999 becomes 1 plus the thousand
        // suffix.
        return if (count >= 1000000000) {
            (count / 1000000000).toString() + context.getString(R.string.short_billion)
        } else if (count >= 1000000) {
            (count / 1000000).toString() + context.getString(R.string.short_million)
        } else if (count >= 1000) {
            (count / 1000).toString() + context.getString(R.string.short_thousand)
        } else {
            count.toString()
        }
    }

    fun getShortDateString(publishedAt: Date): String {
        return SimpleDateFormat("dd/M/yyyy hh:mm:ss").format(publishedAt)
    }
}
