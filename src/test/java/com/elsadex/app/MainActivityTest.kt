/*
 * Robolectric smoke test. It checks that the home screen appears and, when the spjx.link property
 * is set, parses that link. It then draws the window into a PNG file.
 */
package com.elsadex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Robolectric really draw, so the bitmap holds pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheHomeScreen() {
        rule.onNodeWithText("解析").assertIsDisplayed()
        rule.onNodeWithText("关于本应用", substring = true).assertIsDisplayed()

        // The README's start command shows a person this picture of the screen, after parsing
        // the link it names, if any.
        System.getProperty("spjx.link")?.let { link ->
            rule.onNode(hasSetTextAction()).performTextInput(link)
            rule.onNodeWithText("解析").performClick()
            // The download-all button appears only with a result; the wait fails after 10 s.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("全部下载").fetchSemanticsNodes().isNotEmpty() }
        }
        val root = rule.activity.window.decorView
        // The bitmap matches the decor view's laid-out size, so the whole window is captured.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // has no effect.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
