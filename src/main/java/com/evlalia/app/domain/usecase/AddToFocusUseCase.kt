package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository

import java.time.LocalDateTime

import javax.inject.Inject

import kotlinx.coroutines.flow.first

/**
 * 直接加入专注用例
 *
 * 将任务直接加入专注列表，检查 3 任务上限
 */
class AddToFocusUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /**
     * 直接加入专注
     *
     * @param content 任务内容
     * @return 成功返回新任务ID，失败返回异常
     */
    suspend operator fun invoke(content: String): Result<Long> {
        // 输入验证
        val trimmedContent = content.trim()
        // Trimming first means surrounding spaces never count toward the limit, and
        // whitespace-only input fails here.
        if (trimmedContent.isBlank()) {
            return Result.failure(IllegalArgumentException("任务内容不能为空"))
        }
        // String.length counts UTF-16 units, so a character outside the basic plane counts as two.
        if (trimmedContent.length > Task.MAX_CONTENT_LENGTH) {
            return Result.failure(IllegalArgumentException("任务内容不能超过 100 字"))
        }

        // 检查专注列表容量
        val focusCount = repository.getFocusCount().first()
        // At three or more focused tasks nothing is inserted.
        if (focusCount >= MAX_FOCUS_TASKS) {
            return Result.failure(IllegalStateException("专注列表已满，最多${MAX_FOCUS_TASKS} 个任务"))
        }

        // 创建任务（直接设为 FOCUSED 状态）
        val task = Task(
            content = trimmedContent,
            status = TaskStatus.FOCUSED,
            createdAt = LocalDateTime.now()
        )

        return repository.insertTask(task)
    }

    /**
     * ComparisonData, the inbox review and the screens also read this, so changing it moves all
     * those limits.
     */
    companion object {
        const val MAX_FOCUS_TASKS = 3
    }
}
