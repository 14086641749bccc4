/*
 * Extracts a link from raw text, queries the parse endpoint and wraps every outcome in a Result.
 */
package com.elsadex.app.data.repository

import com.elsadex.app.data.model.ParseResponse
import com.elsadex.app.data.network.ApiService
import com.elsadex.app.data.network.RetrofitClient
import com.elsadex.app.util.UrlUtils

class ParseRepository {
    private val api = RetrofitClient.api

    suspend fun parse(raw: String): Result<ParseResponse> = runCatching {
        val url = UrlUtils.extractUrl(raw)
            ?: throw IllegalArgumentException("未在输入中找到有效链接")
        val resp = api.parse(url)
        // Code 200 without data still fails, using the server message when present.
        if (resp.code != 200 || resp.data == null) {
            throw IllegalStateException(resp.msg ?: "解析失败")
        }
        resp
    }
}
