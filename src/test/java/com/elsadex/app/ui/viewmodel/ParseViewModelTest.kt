/*
 * Tests ParseViewModel against a MockWebServer that useParseApi points the API at. Each test sets
 * up a reply, or a server that has already shut down, and parse then builds a fresh view model and
 * waits on the main thread until its state holds data or an error. The tests cover the success
 * fields, a non-200 code in the body, and an unreachable server.
 */
package com.elsadex.app.ui.viewmodel

import androidx.test.core.app.ApplicationProvider
import com.elsadex.app.awaitMain
import com.elsadex.app.parseAnswer
import com.elsadex.app.useParseApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParseViewModelTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * A new view model per call keeps state from leaking between tests. The wait ends on either
     * outcome, so failures are read back the same way as successes.
     */
    private fun parse(input: String): ParseUiState {
        val viewModel = ParseViewModel(ApplicationProvider.getApplicationContext())
        viewModel.parse(input)
        awaitMain { viewModel.ui.value.run { data != null || error != null } }
        return viewModel.ui.value
    }

    @Test
    fun successPutsDataPlatformAndElapsedIntoTheState() {
        // The unknown extra field must not stop the reply from parsing.
        server.enqueue(parseAnswer("""{"type":"video","title":"日落","video_urls":["http://127.0.0.1/v.mp4"],"extra":1}"""))
        useParseApi(server)

        // The state keeps the trimmed text, but the request carries only the extracted link.
        val ui = parse("  看这个 https://example.com/s/1 很好看 ")

        assertEquals("日落", ui.data?.title)
        assertEquals("测试平台", ui.platform)
        assertEquals(12L, ui.elapsed)
        assertEquals(false, ui.isLoading)
        assertEquals("看这个 https://example.com/s/1 很好看", ui.input)
        assertEquals("https://example.com/s/1", server.takeRequest().requestUrl?.queryParameter("url"))
    }

    @Test
    fun aCodeOtherThan200ShowsItsMsg() {
        // The HTTP status stays 200, so the error comes from the body's code and msg.
        server.enqueue(MockResponse().setBody("""{"code":500,"msg":"页面中没有可下载的媒体","data":null}"""))
        useParseApi(server)

        assertEquals("页面中没有可下载的媒体", parse("https://example.com/s/1").error)
    }

    @Test
    fun anUnreachableServerShowsTheNetworkMessage() {
        // Starting the server gives it a real port for useParseApi, and shutting it down leaves
        // nothing listening there.
        server.start()
        useParseApi(server)
        server.shutdown()

        assertEquals("无法连接服务器", parse("https://example.com/s/1").error)
    }
}
