// Stand-in for the RateThisApp library (com.kobakei.ratethisapp), not served here; a small
// replacement written from MainActivity's calls.
package com.kobakei.ratethisapp

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object RateThisApp {

    private const val PREFS_NAME = "rate_this_app"
    private const val KEY_FIRST_LAUNCH = "first_launch_time"
    private const val KEY_LAUNCH_TIMES = "launch_times"
    private const val KEY_RATED = "rated"
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    private lateinit var config: Config

    /** The dialog shows once [installDays] days and [launchTimes] launches have passed. */
    class Config(val installDays: Int, val launchTimes: Int) {
        var messageResId: Int = 0
            private set

        fun setMessage(resId: Int) {
            messageResId = resId
        }
    }

    @JvmStatic
    fun init(config: Config) {
        this.config = config
    }

    /** Records the first launch's time once and counts this launch. */
    @JvmStatic
    fun onCreate(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1)
        editor.apply()
    }

    @JvmStatic
    fun showRateDialogIfNeeded(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_RATED, false)) return
        val firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        if (System.currentTimeMillis() - firstLaunch < config.installDays * DAY_MILLIS) return
        if (prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.launchTimes) return
        AlertDialog.Builder(context)
            .setTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setMessage(config.messageResId)
            .setPositiveButton("Rate now") { _, _ -> rate(context) }
            .setNegativeButton("Later", null)
            .show()
    }

    // Opens the store page and remembers the choice, so the dialog does not show again.
    private fun rate(context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply()
    }
}
