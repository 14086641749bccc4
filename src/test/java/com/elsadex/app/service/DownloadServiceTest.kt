/*
 * Robolectric tests of the whole download path. A MockWebServer answers the parse call and serves
 * the media. ParseViewModel parses a link and calls downloadAll. The test then starts the service
 * with the captured intent, waits for the batch, and checks the saved files and the result list.
 */
package com.elsadex.app.service

import android.app.Application
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.elsadex.app.awaitMain
import com.elsadex.app.parseAnswer
import com.elsadex.app.setStorageAccess
import com.elsadex.app.ui.viewmodel.ParseViewModel
import com.elsadex.app.useParseApi
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    /**
     * The folder under external storage in which the service creates its video, image and music
     * subfolders.
     */
    private val root get() = File(Environment.getExternalStorageDirectory(), "视频解析")

    @After
    fun stop() = server.shutdown()

    /** A ViewModel holding a parsed result whose media [images] and the rest are served by [server]. */
    private fun parsed(vararg images: String): ParseViewModel {
        // Every media URL in the answer points back to this server.
        val base = server.url("/").toString()
        val data = """{"type":"video","title":"海边","video_urls":["${base}v.mp4"],
            "images":[${images.joinToString { "\"$base$it\"" }}],"music":{"url":"${base}m.mp3","title":"海风"}}"""
        // Known media paths return their own path as the body, and the parse API path returns the
        // answer. Any other path is a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (val path = request.path!!) {
                "/v.mp4", "/a.jpg", "/b.png", "/m.mp3" -> MockResponse().setBody("body of $path")
                else -> if (path.startsWith("/jhjx.php")) parseAnswer(data) else MockResponse().setResponseCode(404)
            }
        }
        // Must come before the ViewModel is built, so its client uses this server.
        useParseApi(server)
        val viewModel = ParseViewModel(app)
        viewModel.parse("https://example.com/s/1")
        // Parsing finishes on other threads; the wait ends once a result reaches the UI state.
        awaitMain { viewModel.ui.value.data != null }
        return viewModel
    }

    /** Starts the service as the system would, with the intent that the ViewModel sent, and waits for the batch. */
    private fun runStartedService(): DownloadState {
        // Robolectric records the intent from startForegroundService instead of starting the
        // service.
        val intent = shadowOf(app).nextStartedService
        // Registers file-system stats for external storage, which the service's free-space check
        // reads for bodies of known length.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        // The state stays active until the queue has drained.
        awaitMain { !DownloadService.state.value.active }
        return DownloadService.state.value
    }

    @Test
    fun downloadAllSavesEveryFileUnderItsFolder() {
        setStorageAccess(app, granted = true)
        parsed("a.jpg", "b.png").downloadAll()

        val state = runStartedService()

        // One video, two images and one music file make 4 tasks.
        assertEquals(4, state.total)
        assertEquals(4, state.done)
        assertTrue(state.finished.toString(), state.finished.all { it.success })
        // The video is named after the title; images add a one-based index and keep their own
        // extension; music is named after its title.
        assertEquals("body of /v.mp4", File(root, "视频/海边.mp4").readText())
        assertEquals("body of /a.jpg", File(root, "壁纸/海边_1.jpg").readText())
        assertEquals("body of /b.png", File(root, "壁纸/海边_2.png").readText())
        assertEquals("body of /m.mp3", File(root, "音乐/海风.mp3").readText())
    }

    @Test
    fun aMissingFileEndsAsAFailedResultWhileTheOthersSucceed() {
        setStorageAccess(app, granted = true)
        parsed("a.jpg", "gone.jpg").downloadAll()

        val state = runStartedService()

        assertEquals(4, state.done)
        val failed = state.finished.single { !it.success }
        assertEquals("海边_2.jpg", failed.displayName)
        // The failed status check supplies this message; file is null because the failure comes
        // before a target is chosen.
        assertEquals("HTTP 404", failed.error)
        assertNull(failed.file)
        // No file was created for the missing image.
        assertFalse(File(root, "壁纸/海边_2.jpg").exists())
        assertEquals(3, state.finished.count { it.success })
    }

    @Test
    fun withoutStorageAccessDownloadAllStartsNothing() {
        setStorageAccess(app, granted = false)
        val viewModel = parsed("a.jpg")
        viewModel.downloadAll()

        // The ViewModel refuses before enqueuing, so the service is never started.
        assertEquals("请先授予「所有文件访问」权限", viewModel.ui.value.error)
        assertNull(shadowOf(app).nextStartedService)
    }
}
