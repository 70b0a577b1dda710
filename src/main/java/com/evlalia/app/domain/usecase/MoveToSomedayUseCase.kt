/*
 * Moves any existing task to SOMEDAY whatever its current status, with no state machine check and
 * no limit. Only a missing id fails, and the change is saved through the repository.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import javax.inject.Inject

/**
 * 将任务移动到"也许以后"区
 */
class MoveToSomedayUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    suspend operator fun invoke(taskId: Long): Result<Unit> {
        val task = repository.getTaskById(taskId) ?: return Result.failure(
            IllegalArgumentException("任务不存在")
        )

        val updatedTask = task.copy(status = TaskStatus.SOMEDAY)
        return repository.updateTask(updatedTask)
    }
}
