/*
 * Marks a focused task as completed. It loads the task by id and returns a failed Result when the
 * task is missing or its status is not FOCUSED. It then runs the state-machine transition check
 * and saves a copy with COMPLETED status and a completion time.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.service.TaskStateMachine
import java.time.LocalDateTime
import javax.inject.Inject

/** 该类用于完成任务，将任务从专注列表标记为已完成 */
class CompleteTaskUseCase @Inject constructor(
    private val repository: ITaskRepository,
    private val taskStateMachine: TaskStateMachine
) {
    /**
     * 完成任务
     * 将专注列表中的任务标记为已完成
     * @param taskId 任务ID
     * @return 操作结果；任务不存在（IllegalArgumentException）或不在专注列表中（IllegalStateException）时为失败
     */
    suspend operator fun invoke(taskId: Long): Result<Unit> {
        // A missing id ends the call here, before any status is read.
        val task = repository.getTaskById(taskId)
            ?: return Result.failure(IllegalArgumentException("任务不存在"))

        // 验证任务状态是否为 FOCUSED
        if (task.status != TaskStatus.FOCUSED) {
            return Result.failure(
                IllegalStateException("只能完成专注列表中的任务，当前状态：${task.status}")
            )
        }

        // 验证状态转换是否合法
        taskStateMachine.requireTransition(task.status, TaskStatus.COMPLETED)

        // The copy keeps every other field, and completedAt takes the local clock time. The Result
        // from updateTask is returned unchanged.
        val completedTask = task.copy(
            status = TaskStatus.COMPLETED,
            completedAt = LocalDateTime.now()
        )
        return repository.updateTask(completedTask)
    }
}
