/*
 * Captures one video URL and forwards it to the preview callback on each call.
 */
package com.elsadex.app.ui.screen

/** 在线预览主看视频：调 onPreview(video)。 */
internal class PreviewPrimaryVideoAction(
    private val onPreview: (String) -> Unit,
    private val primaryVideo: String,
) : () -> Unit {
    override fun invoke() { onPreview(primaryVideo) }
}
