/*
 * Holds the state for a share-link parse screen and turns parse results into download jobs. All
 * screen state lives in one MutableStateFlow of ParseUiState, exposed read-only as ui. Each action
 * replaces it with copy, so fields set earlier stay unless cleared. parse validates the text, then
 * fills data, platform and elapsed from ParseRepository or sets an error message. The download
 * methods check storage access, build DownloadTask lists and pass them to DownloadService, whose
 * state is exposed as downloadState.
 */
package com.elsadex.app.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elsadex.app.data.model.ContentKind
import com.elsadex.app.data.repository.ParseRepository
import com.elsadex.app.service.DownloadKind
import com.elsadex.app.service.DownloadService
import com.elsadex.app.service.DownloadState
import com.elsadex.app.service.DownloadTask
import com.elsadex.app.util.StorageUtils
import com.elsadex.app.util.UrlUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

class ParseViewModel(application: Application) : AndroidViewModel(application) {
  private val repo = ParseRepository()

  private val _ui = MutableStateFlow(ParseUiState())
  val ui: StateFlow<ParseUiState> = _ui.asStateFlow()
  /**
   * Passes DownloadService.state through directly, so this view model keeps no download progress
   * of its own.
   */
  val downloadState: StateFlow<DownloadState> = DownloadService.state

  /**
   * Editing the text clears any shown error, so a stale message does not outlive the input that
   * caused it.
   */
  fun onInputChange(v: String) = _ui.update { it.copy(input = v, error = null) }
  fun consumeToast() = _ui.update { it.copy(toast = null) }

  fun parse(text: String? = null) {
    // An explicit text argument overrides the stored input; on success the trimmed value is
    // written back as input.
    val raw = (text ?: _ui.value.input).trim()
    if (raw.isBlank()) {
      _ui.update { it.copy(error = "请粘贴或输入分享链接") }
      return
    }
    // This only checks that a link can be found; the whole raw text, not the extracted URL, goes
    // to the repository.
    if (UrlUtils.extractUrl(raw) == null) {
      _ui.update { it.copy(error = "未识别到链接，请检查输入") }
      return
    }
    viewModelScope.launch {
      // data is cleared before the request, so a failed parse leaves no earlier result for
      // downloadAll to use.
      _ui.update { it.copy(isLoading = true, error = null, data = null) }
      try {
        repo.parse(raw).onSuccess { res ->
          _ui.update {
            it.copy(
              isLoading = false,
              data = res.data,
              platform = res.platform,
              elapsed = res.elapsed,
              input = raw,
            )
          }
        }.onFailure { e ->
          val msg = when (e) {
            is UnknownHostException -> "网络连接失败，请检查网络"
            is SocketTimeoutException -> "请求超时，请重试"
            is ConnectException -> "无法连接服务器"
            is SSLException -> "SSL 证书错误"
            is SerializationException ->
              "数据解析失败：${e.message?.take(80) ?: "格式错误"}"
            is IllegalArgumentException -> e.message ?: "参数错误"
            is IllegalStateException -> e.message ?: "解析失败"
            else -> e.message ?: "解析失败，请重试"
          }
          // Network errors map to fixed messages, serialization errors keep at most 80 characters
          // of detail, and other errors show their own message or a fallback.
          _ui.update { it.copy(isLoading = false, error = msg) }
        }
      } catch (t: Throwable) {
        // Catches anything thrown outside the Result chain; the message is capped at 100
        // characters.
        _ui.update { it.copy(isLoading = false, error = t.message?.take(100) ?: "解析异常，请重试") }
      }
    }
  }

  fun downloadAll() {
    val d = _ui.value.data ?: run {
      _ui.update { it.copy(toast = "请先解析") }
      return
    }
    if (!ensureStorageReady()) return
    // Uses the first non-blank of title, desc, author name, then the literal "spjx", sanitized
    // with a limit of 30; a blank title with desc "hello" gives "hello".
    val title = UrlUtils.sanitizeFileName(listOf(d.title, d.desc, d.author?.name, "spjx").filterNotNull().firstOrNull { it.isNotBlank() }, 30)
    val tasks = mutableListOf<DownloadTask>()
    if (d.kind == ContentKind.VIDEO || d.kind == ContentKind.LIVE_PHOTO) {
      // allVideos wins when non-empty, otherwise url is used; either way only entries starting
      // with "http" remain.
      val videoUrls = d.allVideos.ifEmpty { listOfNotNull(d.url?.takeIf { it.startsWith("http") }) }.filter { it.startsWith("http") }
      videoUrls.forEachIndexed { i, u -> tasks += DownloadTask(u, DownloadKind.VIDEO.value, title, i) }
    }
    // 全量下载每张图片
    d.allImages.forEachIndexed { i, u ->
      tasks += DownloadTask(u, DownloadKind.IMAGE.value, title, i + 1)
    }
    if (d.hasMusic) {
      // The music name falls back from music title to music author to the content title.
      val mu = d.music?.url?.takeIf { it.startsWith("http") }
      if (!mu.isNullOrBlank()) tasks += DownloadTask(mu, DownloadKind.MUSIC.value, UrlUtils.sanitizeFileName(listOf(d.music?.title, d.music?.author, title).filterNotNull().firstOrNull { it.isNotBlank() }, 30))
    }
    // For example, image content with no images and no music reaches this check with an empty list
    // and only gets a toast.
    if (tasks.isEmpty()) { _ui.update { it.copy(toast = "无可下载内容") }; return }
    DownloadService.enqueue(getApplication(), tasks, title)
    _ui.update { it.copy(toast = "已开始下载 ${tasks.size} 个文件") }
  }

  /** 下载 LIVE_PHOTO 的图和视频 */
  fun downloadLivePhoto(imageUrl: String?, videoUrl: String?, index: Int, baseName: String) {
    if (!ensureStorageReady()) return
    val tasks = mutableListOf<DownloadTask>()
    imageUrl?.takeIf { it.isNotBlank() }?.let {
      tasks += DownloadTask(it, DownloadKind.IMAGE.value, baseName, index)
    }
    videoUrl?.takeIf { it.isNotBlank() }?.let {
      tasks += DownloadTask(it, DownloadKind.VIDEO.value, baseName, index)
    }
    if (tasks.isEmpty()) return
    DownloadService.enqueue(getApplication(), tasks, baseName)
    _ui.update { it.copy(toast = "已开始下载动态壁纸 ${if (tasks.size==2) "（图+视频）" else ""}") }
  }

  fun downloadOne(url: String, kind: DownloadKind, index: Int = 0, customName: String? = null) {
    val d = _ui.value.data
    if (!ensureStorageReady()) return
    // customName is taken as given; without it the same fallback as downloadAll applies, giving
    // "spjx" when nothing is parsed.
    val baseName = customName ?: listOf(d?.title, d?.desc, d?.author?.name, "spjx").filterNotNull().firstOrNull { it.isNotBlank() }
    val baseNameClean = UrlUtils.sanitizeFileName(baseName, 30)
    DownloadService.enqueue(getApplication(), listOf(DownloadTask(url, kind.value, baseNameClean, index)), baseNameClean)
    _ui.update { it.copy(toast = "已开始下载") }
  }

  private fun ensureStorageReady(): Boolean {
    // Either permission check is enough; a denial sets error rather than toast, so it shows in the
    // same place as parse errors.
    val ok = StorageUtils.hasAllFilesAccess() || StorageUtils.hasLegacyStoragePermission(getApplication())
    if (!ok) _ui.update { it.copy(error = "请先授予「所有文件访问」权限") }
    return ok
  }
}
