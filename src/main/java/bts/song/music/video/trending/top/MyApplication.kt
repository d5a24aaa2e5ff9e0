package bts.song.music.video.trending.top

import android.app.Application
import android.content.Context

/**
 * Keeps the application context for code that has no context of its own.
 */
class MyApplication : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
