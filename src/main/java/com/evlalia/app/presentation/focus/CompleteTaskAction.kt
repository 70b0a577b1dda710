/*
 * A no-argument callback that calls completeTask on the view model with the captured task's id.
 */
package com.evlalia.app.presentation.focus

import com.evlalia.app.domain.model.Task

class CompleteTaskAction(
    private val viewModel: FocusViewModel,
    private val task: Task
) : () -> Unit {
    override fun invoke() {
        viewModel.completeTask(task.id)
    }
}
