/*
 * Builds three dropdown rows, each with its own click handler. All three handlers share the same
 * pending-language, transition and menu-visibility state holders, so any row writes a language
 * code, raises the transition flag and hides the menu.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Items of the language dropdown: system default, Chinese and English.
@Composable
internal fun ColumnScope.FocusLanguageMenuContent(
    pendingLanguage: MutableState<String>,
    isTransitioning: MutableState<Boolean>,
    showLanguageMenu: MutableState<Boolean>,
    systemLabel: @Composable () -> Unit,
    chineseLabel: @Composable () -> Unit,
    englishLabel: @Composable () -> Unit
) {
    // remember without keys keeps the first handler across recompositions, so it keeps the state
    // holders captured at first composition even if different ones are passed later.
    DropdownMenuItem(text = systemLabel, onClick = remember { FocusSelectSystemLanguageCallback(pendingLanguage, isTransitioning, showLanguageMenu) })
    DropdownMenuItem(text = chineseLabel, onClick = remember { FocusSelectChineseLanguageCallback(pendingLanguage, isTransitioning, showLanguageMenu) })
    DropdownMenuItem(text = englishLabel, onClick = remember { FocusSelectEnglishLanguageCallback(pendingLanguage, isTransitioning, showLanguageMenu) })
}
