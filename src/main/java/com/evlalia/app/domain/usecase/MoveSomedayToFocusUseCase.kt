/*
 * Moves SOMEDAY tasks to FOCUSED, either one at a time or as a batch that calls the single move
 * once per id. The single move checks that the task exists, that it is SOMEDAY and that the focus
 * cap is not reached, then asks the state machine about the transition and saves a copy through
 * the repository.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.service.TaskStateMachine
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/**
 * 将"也许以后"的任务移动到专注列表
 *
 * 会检查专注列表是否已满（最多3个任务）
 */
class MoveSomedayToFocusUseCase @Inject constructor(
    private val repository: ITaskRepository,
    private val taskStateMachine: TaskStateMachine
) {
    companion object {
        const val MAX_FOCUS_TASKS = 3
    }

    suspend operator fun invoke(taskId: Long): Result<Unit> {
        val task = repository.getTaskById(taskId) ?: return Result.failure(
            IllegalArgumentException("任务不存在")
        )

        if (task.status != TaskStatus.SOMEDAY) {
            return Result.failure(
                IllegalStateException("只能移动'也许以后'的任务，当前状态：${task.status}")
            )
        }

        // 检查专注列表是否已满
        val focusCount = repository.getFocusCount().first()
        // With 3 focused tasks, 3 >= 3 refuses the move; with 2 it goes ahead.
        if (focusCount >= MAX_FOCUS_TASKS) {
            return Result.failure(
                IllegalStateException("专注列表已满（最多$MAX_FOCUS_TASKS 个任务）")
            )
        }

        // 验证状态流转合法性 SOMEDAY → FOCUSED
        taskStateMachine.requireTransition(task.status, TaskStatus.FOCUSED)

        val updatedTask = task.copy(status = TaskStatus.FOCUSED)
        return repository.updateTask(updatedTask)
    }

    /**
     * 批量移动选中的"也许以后"任务到专注列表
     *
     * @param taskIds 要移动的任务ID列表
     * @return 成功移动的任务数量
     */
    suspend operator fun invoke(taskIds: List<Long>): Result<Int> {
        var successCount = 0
        var lastError: Throwable? = null

        for (taskId in taskIds) {
            // Each call re-reads the focus count, so the cap is checked task by task rather than
            // once for the whole list.
            val result = invoke(taskId)
            if (result.isSuccess) {
                successCount++
            } else {
                lastError = result.exceptionOrNull()
            }
        }

        // Any success counts: 3 ids with 2 moved give success(2). With none moved, the last
        // failure is returned, or the fallback error if the list was empty.
        return if (successCount > 0) {
            Result.success(successCount)
        } else {
            Result.failure(lastError ?: IllegalStateException("没有任务被移动"))
        }
    }
}
