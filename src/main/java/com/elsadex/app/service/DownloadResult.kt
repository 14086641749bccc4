/*
 * Records one download's outcome; it counts as a success only with a file and a null or blank
 * error.
 */
package com.elsadex.app.service

import java.io.File

data class DownloadResult(
    val url: String,
    val file: File?,
    val displayName: String,
    val error: String?
) {
    val success: Boolean get() = file != null && error.isNullOrBlank()
}
