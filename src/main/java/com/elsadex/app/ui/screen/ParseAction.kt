/*
 * Wraps the view model's parse call as a reusable no-argument callback.
 */
package com.elsadex.app.ui.screen

import com.elsadex.app.ui.viewmodel.ParseViewModel

// 以默认参数触发解析
internal class ParseAction(private val viewModel: ParseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.parse()
    }
}
