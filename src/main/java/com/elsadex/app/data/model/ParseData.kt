/*
 * ParseData is a serializable parse result whose media URLs, live photos and counters arrive in
 * several overlapping fields, with the flex serializers accepting loosely typed JSON values. The
 * derived getters merge those fields into deduplicated http(s) image and video lists, combine the
 * two live photo lists, and pick a ContentKind from the type string and the data actually present.
 * Each getter recomputes on every access, so kind can rebuild allVideos and allLivePhotos several
 * times.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 解析数据模型
 */
@Serializable
data class ParseData(
    val type: String? = null,           // image / video / live_photo
    val title: String? = null,
    val desc: String? = null,
    val author: Author? = null,
    val cover: String? = null,

    // 图片相关
    val url: String? = null,
    val images: List<@Serializable(with = FlexStringSerializer::class) String?> = emptyList(),
    @SerialName("image_urls") val imageUrls: List<@Serializable(with = FlexStringSerializer::class) String?> = emptyList(),
    @SerialName("cover_urls") val coverUrls: List<@Serializable(with = FlexStringSerializer::class) String?> = emptyList(),

    // 实况图
    @SerialName("live_photo") val livePhoto: List<LivePhoto> = emptyList(),
    @SerialName("live_photos") val livePhotos: List<LivePhoto> = emptyList(),

    // 视频相关
    @SerialName("video_urls") val videoUrls: List<@Serializable(with = FlexStringSerializer::class) String?> = emptyList(),
    @SerialName("video_backup") val videoBackup: List<@Serializable(with = FlexVideoUrlSerializer::class) String?> = emptyList(),

    // 媒体元数据
    @SerialName("photo_id") val photoId: String? = null,
    @SerialName("is_live_photo") val isLivePhoto: Boolean? = null,
    @SerialName("photo_type") val photoType: String? = null,
    @SerialName("video_id") val videoId: String? = null,
    val duration: JsonElement? = null,

    // 数据统计
    @SerialName("like_count") @Serializable(with = FlexStringSerializer::class) val likeCount: String? = null,
    @SerialName("view_count") @Serializable(with = FlexStringSerializer::class) val viewCount: String? = null,
    @SerialName("comment_count") @Serializable(with = FlexStringSerializer::class) val commentCount: String? = null,
    @SerialName("share_count") @Serializable(with = FlexStringSerializer::class) val shareCount: String? = null,
    @SerialName("fav_count") @Serializable(with = FlexStringSerializer::class) val favCount: String? = null,
    @SerialName("forward_count") @Serializable(with = FlexStringSerializer::class) val forwardCount: String? = null,
    @SerialName("create_time") val createTime: JsonElement? = null,
    @SerialName("author_followers") @Serializable(with = FlexStringSerializer::class) val authorFollowers: String? = null,

    // 视频多清晰度扩展
    @SerialName("video_qualities") val videoQualities: List<VideoQuality> = emptyList(),

    // 音乐
    val music: Music? = null
) {
    /** 去重合并所有实况图（image 或 video 任一不为空即保留） */
    val allLivePhotos: List<LivePhoto>
        get() = (livePhotos + livePhoto)
            .filter { !it.image.isNullOrBlank() || !it.video.isNullOrBlank() }
            .distinctBy { it.image to it.video }

    // Recomputes the merged, filtered list on each read; false when both live photo lists are
    // empty or every entry has blank image and video.
    val hasLivePhotos: Boolean get() = allLivePhotos.isNotEmpty()

    /** 收集所有图片 URL（去重、过滤） */
    val allImages: List<String>
        get() {
            // Null images are dropped here; blank ones survive until the blank filter below.
            val livePhotoImages = allLivePhotos.mapNotNull { it.image }
            // 顶层 url 看起来像图片时也收入
            val topUrl = url?.takeIf { looksLikeImage(it) }?.let { listOf(it) } ?: emptyList()
            // distinct keeps the first occurrence, so this concatenation order fixes the result
            // order: a cover URL also listed in images stays at its images position. Only absolute
            // http or https URLs pass, so scheme-less or relative URLs are discarded.
            return (images + imageUrls + coverUrls + livePhotoImages + listOfNotNull(cover) + topUrl)
                .mapNotNull { it?.takeIf { s -> s.isNotBlank() } }
                .filter { it.startsWith("http://") || it.startsWith("https://") }
                .distinct()
        }

    /** 收集所有视频 URL */
    val allVideos: List<String>
        get() {
            val liveVideos = allLivePhotos.mapNotNull { it.video }
            // The image and video extension sets do not overlap, so a top-level url lands in at
            // most one of allImages and allVideos, or in neither.
            val topUrl = url?.takeIf { looksLikeVideo(it) }?.let { listOf(it) } ?: emptyList()
            return (videoUrls + videoBackup + liveVideos + topUrl)
                .mapNotNull { it?.takeIf { s -> s.isNotBlank() } }
                .filter { it.startsWith("http://") || it.startsWith("https://") }
                .distinct()
        }

    // False when music is null, has a null url, or its url is blank.
    val hasMusic: Boolean get() = !music?.url.isNullOrBlank()

    /** 判定内容类型（结合 type 字段与实际数据） */
    val kind: ContentKind
        get() = when (type?.lowercase()) {
            "video" -> ContentKind.VIDEO
            "live_photo" -> if (hasLivePhotos) ContentKind.LIVE_PHOTO else if (allVideos.isNotEmpty()) ContentKind.VIDEO else ContentKind.IMAGE
            "image" -> if (allVideos.isNotEmpty()) ContentKind.VIDEO else ContentKind.IMAGE
            else -> {
                // A null or unrecognised type is decided from data alone: any usable video URL,
                // including a live photo's video, makes it VIDEO.
                when {
                    allVideos.isNotEmpty() -> ContentKind.VIDEO
                    else -> ContentKind.IMAGE
                }
            }
        }

    /** 统一的视频时长（秒） */
    val durationSeconds: Double?
        get() {
            // Uses the JSON text of the element: a number such as 12.5 parses to 12.5, while
            // JsonNull prints null and yields null, as does a quoted string, whose quotes stay in
            // its toString.
            val raw = duration?.toString() ?: return null
            return (raw.toDoubleOrNull() ?: raw.toLongOrNull()?.toDouble())
        }

    // Same value as durationSeconds, recomputed on each read.
    val videoDurationSec: Double? get() = durationSeconds

    // Cuts off the query and any "!" suffix before a case-insensitive extension check, so
    // "a.JPG?w=1" and "b.webp!thumb" both count as images.
    private fun looksLikeImage(u: String) = u.substringBefore("?").substringBefore("!").lowercase().let {
        it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") || it.endsWith(".webp") || it.endsWith(".gif") || it.endsWith(".bmp")
    }

    // Applies the same query and "!" trimming as looksLikeImage, then checks for a video
    // extension.
    private fun looksLikeVideo(u: String) = u.substringBefore("?").substringBefore("!").lowercase().let {
        it.endsWith(".mp4") || it.endsWith(".m4v") || it.endsWith(".webm") || it.endsWith(".mov") || it.endsWith(".avi")
    }
}
