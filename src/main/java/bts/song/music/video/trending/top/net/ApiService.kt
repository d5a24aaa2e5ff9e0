package bts.song.music.video.trending.top.net

import bts.song.music.video.trending.top.mvp.model.bean.CategoriesResponseBean
import bts.song.music.video.trending.top.mvp.model.bean.VideosResponseBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paging REST API; pages are zero-based, and a null title is left out of the query.
 * categoryId is a query, not a path part: Retrofit refuses a @Path after a @Query, and the
 * callers pass it third.
 */
interface ApiService {

    @GET("categories")
    fun getCategory(@Query("page") page: Int,
                    @Query("pageSize") pageSize: Int): Observable<CategoriesResponseBean>

    @GET("categories/videos")
    fun getVideoByCategoryId(@Query("page") page: Int,
                             @Query("pageSize") pageSize: Int,
                             @Query("categoryId") categoryId: Int,
                             @Query("title") title: String?): Observable<VideosResponseBean>

    @GET("videos/popular")
    fun getPopularVideo(@Query("page") page: Int,
                        @Query("pageSize") pageSize: Int,
                        @Query("title") title: String?): Observable<VideosResponseBean>

    @GET("videos/latest")
    fun getLatestVideo(@Query("page") page: Int,
                       @Query("pageSize") pageSize: Int,
                       @Query("title") title: String?): Observable<VideosResponseBean>
}
