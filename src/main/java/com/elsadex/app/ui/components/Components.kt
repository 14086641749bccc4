/*
 * Shared building blocks for the screens. There is a full-width rounded card that stacks its
 * content, an empty-state block, and filled and outlined full-width buttons. Colours come from the
 * theme's constants rather than MaterialTheme, so these pieces look the same under any scheme.
 */
package com.elsadex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elsadex.app.ui.theme.onPrimary
import com.elsadex.app.ui.theme.onSurface
import com.elsadex.app.ui.theme.onSurfaceVariant
import com.elsadex.app.ui.theme.primary
import com.elsadex.app.ui.theme.surface

/** 白色圆角卡片，内容纵向排列。 */
@Composable
fun CardSurface(content: @Composable ColumnScope.() -> Unit) {
    // A 16 dp corner radius and 1 dp shadow lift the white card off the background.
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = surface, shadowElevation = 1.dp) {
        // Children get 16 dp padding and are spaced 10 dp apart, so callers add no spacers of
        // their own.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
    }
}

/** 空状态：图标、标题与说明。 */
@Composable
fun EmptyState(icon: ImageVector, title: String, subtitle: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description marks the icon as decorative, and accessibility services skip
        // it.
        Icon(icon, null, Modifier.size(48.dp), tint = primary)
        Text(title, color = onSurface, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(subtitle, color = onSurfaceVariant, fontSize = 12.sp)
    }
}

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit) {
    // Fills the width with a 12 dp radius; the label is semibold on the primary colour.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primary, contentColor = onPrimary)
    ) { Text(text, fontWeight = FontWeight.SemiBold) }
}

@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, icon: ImageVector) {
    // Matches PrimaryButton's width and radius in outlined form, with an 18 dp icon, an 8 dp gap
    // and then the text.
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Icon(icon, null, Modifier.size(18.dp), tint = primary)
        Spacer(Modifier.width(8.dp))
        Text(text, color = onSurface)
    }
}
