/*
 * Works out where downloads are saved, in one folder on external storage split by media kind, and
 * checks permissions and free space for writing there. targetFile builds a name from
 * UrlUtils.sanitizeFileName and UrlUtils.guessExtension, puts it in the kind's folder, then looks
 * for a name not yet on disk. The folder getters create missing directories, so targetFile and
 * hasEnoughSpace touch the file system on every call. scanFile passes a saved file to the system
 * media scanner.
 */
package com.elsadex.app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import com.elsadex.app.service.DownloadKind
import java.io.File

/**
 * 统一管理本地存储路径与 API 兼容性。
 * 默认目录：<外部存储>/视频解析/{视频,壁纸,音乐}
 */
object StorageUtils {

    const val ROOT_DIR_NAME = "视频解析"
    const val SUB_VIDEO = "视频"
    const val SUB_IMAGE = "壁纸"
    const val SUB_MUSIC = "音乐"

    /**
     * Below Android R this is always true; from R on it depends on the all-files-access grant.
     */
    fun hasAllFilesAccess(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

    fun hasLegacyStoragePermission(context: Context): Boolean {
        val write = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        val read = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        // Both read and write must be granted; either one alone gives false.
        return write && read
    }

    fun rootDir(): File = File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME).apply {
        if (!exists()) {
            mkdirs()
        }
    }

    fun videoDir(): File = ensure(File(rootDir(), SUB_VIDEO))

    fun imageDir(): File = ensure(File(rootDir(), SUB_IMAGE))

    fun musicDir(): File = ensure(File(rootDir(), SUB_MUSIC))

    private fun ensure(dir: File): File {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    // kind: 1 = 视频, 2 = 壁纸, 3 = 音乐, 其他放在根目录
    fun targetFile(
        kind: Int,
        url: String,
        title: String?,
        index: Int = 0
    ): File {
        // The extension found in the URL wins. This default applies only when the URL has none of
        // the known endings, and IMAGE and unknown kinds fall back to "jpg".
        val defaultExt = when (kind) {
            DownloadKind.VIDEO.value -> "mp4"
            DownloadKind.MUSIC.value -> "mp3"
            else -> "jpg"
        }
        val ext = UrlUtils.guessExtension(url, defaultExt)
        // A null title becomes "spjx", and any name is cut to at most 30 chars.
        val baseName = UrlUtils.sanitizeFileName(title ?: "spjx", maxLength = 30)
        val dir = when (kind) {
            DownloadKind.VIDEO.value -> videoDir()
            DownloadKind.IMAGE.value -> imageDir()
            DownloadKind.MUSIC.value -> musicDir()
            else -> rootDir()
        }
        // With title "cat", ext "mp4" and index 2, the first try is "cat_2.mp4"; with index 0 it
        // is "cat.mp4".
        val suffix = if (index > 0) "_$index" else ""
        var candidate = File(dir, "$baseName$suffix.$ext")
        var counter = 1
        // Each clash adds a counter after the suffix: "cat_2.mp4", then "cat_2_1.mp4", then
        // "cat_2_2.mp4".
        while (candidate.exists()) {
            candidate = File(dir, "$baseName$suffix" + "_$counter" + ".$ext")
            counter++
        }
        return candidate
    }

    fun hasEnoughSpace(neededBytes: Long): Boolean {
        return try {
            val stat = StatFs(rootDir().absolutePath)
            val available = stat.availableBytes
            // Strictly greater, so free space exactly equal to neededBytes counts as not enough.
            available > neededBytes
        } catch (t: Throwable) {
            // If the free space cannot be read, the check passes and the caller goes ahead.
            true
        }
    }

    fun scanFile(context: Context, file: File) {
        try {
            val mime = when (file.extension.lowercase()) {
                "mp4", "m4v", "webm" -> "video/mp4"
                "mp3", "m4a", "aac", "wav", "flac" -> "audio/*"
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "webp" -> "image/webp"
                "gif" -> "image/gif"
                else -> "*/*"
            }
            // No callback is given, so the scan result is not reported, and any exception is
            // silently swallowed.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                arrayOf(mime),
                null
            )
        } catch (_: Throwable) {
        }
    }
}
