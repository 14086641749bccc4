/*
 * Serializable video variant whose fields all default to null when absent.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoQuality(
    val url: String? = null,
    val quality: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
