/*
 * Runs queued downloads one at a time while the service holds the foreground. enqueue sends tasks
 * in an intent. onStartCommand appends them to pending under lock and launches a single work loop
 * if none is running. work takes tasks in order, and download streams each one to the file
 * StorageUtils chooses, returning a DownloadResult. The process-wide state flow records totals,
 * the current item and progress, and both the notification and outside observers read it. When the
 * queue empties, finish detaches the notification and stops the service for the latest start id.
 */
package com.elsadex.app.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.elsadex.app.R
import com.elsadex.app.util.StorageUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 前台下载服务：依次下载排队的任务到 视频解析/{视频,壁纸,音乐}，进度写入 state 并显示在通知中。
 */
class DownloadService : Service() {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope. Dispatchers.IO suits the
     * blocking network and file calls in work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient()
    /**
     * Guards pending, working and lastStartId, so emptying the queue and clearing working are
     * atomic with enqueuing.
     */
    private val lock = Any()
    private val pending = ArrayDeque<DownloadTask>()
    /**
     * True while a work loop runs; it stops onStartCommand from launching a second loop.
     */
    private var working = false
    /**
     * The most recent start id, handed to stopSelf when the queue drains.
     */
    private var lastStartId = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.channel_download))
                .build()
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra yields an empty list; the notification is still
        // refreshed below.
        val tasks = intent?.let { IntentCompat.getParcelableArrayListExtra(it, EXTRA_TASKS, DownloadTask::class.java) }.orEmpty()
        val title = intent?.getStringExtra(EXTRA_TITLE).orEmpty()
        synchronized(lock) {
            lastStartId = startId
            pending.addAll(tasks)
            // A new batch starts a new state; tasks enqueued while one runs join it.
            _state.update {
                // Example: with 3 tasks running and 2 more arriving, total becomes 5 and the first
                // batch's title stays.
                if (it.active) it.copy(total = it.total + tasks.size)
                else DownloadState(active = true, total = tasks.size, currentTitle = title)
            }
            // Called on every start, because startForegroundService requires the service to enter
            // the foreground promptly.
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            if (!working) {
                working = true
                scope.launch { work() }
            }
        }
        // The system does not recreate the service after killing it, and tasks still in pending
        // are then gone.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancels the scope the work loop was launched in.
        scope.cancel()
        super.onDestroy()
    }

    private fun work() {
        while (true) {
            // Taking a task and clearing working on an empty queue share the lock with
            // onStartCommand. A task added at that moment is either taken here or launches a new
            // loop.
            val task = synchronized(lock) {
                pending.removeFirstOrNull() ?: run {
                    working = false
                    _state.update { it.copy(active = false, currentProgress = 0) }
                    // A non-local return out of work, allowed because synchronized is inline, so
                    // finish runs while the lock is held.
                    return finish(lastStartId)
                }
            }
            // currentIndex is one-based: after 2 tasks are done, the third shows as 3.
            _state.update { it.copy(currentIndex = it.done + 1, currentName = task.displayName, currentProgress = 0) }
            notifyProgress()
            val result = download(task)
            // Failures are kept as results too, so done counts every task and the loop continues
            // past them.
            _state.update { it.copy(done = it.done + 1, currentProgress = 0, finished = it.finished + result) }
        }
    }

    /** The last notification stays, telling how the batch ended; a start newer than [startId] keeps the service. */
    private fun finish(startId: Int) {
        // DETACH leaves the notification showing after the service leaves the foreground.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
        // State is now inactive, so this redraws the notification with the completion text.
        notifyProgress()
        stopSelf(startId)
    }

    private fun download(task: DownloadTask): DownloadResult {
        // Set only once a target is chosen, so a failure before that point has nothing to delete.
        var file: File? = null
        return try {
            client.newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                val body = response.body ?: error("空响应")
                // contentLength is -1 when unknown; the space check and percent progress are then
                // skipped.
                val length = body.contentLength()
                check(length <= 0 || StorageUtils.hasEnoughSpace(length)) { "存储空间不足" }
                val target = StorageUtils.targetFile(task.kind, task.url, task.baseName, task.index)
                file = target
                target.outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var read = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        read += n
                        if (length > 0) {
                            // Example: 512 of 2048 bytes read gives 512 * 100 / 2048 = 25.
                            val percent = (read * 100 / length).toInt()
                            // Only a change in the whole percent updates state and the
                            // notification, so each file posts at most 100 progress updates.
                            if (percent != _state.value.currentProgress) {
                                _state.update { it.copy(currentProgress = percent) }
                                notifyProgress()
                            }
                        }
                    }
                }
                // Runs after the output stream is closed, so the scan sees the complete file.
                StorageUtils.scanFile(this, target)
                DownloadResult(task.url, target, task.displayName, null)
            }
        } catch (e: Exception) {
            // Removes a partly written file; the result carries a null file.
            file?.delete()
            // Uses the exception's class name when it has no message.
            DownloadResult(task.url, null, task.displayName, e.message ?: e.javaClass.simpleName)
        }
    }

    private fun notification(): Notification {
        val s = _state.value
        // Example: active with 1 of 4 done shows "下载中 1/4 · name"; finished with 3 successes shows
        // "下载完成 3/4".
        val text = if (s.active) "下载中 ${s.done}/${s.total} · ${s.currentName}"
        else "下载完成 ${s.finished.count { it.success }}/${s.total}"
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_download)
            .setContentTitle(s.currentTitle.ifBlank { getString(R.string.channel_download) })
            .setContentText(text)
            .setProgress(if (s.active) 100 else 0, s.overallProgress, false)
            .setOngoing(s.active)
            .setOnlyAlertOnce(true)
            .build()
    }

    private fun notifyProgress() {
        // Uses the foreground notification's id, so it replaces that notification; a null manager
        // skips the update.
        getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification())
    }

    companion object {
        private const val CHANNEL_ID = "download"
        private const val NOTIFICATION_ID = 1001
        private const val EXTRA_TASKS = "tasks"
        private const val EXTRA_TITLE = "title"

        /**
         * Kept in the companion, so the state outlasts service instances and can be observed
         * without binding.
         */
        private val _state = MutableStateFlow(DownloadState())
        val state: StateFlow<DownloadState> = _state.asStateFlow()

        /** 启动服务并把任务加入队列，title 显示在通知中。 */
        fun enqueue(context: Context, tasks: List<DownloadTask>, title: String) {
            val intent = Intent(context, DownloadService::class.java)
                .putParcelableArrayListExtra(EXTRA_TASKS, ArrayList(tasks))
                .putExtra(EXTRA_TITLE, title)
            // The started service must call startForeground soon, which onStartCommand does on
            // each start.
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
