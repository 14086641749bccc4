/*
 * Draws one download-progress row inside a column: a status icon, a single status line and a
 * linear progress bar. The finished flag picks the icon, its tint and the wording. Counts, current
 * item name and progress fraction are all read from the DownloadState held in the passed State.
 */
package com.elsadex.app.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elsadex.app.service.DownloadState
import com.elsadex.app.ui.theme.onSurface
import com.elsadex.app.ui.theme.outline
import com.elsadex.app.ui.theme.primary
import com.elsadex.app.ui.theme.success

/** 卡片内的下载进度：图标 + 状态文字 + 进度条。 */
@Composable
internal fun ColumnScope.ResultCardContent(
    finished: Boolean,
    downloadState: State<DownloadState>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A check mark tinted success once finished, otherwise a cloud-download icon tinted
        // primary; with a null description, accessibility services only get the status text beside
        // it.
        Icon(
            imageVector = if (finished) Icons.Rounded.CheckCircle else Icons.Rounded.CloudDownload,
            contentDescription = null,
            tint = if (finished) success else primary,
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column the width left after the 20dp icon and 10dp spacer, so
        // the single-line text ellipsizes inside it.
        Column(modifier = Modifier.weight(1f)) {
            // Reading downloadState.value here recomposes the text on each state change; e.g. done
            // 3 of 5 shows 3/5, and while running the current item name follows after a dot.
            Text(
                text = if (finished)
                    "下载完成 ${downloadState.value.done}/${downloadState.value.total}"
                else
                    "下载中 ${downloadState.value.done}/${downloadState.value.total} · ${downloadState.value.currentName}",
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                color = onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(6.dp))
            // The lambda is kept per State object and reads the value only when the indicator asks
            // for it, so progress updates redraw the bar without rebuilding this lambda.
            val progress = remember(downloadState) { { downloadState.value.progress } }
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier.fillMaxWidth().height(4.dp),
                color = primary,
                trackColor = outline,
            )
        }
    }
}
