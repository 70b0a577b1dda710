/*
 * A no-argument callback that sets showAddDialog to true; calling it again leaves it true.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState

class ShowAddDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddDialog.value = true
    }
}
