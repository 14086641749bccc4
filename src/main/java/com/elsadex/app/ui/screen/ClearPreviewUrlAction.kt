/*
 * Sets the held MutableState back to null when invoked as a no-argument function, so Compose
 * readers of that state recompose.
 */
package com.elsadex.app.ui.screen

import androidx.compose.runtime.MutableState

/** 关闭预览：把 previewUrl 重置为 null。 */
internal class ClearPreviewUrlAction(
    private val previewUrl: MutableState<String?>,
) : () -> Unit {
    override fun invoke() { previewUrl.value = null }
}
