package com.evlalia.app.presentation.focus

/**
 * 专注清单页 UI 状态
 */
data class FocusUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val showCompletionMessage: Boolean = false,
    val completionMessage: String = ""
)
