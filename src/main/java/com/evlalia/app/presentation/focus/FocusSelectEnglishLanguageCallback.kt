/*
 * Click handler for the English row that touches only the three holders it is given.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

// Queues English, starts the transition and closes the menu.
internal class FocusSelectEnglishLanguageCallback(private val pendingLanguage: MutableState<String>, private val isTransitioning: MutableState<Boolean>, private val showLanguageMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Differs from the Chinese handler only in this code.
        pendingLanguage.value = "en"
        isTransitioning.value = true
        showLanguageMenu.value = false
    }
}
