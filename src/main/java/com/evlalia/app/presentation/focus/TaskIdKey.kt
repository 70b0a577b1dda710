/*
 * Uses a task's id as its key, so tasks with equal ids share a key.
 */
package com.evlalia.app.presentation.focus

import com.evlalia.app.domain.model.Task

object TaskIdKey : (Task) -> Any? {
    override fun invoke(task: Task): Any? = task.id
}
