package com.evlalia.app.presentation.inbox

import com.evlalia.app.domain.model.Task

/**
 * Inbox 页面状态
 */
sealed class InboxState {
    /** 加载中：首个结果尚未到达 */
    object Loading : InboxState()

    /** 空状态：无收件箱项 */
    object Empty : InboxState()

    /** 有待回顾项 */
    data class HasTask(
        val currentTask: Task,
        val remainingCount: Int
    ) : InboxState()

    /** 全部回顾完毕 */
    object AllReviewed : InboxState()
}
