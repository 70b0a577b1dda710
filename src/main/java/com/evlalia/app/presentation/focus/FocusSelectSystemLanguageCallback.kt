package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

// Queues the system language, starts the transition and closes the menu.
internal class FocusSelectSystemLanguageCallback(private val pendingLanguage: MutableState<String>, private val isTransitioning: MutableState<Boolean>, private val showLanguageMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // The choice is stored before the transition flag is raised, so both are set when the flag
        // is observed.
        pendingLanguage.value = "system"
        isTransitioning.value = true
        showLanguageMenu.value = false
    }
}
