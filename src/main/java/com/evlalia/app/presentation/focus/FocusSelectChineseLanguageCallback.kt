/*
 * Click handler for the Chinese row that touches only the three holders it is given.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

// Queues Chinese, starts the transition and closes the menu.
internal class FocusSelectChineseLanguageCallback(private val pendingLanguage: MutableState<String>, private val isTransitioning: MutableState<Boolean>, private val showLanguageMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Same holders the English and system rows write.
        pendingLanguage.value = "zh"
        isTransitioning.value = true
        showLanguageMenu.value = false
    }
}
