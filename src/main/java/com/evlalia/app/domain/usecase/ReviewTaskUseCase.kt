/*
 * Settles one INBOX task by a ReviewDecision: DELETE, KEEP and SOMEDAY each ask the state machine
 * about their transition and build an updated copy, which a single repository update saves.
 * Missing ids, tasks outside INBOX and a full focus list return failures before anything is
 * written.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository
import com.evlalia.app.domain.service.TaskStateMachine
import kotlinx.coroutines.flow.first
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * 审视任务（处理审视列表中的任务）
 *
 * 可以将任务移动到：
 * - 删除（DELETED）- 移动到回收站
 * - 专注（FOCUSED）- 需要检查专注列表是否已满
 * - 也许以后（SOMEDAY）
 */
class ReviewTaskUseCase @Inject constructor(
    private val repository: ITaskRepository,
    private val taskStateMachine: TaskStateMachine
) {
    suspend operator fun invoke(taskId: Long, decision: ReviewDecision): Result<Unit> {
        val task = repository.getTaskById(taskId) ?: return Result.failure(
            IllegalArgumentException("任务不存在")
        )

        // 只能审视审视列表的任务
        if (task.status != TaskStatus.INBOX) {
            return Result.failure(
                IllegalStateException("只能审视审视区的任务，当前状态：${task.status}")
            )
        }

        val updatedTask = when (decision) {
            ReviewDecision.DELETE -> {
                // 验证状态流转合法性
                taskStateMachine.requireTransition(task.status, TaskStatus.DELETED)
                // Stamps deletedAt with the local time so the deleted task records when it was
                // removed.
                task.copy(status = TaskStatus.DELETED, deletedAt = LocalDateTime.now())
            }
            // KEEP reads its cap from AddToFocusUseCase, not from
            // MoveSomedayToFocusUseCase.MAX_FOCUS_TASKS, so changing one constant does not change
            // the other path.
            ReviewDecision.KEEP -> {
                // 移动到专注，检查数量限制
                val focusCount = repository.getFocusCount().first()
                // The same limit as adding to Focus directly: with MAX_FOCUS_TASKS focused tasks,
                // KEEP fails and the task stays in INBOX.
                if (focusCount >= AddToFocusUseCase.MAX_FOCUS_TASKS) {
                    return Result.failure(
                        IllegalStateException("专注列表已满，请先完成一个任务")
                    )
                }
                // 验证状态流转合法性 INBOX → FOCUSED
                taskStateMachine.requireTransition(task.status, TaskStatus.FOCUSED)
                task.copy(status = TaskStatus.FOCUSED)
            }
            ReviewDecision.SOMEDAY -> {
                // 验证状态流转合法性
                taskStateMachine.requireTransition(task.status, TaskStatus.SOMEDAY)
                task.copy(status = TaskStatus.SOMEDAY)
            }
        }

        // This is the only write; every failure path above returns before it, so a refused
        // decision leaves the task untouched.
        return repository.updateTask(updatedTask)
    }
}
