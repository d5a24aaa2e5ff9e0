package bts.song.music.video.trending.top.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Browser {
    /**
     * Opens the address in a web browser; callers use it when a plain ACTION_VIEW on the link
     * found no app.
     */
    fun openBrowserUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        context.startActivity(intent)
    }
}
