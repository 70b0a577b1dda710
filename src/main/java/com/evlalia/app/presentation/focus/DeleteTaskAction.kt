/*
 * Invoking it deletes nothing directly; it only stores the captured task in showDeleteDialog for
 * whatever reads that state.
 */
package com.evlalia.app.presentation.focus

import androidx.compose.runtime.MutableState
import com.evlalia.app.domain.model.Task

class DeleteTaskAction(
    private val task: Task,
    private val showDeleteDialog: MutableState<Task?>
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = task
    }
}
