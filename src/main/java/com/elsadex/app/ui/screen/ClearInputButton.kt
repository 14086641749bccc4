/*
 * Shows a clear button only while the input holds a non-whitespace character. The button sends an
 * empty string through onInputChange, so clearing goes through the view model like any typed edit.
 */
package com.elsadex.app.ui.screen

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elsadex.app.ui.theme.onSurfaceVariant
import com.elsadex.app.ui.viewmodel.ParseUiState
import com.elsadex.app.ui.viewmodel.ParseViewModel

@Composable
internal fun ClearInputButton(state: State<ParseUiState>, viewModel: ParseViewModel) {
    // 仅输入非空时显示清空按钮
    if (state.value.input.isNotBlank()) {
        IconButton(onClick = { viewModel.onInputChange("") }) {
            Text("✕", color = onSurfaceVariant)
        }
    }
}
