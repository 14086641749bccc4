/*
 * Supplies the Retrofit ApiService for the parse API. One lenient Json instance and one
 * OkHttpClient are shared. The base address comes from a system property, so tests can point the
 * client at their own server before a client is built.
 */
package com.elsadex.app.data.network

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    /** The parse API's address, a setting: the system property spjx.api.base, this machine by default. */
    private const val BASE_URL_PROPERTY = "spjx.api.base"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8765/"

    /**
     * ignoreUnknownKeys lets extra fields in an answer pass without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Shared by every ApiService built here. A connect that takes longer than 15 s, or a read that
     * takes longer than 30 s, fails the call.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Built on each read, so a changed setting takes effect for the next repository. */
    val api: ApiService
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ApiService::class.java)
}
