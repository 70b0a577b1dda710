/*
 * Validates task text and stores it as a new INBOX task stamped with the current time, handing
 * back the repository's insert Result (the new ID) unchanged. Unlike the direct-focus path, it
 * checks no capacity limit.
 */
package com.evlalia.app.domain.usecase

import com.evlalia.app.domain.model.Task
import com.evlalia.app.domain.model.TaskStatus
import com.evlalia.app.domain.repository.ITaskRepository

import java.time.LocalDateTime

import javax.inject.Inject

/**
 * 捕获任务用例
 *
 * 将任务添加到收件箱
 */
class CaptureTaskUseCase @Inject constructor(
    private val repository: ITaskRepository
) {
    /**
     * 捕获新任务
     *
     * @param content 任务内容
     * @return 成功返回新任务ID，失败返回异常
     */
    suspend operator fun invoke(content: String): Result<Long> {
        // 输入验证
        val trimmedContent = content.trim()
        // Checked after trimming, so whitespace-only input such as "   " fails here.
        if (trimmedContent.isBlank()) {
            return Result.failure(IllegalArgumentException("任务内容不能为空"))
        }
        // Length is measured on the trimmed text, so surrounding spaces never push input over the
        // limit.
        if (trimmedContent.length > Task.MAX_CONTENT_LENGTH) {
            return Result.failure(IllegalArgumentException("任务内容不能超过 100 字"))
        }

        // 创建任务（收件箱状态）
        val task = Task(
            content = trimmedContent,
            status = TaskStatus.INBOX,
            createdAt = LocalDateTime.now()
        )

        // 插入数据库
        return repository.insertTask(task)
    }
}
