/*
 * Finds the first http(s) link in shared text, guesses a file extension from how a URL ends, and
 * turns titles into names that are safe to use as files. StorageUtils.targetFile uses the last two
 * to name each download.
 */
package com.elsadex.app.util

import java.util.regex.Pattern

object UrlUtils {

    private val URL_PATTERN: Pattern = Pattern.compile(
        "https?://[\\w\\-_.:/?#@!$&'()*+,;=%~]+",
        Pattern.CASE_INSENSITIVE
    )

    fun extractUrl(raw: String?): String? {
        if (raw.isNullOrBlank()) {
            return null
        }
        val matcher = URL_PATTERN.matcher(raw)
        return if (matcher.find()) {
            matcher.group()
        } else {
            null
        }
    }

    fun guessExtension(url: String, fallback: String = "jpg"): String {
        val clean = url.substringBefore("?").substringBefore("!").lowercase()
        return when {
            clean.endsWith(".mp4") -> "mp4"
            clean.endsWith(".m4v") -> "m4v"
            clean.endsWith(".webm") -> "webm"
            clean.endsWith(".mp3") -> "mp3"
            clean.endsWith(".m4a") -> "m4a"
            clean.endsWith(".aac") -> "aac"
            clean.endsWith(".wav") -> "wav"
            clean.endsWith(".flac") -> "flac"
            // Both endings map to "jpg", so ".jpeg" files are saved as ".jpg".
            clean.endsWith(".jpg") || clean.endsWith(".jpeg") -> "jpg"
            clean.endsWith(".png") -> "png"
            clean.endsWith(".webp") -> "webp"
            clean.endsWith(".gif") -> "gif"
            clean.endsWith(".bmp") -> "bmp"
            else -> fallback
        }
    }

    fun sanitizeFileName(name: String?, maxLength: Int = 40): String {
        val raw = name ?: ""
        // Each of \ / : * ? " < > | becomes "_"; a null name becomes empty first and then "spjx".
        val replaced = raw.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
        val normalized = replaced.replace("\\s+".toRegex(), " ").trim()
        // Whitespace-only input becomes "spjx". Length is counted in UTF-16 chars, and a cut never
        // splits a surrogate pair.
        val base = if (normalized.isBlank()) "spjx" else normalized
        if (base.length <= maxLength) return base
        return base.substring(0, if (base[maxLength - 1].isHighSurrogate()) maxLength - 1 else maxLength)
    }
}
