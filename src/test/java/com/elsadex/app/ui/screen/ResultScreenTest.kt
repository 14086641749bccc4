/*
 * Drives MainActivity end to end under Robolectric, checking how the result screen shows each
 * media kind and what its buttons do. Each test queues a canned parse reply on the MockWebServer,
 * and showResult types the share link, presses 解析 and waits for the result to render. Later checks
 * go through Android views and shadows rather than the semantics tree: the preview dialog's
 * VideoView, and the intent handed to the started download service. One test can call showResult
 * several times, and each call replaces the result on the same screen.
 */
package com.elsadex.app.ui.screen

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.IntentCompat
import com.elsadex.app.MainActivity
import com.elsadex.app.parseAnswer
import com.elsadex.app.service.DownloadKind
import com.elsadex.app.service.DownloadTask
import com.elsadex.app.setStorageAccess
import com.elsadex.app.useParseApi
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    // Started before the rule launches MainActivity, whose ParseViewModel reads the API's address.
    private val server = MockWebServer().also { useParseApi(it) }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val video = """{"type":"video","title":"海边","author":{"name":"小明"},"like_count":5,
        "video_urls":["http://127.0.0.1/v720.mp4"],
        "video_qualities":[{"url":"http://127.0.0.1/v720.mp4","quality":"720p","width":1280,"height":720},
                           {"url":"http://127.0.0.1/v480.mp4","quality":"480p"}],
        "music":{"url":"http://127.0.0.1/m.mp3","title":"海风","author":"乐队"}}"""
    private val images = """{"type":"image","title":"图集","images":["http://127.0.0.1/a.png","http://127.0.0.1/b.png"]}"""
    private val live = """{"type":"live_photo","title":"实况","live_photos":[{"image":"http://127.0.0.1/l.png","video":"http://127.0.0.1/l.mp4"}]}"""

    @After
    fun stop() = server.shutdown()

    /**
     * Queues one reply per call, so every press of 解析 consumes exactly the answer meant for it.
     */
    private fun showResult(data: String, shown: String) {
        server.enqueue(parseAnswer(data))
        // A second call in the same test finds the link still in the field and leaves it as is, so
        // it is not typed in a second time.
        if (rule.onAllNodesWithText("https://example.com/s/1").fetchSemanticsNodes().isEmpty()) {
            rule.onNode(hasSetTextAction()).performTextInput("https://example.com/s/1")
        }
        rule.onNodeWithText("解析").performClick()
        // The wait ends only when the given text appears, so callers pass a label that only the
        // new result shows, such as a quality or a media count.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(shown).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun startedTasks(): List<DownloadTask> {
        // nextStartedService takes the oldest intent not yet read, so a second call in the same
        // test sees the next download rather than the first again. The !! fails the test if the
        // intent carries no task list.
        val intent = shadowOf(rule.activity.application).nextStartedService
        return IntentCompat.getParcelableArrayListExtra(intent, "tasks", DownloadTask::class.java)!!
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * first. A view that is not a ViewGroup and does not match gives null.
     */
    private fun View.find(type: Class<out View>): View? = if (type.isInstance(this)) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }

    @Test
    fun eachKindShowsItsMediaAndButtons() {
        showResult(video, "720p")
        for (text in listOf("测试平台 · 耗时 12ms", "海边", "作者：小明", "点赞 5", "视频", "480p", "音乐：海风", "预览", "全部下载")) {
            rule.onNodeWithText(text).performScrollTo().assertIsDisplayed()
        }
        // Text matching is exact by default, so the 全部下载 button is not counted among these four.
        assertEquals(4, rule.onAllNodesWithText("下载").fetchSemanticsNodes().size)

        showResult(images, "图片 2")
        rule.onNodeWithText("http://127.0.0.1/a.png").assertIsDisplayed()
        assertEquals(2, rule.onAllNodesWithText("下载").fetchSemanticsNodes().size)

        showResult(live, "实况 1")
        rule.onNodeWithText("http://127.0.0.1/l.png").assertIsDisplayed()
        // Live photos get no preview button, unlike the video result above.
        rule.onNodeWithText("预览").assertDoesNotExist()
    }

    @Test
    fun previewPlaysThePrimaryVideoAndClosingClearsIt() {
        showResult(video, "预览")
        rule.onNodeWithText("预览").performClick()
        rule.waitForIdle()

        // The player lives in a dialog window outside the Compose tree, so it is found by
        // searching the latest dialog's decor view.
        val player = ShadowDialog.getLatestDialog().window!!.decorView.find(VideoView::class.java) as VideoView
        // The dialog plays the first video_urls entry, which is the 720p file, not the first
        // quality listed.
        assertEquals("http://127.0.0.1/v720.mp4", shadowOf(player).videoURIString)

        rule.onNodeWithText("关闭").performClick()
        rule.onNodeWithText("关闭").assertDoesNotExist()
    }

    @Test
    fun qualityAndLivePhotoDownloadsHandDownloadServiceTheirTasks() {
        // Storage access is granted first so that the download click goes on to start the service.
        setStorageAccess(rule.activity.application, granted = true)

        showResult(video, "480p")
        // Index 2 is the third exact 下载 button in tree order, which the assertion pins to the 480p
        // quality.
        rule.onAllNodesWithText("下载")[2].performScrollTo().performClick()
        assertEquals(listOf(DownloadTask("http://127.0.0.1/v480.mp4", DownloadKind.VIDEO.value, "480p", 2)), startedTasks())

        showResult(live, "实况 1")
        // onNodeWithText needs exactly one match, so this also checks that a live photo result has
        // a single download button. It queues one image task and one video task, both named after
        // the title.
        rule.onNodeWithText("下载").performClick()
        assertEquals(
            listOf(
                DownloadTask("http://127.0.0.1/l.png", DownloadKind.IMAGE.value, "实况", 1),
                DownloadTask("http://127.0.0.1/l.mp4", DownloadKind.VIDEO.value, "实况", 1)
            ),
            startedTasks()
        )
    }
}
