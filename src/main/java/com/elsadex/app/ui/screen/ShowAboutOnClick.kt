/*
 * Callback that sets the shared showAbout state to true when invoked.
 */
package com.elsadex.app.ui.screen

import androidx.compose.runtime.MutableState

internal class ShowAboutOnClick(
    private val showAbout: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showAbout.value = true
    }
}
