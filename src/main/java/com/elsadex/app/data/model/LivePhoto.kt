/*
 * Serializable pair of optional image and video strings, both defaulting to null.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LivePhoto(
    val image: String? = null,
    val video: String? = null
)
