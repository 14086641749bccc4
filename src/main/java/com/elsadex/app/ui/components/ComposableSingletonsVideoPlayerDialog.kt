/*
 * Holds four parameterless composable lambdas as object-level values, so each is created once and
 * reused; none of them emits any UI.
 */
package com.elsadex.app.ui.components

import androidx.compose.runtime.Composable

// Composable lambdas shared by the video player dialog.
object `ComposableSingletons$VideoPlayerDialogKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable { }
    /**
     * The null is discarded because the lambda's declared return type is Unit, so this behaves
     * like the empty body above.
     */
    internal val lambda_2: @Composable () -> Unit = @Composable { null }
    internal val lambda_3: @Composable () -> Unit = @Composable { null }
    internal val lambda_4: @Composable () -> Unit = @Composable { null }
}
