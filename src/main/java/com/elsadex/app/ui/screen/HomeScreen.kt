/*
 * Renders the home screen of the link-parsing flow as one Scaffold. Its scrolling column holds the
 * input card, an error card, the result section, an empty hint, a platform card and an about
 * button. Everything shown comes from the ParseUiState collected from ParseViewModel, and user
 * actions go back to the view model through the handler objects built in cardContent. One-shot
 * toasts and errors share one SnackbarHostState, and a local boolean held in HomeScreen opens and
 * closes the about dialog.
 */
package com.elsadex.app.ui.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material.icons.rounded.Movie
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elsadex.app.ui.components.CardSurface
import com.elsadex.app.ui.components.EmptyState
import com.elsadex.app.ui.components.SecondaryButton
import com.elsadex.app.ui.theme.background
import com.elsadex.app.ui.theme.error
import com.elsadex.app.ui.theme.onPrimary
import com.elsadex.app.ui.theme.onSurface
import com.elsadex.app.ui.theme.onSurfaceVariant
import com.elsadex.app.ui.theme.primary
import com.elsadex.app.ui.theme.surface
import com.elsadex.app.ui.theme.surfaceVariant
import com.elsadex.app.ui.viewmodel.ParseUiState
import com.elsadex.app.ui.viewmodel.ParseViewModel

@Composable
fun HomeScreen(viewModel: ParseViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so state changes only trigger
    // recomposition while the screen is visible.
    val state by viewModel.ui.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Plain remember, so the dialog flag starts as false again whenever this composition is
    // recreated.
    val showAbout = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }

    // 一次性提示由 ViewModel 的 toast 字段承载，弹完后调用 consumeToast()
    LaunchedEffect(state.toast) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so consumeToast runs
        // only after the message was shown; if toast changes meanwhile, the running effect is
        // cancelled and its consumeToast call never happens.
        state.toast?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.consumeToast()
        }
    }
    // 错误也用 Snackbar 弹，仅在 error 变化时弹一次
    LaunchedEffect(state.error) {
        // Keyed on the error value, so setting the same message twice in a row shows it once;
        // nothing is consumed here, and the text is prefixed with a parse-failed label.
        state.error?.let { snackbarHostState.showSnackbar("解析失败：$it") }
    }

    // Only navigation-bar insets become content padding, and the top bar applies its own
    // status-bar inset. The Scaffold padding is applied before verticalScroll, so it stays outside
    // the scrolling area, while the 16dp side padding scrolls with the content.
    Scaffold(
        topBar = { SpjxTopBar() },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = background,
        contentWindowInsets = WindowInsets.navigationBars
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The input card is shown in every state.
            CardSurface {
                cardContent(viewModel, state, context)
            }

            // 解析失败的内嵌状态卡片
            AnimatedVisibility(
                visible = state.error != null,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) { errorContent(state) }

            // AnimatedVisibility keeps composing its content during the exit animation, so
            // dataContent still runs for a moment after data has become null.
            AnimatedVisibility(
                visible = state.data != null,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) { dataContent(state, viewModel) }

            // The hint appears only when idle: no result, not loading and no error, as on first
            // open before any parse.
            if (state.data == null && !state.isLoading && state.error == null) {
                Spacer(Modifier.height(8.dp))
                EmptyState(Icons.Rounded.Movie, "粘贴链接，开始解析", "支持视频 / 图文 / 动态壁纸 / 音乐")
            }

            // Unlike the empty hint, this card also stays visible while loading and after an
            // error, as long as there is no result.
            if (state.data == null) {
                CardSurface {
                    Text("支持平台", color = onSurface, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            Spacer(Modifier.height(8.dp))
            // ShowAboutOnClick receives the MutableState itself rather than its value, so it can
            // change the flag that the dialog check below reads.
            SecondaryButton(
                text = "关于本应用  v1.0.8",
                onClick = ShowAboutOnClick(showAbout),
                icon = Icons.Outlined.Info
            )
            Spacer(Modifier.height(24.dp))
        }
    }

    // The dialog sits outside the Scaffold, and dismissing it resets the same flag.
    if (showAbout.value) {
        AboutDialog(onDismiss = { showAbout.value = false })
    }
}

/**
 * The text column gets weight(1f), so it takes the width left after the 36dp icon tile and the
 * 12dp gap; a long description is cut to one ellipsized line instead of widening the row.
 */
@Composable
internal fun FeatureRow(icon: ImageVector, title: String, desc: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Surface(
            modifier = Modifier.size(36.dp),
            shape = RoundedCornerShape(10.dp),
            color = surfaceVariant
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(icon, null, Modifier.size(18.dp), tint = primary)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(desc, color = onSurfaceVariant, fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

@Composable
private fun AboutDialog(onDismiss: () -> Unit) {
    // With default DialogProperties, both a back press and a tap outside the dialog call
    // onDismiss.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {
        Surface(shape = RoundedCornerShape(20.dp), color = surface) {
            AboutDialogContent(onDismiss)
        }
    }
}

/**
 * Material3 marks TopAppBar as experimental, which is why the opt-in is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SpjxTopBar() {
    TopAppBar(
        title = { Text("视频解析", fontWeight = FontWeight.Bold) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = background, titleContentColor = onSurface)
    )
}

// 输入卡片：链接输入框（带清空按钮）、粘贴与解析按钮
@Composable
private fun cardContent(viewModel: ParseViewModel, state: ParseUiState, context: Context) {
    // remember(viewModel) keeps one change handler across recompositions and builds a new one only
    // for a different view model. The trailing icon gets the state through rememberUpdatedState,
    // so it reads the latest input even if it is not recomposed.
    OutlinedTextField(
        value = state.input,
        onValueChange = remember(viewModel) { ParseInputChangeRef(viewModel) },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("粘贴分享链接或分享文案", color = onSurfaceVariant) },
        trailingIcon = { ClearInputButton(rememberUpdatedState(state), viewModel) },
        maxLines = 4
    )
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        OutlinedButton(onClick = PasteClipboardAction(context, viewModel), modifier = Modifier.weight(1f)) {
            Text("粘贴", color = primary)
        }
        // Disabled while loading, so a second parse cannot start until the current one ends; the
        // paste button stays enabled throughout.
        Button(onClick = ParseAction(viewModel), enabled = !state.isLoading, modifier = Modifier.weight(1f)) {
            if (state.isLoading) {
                CircularProgressIndicator(Modifier.size(16.dp), color = onPrimary, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text("解析中")
            } else {
                Text("解析")
            }
        }
    }
}

// 解析失败的状态卡片
@Composable
private fun errorContent(state: ParseUiState) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = error.copy(alpha = 0.08f)) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Warning, null, Modifier.size(18.dp), tint = error)
            Spacer(Modifier.width(8.dp))
            // orEmpty is needed because this card is still composed during its exit animation,
            // after error has already become null; the text is then blank.
            Text(state.error.orEmpty(), color = error, fontSize = 13.sp)
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.dataContent(state: ParseUiState, viewModel: ParseViewModel) {
    // HomeScreenVisibleContent returns a function, which is invoked right away with this
    // AnimatedVisibilityScope as its argument.
    HomeScreenVisibleContent(rememberUpdatedState(state), viewModel)(this)
}
