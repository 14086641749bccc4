/*
 * Fixed ARGB colour constants used by the theme's scheme and read directly by components.
 */
package com.elsadex.app.ui.theme

import androidx.compose.ui.graphics.Color

// 应用配色（primary 与 background 同 res/values/colors.xml）
val primary = Color(0xFF2F6BFF)
val onPrimary = Color(0xFFFFFFFF)
val background = Color(0xFFF5F6FA)
val surface = Color(0xFFFFFFFF)
val surfaceVariant = Color(0xFFE8EDFB)
val onSurface = Color(0xFF1B1D23)
val onSurfaceVariant = Color(0xFF5F6473)
val outline = Color(0xFFDADDE6)
val success = Color(0xFF2E9D5B)
val error = Color(0xFFD93B3B)
