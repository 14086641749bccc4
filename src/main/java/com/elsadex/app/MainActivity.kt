/*
 * The app's single activity: it applies SpjxTheme and shows HomeScreen, which is driven by one
 * ParseViewModel.
 */
package com.elsadex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.elsadex.app.ui.screen.HomeScreen
import com.elsadex.app.ui.theme.SpjxTheme
import com.elsadex.app.ui.viewmodel.ParseViewModel

class MainActivity : ComponentActivity() {
    /**
     * viewModels() scopes the ViewModel to this activity, so the same instance survives
     * configuration changes.
     */
    private val viewModel: ParseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SpjxTheme {
                HomeScreen(viewModel)
            }
        }
    }
}
