package com.elsadex.app.service

/**
 * Values are the Ints that DownloadTask.kind holds and that displayName matches on.
 */
enum class DownloadKind(val value: Int) {
    VIDEO(1),
    IMAGE(2),
    MUSIC(3);
}
