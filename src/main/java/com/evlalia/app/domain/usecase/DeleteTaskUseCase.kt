/*
 * Soft-deletes a task by id. It fails with a Result when the task is missing or when the state
 * machine rejects its status for deletion. Otherwise it saves a copy with DELETED status and a
 * deletion time.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.service.TaskStateMachine
import java.time.LocalDateTime
import javax.inject.Inject

/** 该类用于删除任务，将任务标记为已删除 */
class DeleteTaskUseCase @Inject constructor(
    private val repository: ITaskRepository,
    private val taskStateMachine: TaskStateMachine
) {
    /**
     * 删除任务
     * 将允许删除状态的任务标记为已删除
     * @param taskId 任务ID
     * @return 操作结果；任务不存在（IllegalArgumentException）或状态不满足删除条件（IllegalStateException）时为失败
     */
    suspend operator fun invoke(taskId: Long): Result<Unit> {
        val task = repository.getTaskById(taskId)
            ?: return Result.failure(IllegalArgumentException("任务不存在"))

        // 验证当前状态是否允许删除
        if (!taskStateMachine.canBeDeleted(task.status)) {
            // Only canBeDeleted decides here; no requireTransition call follows, unlike the
            // completion path.
            return Result.failure(
                IllegalStateException(
                    "当前状态 [${task.status}] 的任务不能被删除。" +
                    "只能删除 INBOX、FOCUSED 或 SOMEDAY 状态的任务。"
                )
            )
        }

        // The copy keeps all other fields, and the Result from updateTask is passed straight back.
        val deletedTask = task.copy(
            status = TaskStatus.DELETED,
            deletedAt = LocalDateTime.now()
        )
        return repository.updateTask(deletedTask)
    }
}
