/*
 * Builds the one ApiService that the app's requests go through, lazily on the first getService
 * call, against Constants.BASE_URL, with Gson reading bodies and RxJava 2 Observables as return
 * types.
 */
package bts.song.music.video.trending.top.net

import bts.song.music.video.trending.top.Constants
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * Built once on first use; publishedAt arrives as "yyyy-MM-dd'T'HH:mm:ss".
     */
    private val apiService: ApiService by lazy {
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
        // Retrofit rejects a base URL whose path lacks a trailing slash.
        Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
    }

    fun getService(): ApiService = apiService
}
