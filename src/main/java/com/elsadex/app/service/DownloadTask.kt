/*
 * Describes one download job that can cross a Parcel, and derives the file name it is saved under.
 * displayName joins baseName, an index suffix and an extension.
 */
package com.elsadex.app.service

import android.os.Parcel
import android.os.Parcelable
import com.elsadex.app.util.UrlUtils

data class DownloadTask(
    val url: String,
    val kind: Int,
    val baseName: String,
    val index: Int = 0
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; null strings become empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readInt()
    )

    val displayName: String
        get() {
            val builder = StringBuilder(baseName)
            // Index 0 or below adds no suffix; index 2 adds "_2".
            if (index > 0) {
                builder.append("_$index")
            }
            // Unknown kind values fall back to jpg, like IMAGE.
            val ext = when (kind) {
                DownloadKind.VIDEO.value -> "mp4"
                DownloadKind.IMAGE.value -> "jpg"
                DownloadKind.MUSIC.value -> "mp3"
                else -> "jpg"
            }
            // The kind's default extension is passed to UrlUtils.guessExtension, and its result
            // becomes the extension.
            return builder.append(".").append(UrlUtils.guessExtension(url, ext)).toString()
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(kind)
        parcel.writeString(baseName)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DownloadTask> {
        override fun createFromParcel(parcel: Parcel): DownloadTask = DownloadTask(parcel)

        override fun newArray(size: Int): Array<DownloadTask?> = arrayOfNulls(size)
    }
}
