/*
 * Reads this app's version name through the stored application context, and reports whether an
 * active network is connected.
 */
package bts.song.music.video.trending.top.utils

import android.content.Context
import android.net.ConnectivityManager
import bts.song.music.video.trending.top.MyApplication

object AppUtils {
    /**
     * The versionName of this app's manifest.
     */
    fun getVerName(): String {
        val context = MyApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, and the == true comparison turns that into
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
