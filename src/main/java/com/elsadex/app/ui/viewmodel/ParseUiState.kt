/*
 * Immutable state for the home screen: input, loading, messages and the parsed result.
 */
package com.elsadex.app.ui.viewmodel

import com.elsadex.app.data.model.ParseData

data class ParseUiState(
    val input: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val toast: String? = null,
    val data: ParseData? = null,
    val platform: String? = null,
    val elapsed: Long? = null
)
