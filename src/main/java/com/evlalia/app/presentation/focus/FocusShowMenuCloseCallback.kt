/*
 * Dismiss handler that only clears the shared menu-visibility flag.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

internal class FocusShowMenuCloseCallback(private val showLanguageMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showLanguageMenu.value = false
    }
}
