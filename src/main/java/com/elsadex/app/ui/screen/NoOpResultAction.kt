/*
 * Singleton no-argument function that does nothing, for slots that need a callback.
 */
package com.elsadex.app.ui.screen

/** 空操作占位动作。 */
internal object NoOpResultAction : () -> Unit {
    override fun invoke() = Unit
}
