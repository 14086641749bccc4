/*
 * Plays a video URL in a modal dialog. A black rounded surface holds the platform VideoView, fixed
 * to 16:9, with a close button under it. Dismissing with back, an outside tap or the button all
 * call onDismiss. The caller stops showing the dialog in response.
 */
package com.elsadex.app.ui.components

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog

// 在线预览：对话框中用系统 VideoView 播放 url。
// Every composable lambda here captures a value, so the compiler emits no second
// ComposableSingletons$VideoPlayerDialogKt beside the one in ComposableSingletonsVideoPlayerDialog.kt.
@Composable
fun VideoPlayerDialog(url: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color.Black) {
            Column(Modifier.padding(12.dp)) {
                // factory runs only when the view is first created, so the URL is read once per
                // dialog.
                AndroidView(
                    factory = { ctx ->
                        VideoView(ctx).apply {
                            // The media controls are anchored to the VideoView itself.
                            setMediaController(MediaController(ctx).also { it.setAnchorView(this) })
                            setVideoURI(Uri.parse(url))
                            // Playback starts as soon as the view exists, without waiting for a
                            // tap.
                            start()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                )
                // Calls the same onDismiss as dismissing the dialog directly.
                PrimaryButton(text = "关闭", onClick = onDismiss)
            }
        }
    }
}
