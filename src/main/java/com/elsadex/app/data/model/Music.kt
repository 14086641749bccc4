/*
 * Serializable music details from the parse API; every field is optional and defaults to null.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Music(
    val url: String? = null,
    val title: String? = null,
    val author: String? = null
)
