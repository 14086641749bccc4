/*
 * Declares one suspending Retrofit GET call that sends a link as the url query parameter.
 */
package com.elsadex.app.data.network

import com.elsadex.app.data.model.ParseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("jhjx.php")
    suspend fun parse(@Query("url") url: String): ParseResponse
}
