/*
 * Pastes clipboard text into the input through the view model's onInputChange.
 */
package com.elsadex.app.ui.screen

import android.content.ClipboardManager
import android.content.Context

import com.elsadex.app.ui.viewmodel.ParseViewModel

// 读取剪贴板首条内容，非空白时填入输入框
internal class PasteClipboardAction(
    private val ctx: Context,
    private val viewModel: ParseViewModel,
) : () -> Unit {
    override fun invoke() {
        val cm = ctx.getSystemService(ClipboardManager::class.java)
        // A missing clipboard service or primary clip yields an empty string, so nothing changes;
        // coerceToText also turns non-text clips such as URIs into text.
        val text = cm?.primaryClip?.getItemAt(0)?.coerceToText(ctx)?.toString().orEmpty()
        if (text.isNotBlank()) viewModel.onInputChange(text)
    }
}
