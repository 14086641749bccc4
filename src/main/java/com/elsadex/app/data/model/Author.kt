/*
 * Serializable author record; each field is optional and defaults to null.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val name: String? = null,
    val id: String? = null,
    val avatar: String? = null
)
