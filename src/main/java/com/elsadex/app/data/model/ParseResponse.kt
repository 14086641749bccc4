package com.elsadex.app.data.model

import kotlinx.serialization.Serializable

/**
 * The parse API's answer: code 200 with data on success, otherwise msg tells why.
 */
@Serializable
data class ParseResponse(
    val code: Int = 0,
    val msg: String? = null,
    val platform: String? = null,
    // 解析耗时（毫秒）
    val elapsed: Long? = null,
    val data: ParseData? = null
)
