package bts.song.music.video.trending.top

/**
 * App-wide keys and addresses; a class with a companion so files can import Constants.Companion.X.
 */
class Constants {
    companion object {
        /** Items asked for in each page of the API. */
        const val LIMIT_PAGE_API = 10
        /** Intent extra holding a CategoryBean. */
        const val CATEGORY_DATA = "CATEGORY_DATA"
        /** Intent extra holding a VideoBean. */
        const val VIDEO_DATA = "VIDEO_DATA"
        /** Preference key of the earliest time the next interstitial may show. */
        const val TIME_SHOW_ADS_KEY = "TIME_SHOW_ADS_KEY"
        const val TIME_LIMIT_ADS = 5 * 60 * 1000L   // same unit as getTime: milliseconds
        /** API address; a setting (system property api.base.url) so it points at this machine. */
        val BASE_URL: String = System.getProperty("api.base.url", "http://localhost:8080/")
        /** Video thumbnails live at IMAGE_URL + youtubeId + "/" + IMAGE_NAME. */
        val IMAGE_URL = BASE_URL + "images/video/"
        const val IMAGE_NAME = "mqdefault.png"
        /** Category images live at IMAGE_CATEGORY_URL + the category's image path. */
        val IMAGE_CATEGORY_URL = BASE_URL + "images/category/"
        /** SharedPreferences file of the watch history. */
        const val FILE_WATCH_HISTORY_NAME = "watch_history"
    }
}
