/*
 * Shows one parse result in a card. The header line gives the platform and elapsed time, followed
 * by the title, author and counts. Media rows then follow the content kind, with per-row download
 * actions, plus an optional music row. A download-all button comes next, and a progress card while
 * a batch runs or has results. Downloads go through the callbacks, which the file-level helpers
 * bind to ParseViewModel methods. A remembered preview URL opens VideoPlayerDialog.
 */
package com.elsadex.app.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elsadex.app.data.model.ContentKind
import com.elsadex.app.data.model.ParseData
import com.elsadex.app.service.DownloadKind
import com.elsadex.app.ui.components.CardSurface
import com.elsadex.app.ui.components.PrimaryButton
import com.elsadex.app.ui.components.VideoPlayerDialog
import com.elsadex.app.ui.theme.onSurface
import com.elsadex.app.ui.theme.onSurfaceVariant
import com.elsadex.app.ui.theme.primary
import com.elsadex.app.ui.viewmodel.ParseViewModel
import com.elsadex.app.util.UrlUtils

/** 全部下载 */
internal fun downloadAllCallback(model: ParseViewModel): () -> Unit = model::downloadAll

/** 单个下载：url、类型、序号、自定义名 */
internal fun downloadOneCallback(model: ParseViewModel): (String, DownloadKind, Int, String?) -> Unit = model::downloadOne

/** 实况图下载：图、视频、序号、文件名 */
internal fun downloadLivePhotoCallback(model: ParseViewModel): (String?, String?, Int, String) -> Unit = model::downloadLivePhoto

// 解析结果：平台与耗时、标题作者与统计、按类型列出的媒体、音乐、全部下载与下载进度
@Composable
internal fun ResultScreen(
    data: ParseData,
    platform: String?,
    elapsed: Long?,
    onDownloadAll: () -> Unit,
    onDownloadOne: (String, DownloadKind, Int, String?) -> Unit,
    onDownloadLivePhoto: (String?, String?, Int, String) -> Unit,
    viewModel: ParseViewModel
) {
    // Survives recomposition; a non-null value shows the preview dialog.
    val previewUrl = remember { mutableStateOf<String?>(null) }
    // Collects only while the lifecycle is at least started, so a hidden screen stops listening.
    val downloadState = viewModel.downloadState.collectAsStateWithLifecycle()
    CardSurface {
        // Example: platform "测试平台" and elapsed 12 give "测试平台 · 耗时 12ms"; a null elapsed leaves
        // only the platform.
        Text(
            listOfNotNull(platform ?: "未知平台", elapsed?.let { "耗时 ${it}ms" }).joinToString(" · "),
            color = primary,
            fontSize = 12.sp
        )
        // Falls back to the description, then to a placeholder.
        Text(data.title ?: data.desc ?: "无标题", color = onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        data.author?.name?.let { Text("作者：$it", color = onSurfaceVariant, fontSize = 13.sp) }
        // Only counts the API supplied appear; with none at all, the line below is skipped.
        val counts = listOfNotNull(
            data.likeCount?.let { "点赞 $it" },
            data.commentCount?.let { "评论 $it" },
            data.shareCount?.let { "分享 $it" },
            data.favCount?.let { "收藏 $it" }
        )
        if (counts.isNotEmpty()) Text(counts.joinToString("  "), color = onSurfaceVariant, fontSize = 12.sp)

        // Exactly one branch renders media, chosen by the kind ParseData derives.
        when (data.kind) {
            ContentKind.VIDEO -> {
                // Only the first merged video gets preview and download actions.
                data.allVideos.firstOrNull()?.let { video ->
                    MediaRow("视频", video) {
                        RowAction("预览", PreviewPrimaryVideoAction({ previewUrl.value = it }, video))
                        RowAction("下载", DownloadPrimaryVideoAction(onDownloadOne, video))
                    }
                }
                // Entries without a URL are skipped, but idx still counts them, so labels and
                // indices can have gaps.
                data.videoQualities.forEachIndexed { idx, q ->
                    q.url?.let { qUrl ->
                        MediaRow(q.quality ?: "清晰度 ${idx + 1}", listOfNotNull(q.width, q.height).joinToString("×")) {
                            RowAction("下载", DownloadQualityAction(onDownloadOne, qUrl, idx, q))
                        }
                    }
                }
            }
            // Rows and download indices are one-based; a null name lets the downloader choose one.
            ContentKind.IMAGE -> data.allImages.forEachIndexed { i, image ->
                MediaRow("图片 ${i + 1}", image) {
                    RowAction("下载") { onDownloadOne(image, DownloadKind.IMAGE, i + 1, null) }
                }
            }
            ContentKind.LIVE_PHOTO -> {
                // The first non-blank of title, description and author name, limited to 30
                // characters, names every live photo file.
                val baseName = UrlUtils.sanitizeFileName(listOf(data.title, data.desc, data.author?.name).firstOrNull { !it.isNullOrBlank() }, 30)
                data.allLivePhotos.forEachIndexed { i, live ->
                    MediaRow("实况 ${i + 1}", live.image ?: live.video.orEmpty()) {
                        RowAction("下载") { onDownloadLivePhoto(live.image, live.video, i + 1, baseName) }
                    }
                }
            }
        }

        val music = data.music
        // Needs both the flag and a URL; the null check also lets music.url be passed as non-null
        // below.
        if (data.hasMusic && music?.url != null) {
            MediaRow("音乐：${music.title ?: "背景音乐"}", music.author.orEmpty()) {
                // Music is sent with index 0 and its title as the name.
                RowAction("下载") { onDownloadOne(music.url, DownloadKind.MUSIC, 0, music.title) }
            }
        }

        PrimaryButton(text = "全部下载", onClick = onDownloadAll)

        // 下载进行中或已结束时显示进度卡片
        if (downloadState.value.active || downloadState.value.finished.isNotEmpty()) {
            ResultCardContent(finished = !downloadState.value.active, downloadState = downloadState)
        }
    }

    // Dismissing sets previewUrl back to null, which removes the dialog.
    previewUrl.value?.let { VideoPlayerDialog(url = it, onDismiss = ClearPreviewUrlAction(previewUrl)) }
}

@Composable
private fun MediaRow(label: String, detail: String, actions: @Composable RowScope.() -> Unit) {
    // Items are spaced 4 dp apart and centred vertically in a full-width row.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The weighted column takes the leftover width, which keeps the actions against the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text(label, color = onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // One line with an ellipsis, so long URLs can't push the actions away; empty details
            // are omitted.
            if (detail.isNotEmpty()) Text(detail, color = onSurfaceVariant, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        actions()
    }
}

@Composable
private fun RowAction(text: String, onClick: () -> Unit) {
    // A text-only button in the primary colour, light enough to fit several in one row.
    TextButton(onClick = onClick) { Text(text, color = primary) }
}
