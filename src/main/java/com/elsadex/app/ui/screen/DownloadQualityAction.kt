/*
 * Binds one quality variant's URL, its position in a list and its VideoQuality into a no-argument
 * function that starts a VIDEO download through the shared callback.
 */
package com.elsadex.app.ui.screen

import com.elsadex.app.data.model.VideoQuality
import com.elsadex.app.service.DownloadKind

/** 多清晰度下载：调 onDownloadOne(qUrl, VIDEO, idx+1, q.quality)。 */
internal class DownloadQualityAction(
    private val onDownloadOne: (String, DownloadKind, Int, String?) -> Unit,
    private val qUrl: String,
    private val idx: Int,
    private val q: VideoQuality,
) : () -> Unit {
    override fun invoke() {
        // The index is shifted by one, e.g. idx 2 is sent as 3; the label comes from q.quality.
        onDownloadOne(qUrl, DownloadKind.VIDEO, idx + 1, q.quality)
    }
}
