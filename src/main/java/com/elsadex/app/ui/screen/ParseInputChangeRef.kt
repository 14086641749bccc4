/*
 * Forwards every text change to onInputChange as a stateless one-argument callback.
 */
package com.elsadex.app.ui.screen

import com.elsadex.app.ui.viewmodel.ParseViewModel

// 输入框内容变化时转交 ViewModel
internal class ParseInputChangeRef(private val viewModel: ParseViewModel) : (String) -> Unit {
    override fun invoke(input: String) {
        viewModel.onInputChange(input)
    }
}
