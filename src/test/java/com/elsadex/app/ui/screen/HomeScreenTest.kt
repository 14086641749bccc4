/*
 * Compose tests of the home screen inside MainActivity. They cover typing, clearing and pasting
 * into the link field, the two input errors from parse, and opening and closing the about dialog.
 */
package com.elsadex.app.ui.screen

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elsadex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The screen has a single text-input node, so this matches the link field.
     */
    private val field get() = rule.onNode(hasSetTextAction())

    @Test
    fun typingClearingAndPastingChangeTheField() {
        field.performTextInput("看看 https://example.com/s/1")
        field.assertTextContains("看看 https://example.com/s/1")

        // Clearing empties the field, and the clear button then disappears.
        rule.onNodeWithText("✕").performClick()
        rule.onNodeWithText("看看 https://example.com/s/1").assertDoesNotExist()
        rule.onNodeWithText("✕").assertDoesNotExist()

        // Puts a link on the system clipboard, which the paste button reads.
        rule.activity.getSystemService(ClipboardManager::class.java)!!
            .setPrimaryClip(ClipData.newPlainText("link", "https://example.com/s/2"))
        rule.onNodeWithText("粘贴").performClick()
        field.assertTextContains("https://example.com/s/2")
    }

    @Test
    fun parseRejectsBlankInputAndTextWithoutALink() {
        // With an empty field, parse shows the paste-or-type message.
        rule.onNodeWithText("解析").performClick()
        rule.onNodeWithText("请粘贴或输入分享链接").assertIsDisplayed()

        // Text with no link gives a different error from empty input.
        field.performTextInput("没有链接的一段话")
        rule.onNodeWithText("解析").performClick()
        rule.onNodeWithText("未识别到链接，请检查输入").assertIsDisplayed()
    }

    @Test
    fun aboutOpensTheDialogAndCloseClosesIt() {
        // The about entry's label holds more than this text, so a substring match is used.
        rule.onNodeWithText("关于本应用", substring = true).performClick()
        rule.onNodeWithText("v1.0.8 (9)").assertIsDisplayed()

        // Closing the dialog removes its contents from the tree.
        rule.onNodeWithText("关闭").performClick()
        rule.onNodeWithText("v1.0.8 (9)").assertDoesNotExist()
    }
}
