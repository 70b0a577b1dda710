/*
 * Routes new task text either straight into focus or into the inbox capture use case, and returns
 * the inserted task's ID or the failure as a Result.
 */
package com.evlalia.app.domain.usecase

import javax.inject.Inject

/**
 * 添加任务的统一入口
 * 根据用户选择分发到对应的 UseCase（收入收件箱 或 直接加入专注）
 */
class AddTaskUseCase @Inject constructor(
    private val captureTaskUseCase: CaptureTaskUseCase,
    private val addToFocusUseCase: AddToFocusUseCase
) {
    suspend operator fun invoke(
        content: String,
        focusDirectly: Boolean = false
    ): Result<Long> {
        // The inbox path is the default when the caller omits the flag.
        return if (focusDirectly) {
            addToFocusUseCase(content)
        } else {
            captureTaskUseCase(content)
        }
    }
}
