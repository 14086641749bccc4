/*
 * Wraps content in MaterialTheme with a single light scheme built from the colour constants.
 */
package com.elsadex.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not passed here keep lightColorScheme's defaults.
 */
private val SpjxColors = lightColorScheme(
    primary = primary,
    onPrimary = onPrimary,
    background = background,
    surface = surface,
    surfaceVariant = surfaceVariant,
    onSurface = onSurface,
    onSurfaceVariant = onSurfaceVariant,
    outline = outline,
    error = error
)

@Composable
fun SpjxTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = SpjxColors, content = content)
}
