/*
 * Draws the result screen from the current UI state when parse data is present, passing along
 * platform, elapsed time and three download callbacks built from the same view model.
 */
package com.elsadex.app.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elsadex.app.data.model.ParseData
import com.elsadex.app.ui.viewmodel.ParseUiState
import com.elsadex.app.ui.viewmodel.ParseViewModel

// Result content shown inside the home screen's AnimatedVisibility once parse data exists.
internal class HomeScreenVisibleContent(
    private val state: State<ParseUiState>,
    private val viewModel: ParseViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Copied to a local so the null check below smart-casts it; with null data nothing is
        // drawn.
        val data: ParseData? = state.value.data
        if (data != null) {
            ResultScreen(
                data,
                state.value.platform,
                state.value.elapsed,
                downloadAllCallback(viewModel),
                downloadOneCallback(viewModel),
                downloadLivePhotoCallback(viewModel),
                viewModel
            )
        }
    }
}
