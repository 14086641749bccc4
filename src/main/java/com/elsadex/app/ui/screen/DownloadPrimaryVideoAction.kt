/*
 * Wraps a download callback and one video URL as a no-argument function, always passing kind
 * VIDEO, index 0 and a null quality label.
 */
package com.elsadex.app.ui.screen

import com.elsadex.app.service.DownloadKind

/** 主看视频下载：调 onDownloadOne(video, VIDEO, 0, null)。 */
internal class DownloadPrimaryVideoAction(
    private val onDownloadOne: (String, DownloadKind, Int, String?) -> Unit,
    private val primaryVideo: String,
) : () -> Unit {
    /**
     * Quality variants send idx + 1 instead, so a zero idx from them arrives as 1 rather than the
     * 0 used here.
     */
    override fun invoke() { onDownloadOne(primaryVideo, DownloadKind.VIDEO, 0, null) }
}
