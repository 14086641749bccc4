/*
 * Lays out a fixed, horizontally centered column: a rounded badge holding one glyph, a bold title,
 * a small version label and a wrapped description, separated by fixed spacers and ending with a
 * button. It holds no state and reads nothing at runtime. The only way out is the button, which
 * hands the tap to the caller's onDismiss.
 */
package com.elsadex.app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elsadex.app.ui.components.PrimaryButton
import com.elsadex.app.ui.theme.onPrimary
import com.elsadex.app.ui.theme.onSurface
import com.elsadex.app.ui.theme.onSurfaceVariant
import com.elsadex.app.ui.theme.primary

// 关于面板：图标、应用名、版本、说明与关闭按钮
@Composable
internal fun AboutDialogContent(onDismiss: () -> Unit) {
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The badge is a 56dp square with 16dp corners filled with the primary color, and
        // wrapContentSize(Center) keeps the glyph in its middle rather than at the top-left.
        Surface(Modifier.size(56.dp), shape = RoundedCornerShape(16.dp), color = primary) {
            Text("视", Modifier.wrapContentSize(Alignment.Center), color = onPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        Text("视频解析", color = onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text("v1.0.8 (9)", color = onSurfaceVariant, fontSize = 12.sp)
        Spacer(Modifier.height(16.dp))
        // A 20sp line height on 13sp text adds extra room between the wrapped lines of this long
        // description.
        Text(
            "支持抖音、小红书、快手、皮皮虾等主流平台。解析后可一键下载视频、壁纸、音乐，保存到 /storage/emulated/0/视频解析 目录。",
            color = onSurfaceVariant,
            fontSize = 13.sp,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(16.dp))
        // The panel never hides itself; it only calls onDismiss, so whoever shows it must remove
        // it there.
        PrimaryButton(text = "关闭", onClick = onDismiss)
    }
}
