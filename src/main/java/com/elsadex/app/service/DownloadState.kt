/*
 * Immutable snapshot of a batch download's progress, with derived overall and fractional progress.
 */
package com.elsadex.app.service

data class DownloadState(
    val active: Boolean = false,
    val total: Int = 0,
    val done: Int = 0,
    val currentIndex: Int = 0,
    val currentName: String = "",
    val currentProgress: Int = 0,
    val currentTitle: String = "",
    val finished: List<DownloadResult> = emptyList(),
    val cancelled: Boolean = false
) {
    /**
     * Each finished item counts as 100 and the current item's percent is added, divided by total;
     * e.g. done 2, currentProgress 50, total 4 gives 250/4 = 62, and a total of 0 gives 0.
     */
    val overallProgress: Int
        get() = if (total == 0) 0 else ((done * 100 + currentProgress) / total).coerceIn(0, 100)

    /** overallProgress as the progress bar's fraction, 0f to 1f. */
    val progress: Float get() = overallProgress / 100f
}
