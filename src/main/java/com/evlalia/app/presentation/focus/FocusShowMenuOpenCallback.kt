/*
 * Open handler setting the menu-visibility flag the close handler clears.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

internal class FocusShowMenuOpenCallback(private val showLanguageMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showLanguageMenu.value = true
    }
}
